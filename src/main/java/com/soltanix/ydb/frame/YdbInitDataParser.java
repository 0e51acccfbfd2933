/*
 * Loads cached startup data from JSON files under the app's private files directory and hands it
 * to callers through callbacks. Each public getter starts its own thread, reads a fixed file
 * through the inherited readDataFromFile, parses it, and invokes the callback on that worker
 * thread, so views must be updated on the main thread. Read failures are swallowed and treated
 * like an absent file.
 */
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

	/**
	 * Used by the file-path helpers to resolve getFilesDir().
	 */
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
				// Starts as an empty list so the callback gets an empty list, not null, when the
				// file is missing or blank.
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
		// Resolves to <files dir>/InitData/data/messages.json; any exception from reading is
		// printed and null is returned, which the caller treats like an empty file.
		String messagesPath = mcontext.getFilesDir().toString() + File.separator + "InitData/data/"
				+ "messages.json";
		String messagesData = null;
		try {
			messagesData = readDataFromFile(messagesPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messagesData;
	}

	/**
	 * <p>
	 * 医生墙数据回调接口
	 * </p>
	 */
	public interface OnTutorWallDataCallBack {
		/**
		 * Receives null when the file is missing, blank, unparsable, or holds an empty array.
		 */
		void onDataCallBack(TutorWallVO tutorWall);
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
				TutorWallVO tutorWall = null;
				String tutorWallJson = getTutorWallDataFromFile();
				if (!TextUtils.isEmpty(tutorWallJson)) {
					// 数据为数组时取第一个对象，否则按单个对象解析
					tutorWallJson = tutorWallJson.trim();
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					try {
						// A leading [ means the file holds an array, e.g. [{...},{...}] yields the
						// first element, while [] yields null.
						if (tutorWallJson.startsWith("[")) {
							TutorWallVO[] wallArray = gson.fromJson(tutorWallJson, TutorWallVO[].class);
							tutorWall = (wallArray != null && wallArray.length > 0) ? wallArray[0] : null;
						} else {
							tutorWall = gson
									.fromJson(tutorWallJson, TutorWallVO.class);
						}
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					if(tutorWall!=null){
						// Both image fields are replaced with the result of the inherited
						// getPicLocalPath, so consumers see whatever value that helper maps the
						// stored one to.
						tutorWall.setFindTutorBtnBg(getPicLocalPath(tutorWall.getFindTutorBtnBg()));
						tutorWall.setWallImage(getPicLocalPath(tutorWall.getWallImage()));
					}
				}
				if (onTutorWallDataCallBack != null) {
					onTutorWallDataCallBack.onDataCallBack(tutorWall);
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
		String tutorWallPath = mcontext.getFilesDir().toString() + File.separator
				+ "InitData/data/" + "TutorWall.json";
		String tutorWallJson = null;
		try {
			tutorWallJson = readDataFromFile(tutorWallPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tutorWallJson;
	}
}
