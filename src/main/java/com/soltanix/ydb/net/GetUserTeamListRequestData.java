/*
 * Fetches the teams a doctor belongs to from the teacher system and parses the reply into a
 * GetUserTeamListVO. Team entries inside it pass through DoctorTeamDeserialize, and nothing is
 * cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.DoctorTeamDeserialize;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.GetUserTeamListVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 获取当前团队列表 请求
 * </p>
 */

public class GetUserTeamListRequestData extends
		YdbBaseRequestData<GetUserTeamListVO> {

	public GetUserTeamListRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 获取医生所在的团队列表，userId 为 0 时不传医生ID
	 * </p>
	 * 
	 * @param userId
	 * @param absUIResquestHandler
	 */
	public void getUserTeamList(int userId,
			AbsUIResquestHandler<GetUserTeamListVO> absUIResquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		// A userId of 0 sends no doctorID at all, e.g. 0 gives an empty map and 15 gives
		// doctorID=15.
		if (userId != 0)
			map.put("doctorID", String.valueOf(userId) + "");
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {

		return YdbConstant.TeacherSystemIP + YdbConstant.TeacherSystemEnum.getUserTeamList;
	}

	@Override
	protected GetUserTeamListVO resolveJsonToObject(String jsonStr) {
		GetUserTeamListVO teamList = null;
		// The literal body "null" is treated like an empty body and yields null without invoking
		// Gson.
		if (TextUtils.isEmpty(jsonStr) || "null".equals(jsonStr)) {
			return teamList;
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		// Applies to every DoctorTeamInfoVO that Gson meets while building the outer
		// GetUserTeamListVO.
		gsonBuilder.registerTypeAdapter(DoctorTeamInfoVO.class,
				new DoctorTeamDeserialize());
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<GetUserTeamListVO>() {
		}.getType();
		teamList = gson.fromJson(jsonStr, listType);

		return teamList;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public GetUserTeamListVO getDataFromCache() {
		return null;
	}
}
