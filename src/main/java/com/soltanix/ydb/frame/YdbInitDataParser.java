package com.soltanix.ydb.frame;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.soltanix.ydb.vo.TutorWallVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 应用初始化数据的解析
 * </p>
 */

public class YdbInitDataParser extends InitDataParser {

	private Context mcontext;

	public YdbInitDataParser(Context context) {
		super(context);
		this.mcontext = context;
	}

	/************************************************* 消息 *************************************************/
	/**
	 * <p>
	 * 获取消息列表，用于显示广告
	 * </p>
	 * 
	 * @param onMessageDataCallBack
	 */
	public void getMessageAdList(final OnBannerDataCallBack onMessageDataCallBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AdVO> adList = new ArrayList<AdVO>();
				String messAdData = getMessageAdDataFromFile();
				if (!TextUtils.isEmpty(messAdData)) {
					adList = getOpenAdList(messAdData);

				}
				if (onMessageDataCallBack != null) {
					onMessageDataCallBack.onDataCallBack(adList);
				}
			}
		}).start();

	}

	/**
	 * <p>
	 * 从文件中获取消息广告缓存数据
	 * </p>
	 */
	private String getMessageAdDataFromFile() {
		String channelPath = mcontext.getFilesDir().toString() + File.separator + "InitData/data/"
				+ "messages.json";
		String channelData = null;
		try {
			channelData = readDataFromFile(channelPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelData;
	}

	/**
	 * <p>
	 * 医生墙数据回调接口
	 * </p>
	 */
	public interface OnTutorWallDataCallBack {
		void onDataCallBack(TutorWallVO typeList);
	}

	/**
	 * <p>
	 * 获取医生墙数据
	 * </p>
	 * 
	 * @param onTutorWallDataCallBack
	 */
	public void getTutorWallData(final OnTutorWallDataCallBack onTutorWallDataCallBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TutorWallVO messageTypeList = null;
				String tuorListData = getTutorWallDataFromFile();
				if (!TextUtils.isEmpty(tuorListData)) {
					// 数据为数组时取第一个对象，否则按单个对象解析
					tuorListData = tuorListData.trim();
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					try {
						if (tuorListData.startsWith("[")) {
							TutorWallVO[] wallArray = gson.fromJson(tuorListData, TutorWallVO[].class);
							messageTypeList = (wallArray != null && wallArray.length > 0) ? wallArray[0] : null;
						} else {
							messageTypeList = gson
									.fromJson(tuorListData, TutorWallVO.class);
						}
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					if(messageTypeList!=null){
						messageTypeList.setFindTutorBtnBg(getPicLocalPath(messageTypeList.getFindTutorBtnBg()));
						messageTypeList.setWallImage(getPicLocalPath(messageTypeList.getWallImage()));
					}
				}
				if (onTutorWallDataCallBack != null) {
					onTutorWallDataCallBack.onDataCallBack(messageTypeList);
				}
			}
		}).start();
	}

	/**
	 * <p>
	 * 从文件中获取医生墙缓存数据
	 * </p>
	 */
	private String getTutorWallDataFromFile() {
		String tutorListPath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/" + "TutorWall.json";
		String channelData = null;
		try {
			channelData = readDataFromFile(tutorListPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channelData;
	}
}
