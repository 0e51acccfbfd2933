package com.soltanix.ydb.frame;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
					// 去掉数组括号，只保留到最后一个 "\"," 之前的内容并补全为单个对象
					if (tuorListData.startsWith("["))
						tuorListData = tuorListData.replace("[", "");
					if (tuorListData.endsWith("]"))
						tuorListData = tuorListData.replace("]", "").trim();
					if (tuorListData.contains("\",")) {
						tuorListData = tuorListData.substring(0,
								tuorListData.lastIndexOf("\","));
						tuorListData += "\"}";
					}
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					messageTypeList = gson
							.fromJson(tuorListData, TutorWallVO.class);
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
