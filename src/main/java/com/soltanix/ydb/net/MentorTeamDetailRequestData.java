/*
 * Sends a request for one mentor team's detail and turns the reply into a single DoctorTeamInfoVO
 * through the DoctorTeamDeserialize adapter. getUsersByDoctorTeam stores the endpoint in
 * mTeacherSystemEnum before it starts the request, and buildUrl appends that stored value, so the
 * request method has to run first. Nothing is cached: the cache file name and the cached value are
 * both null.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 导师团队详情
 * 
 */
public class MentorTeamDetailRequestData extends YdbBaseRequestData<DoctorTeamInfoVO> {
	
	/**
	 * Endpoint chosen by the last request method called; it is null until getUsersByDoctorTeam
	 * runs.
	 */
	private YdbConstant.TeacherSystemEnum mTeacherSystemEnum;
	
	public MentorTeamDetailRequestData(Context mcontext) {
		super(mcontext, false);
	}
	
	public void getUsersByDoctorTeam(int teamId, AbsUIResquestHandler<DoctorTeamInfoVO> resquestHandler) {
		mTeacherSystemEnum = YdbConstant.TeacherSystemEnum.getUsersByDoctorTeam;
		Map<String, String> map = new HashMap<String, String>();
		// A team id of 0 leaves the teamID parameter out of the request entirely.
		if (teamId != 0) {
			map.put("teamID", String.valueOf(teamId));
		}
		requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return new StringBuilder().append(YdbConstant.TeacherSystemIP).append(mTeacherSystemEnum).toString();
	}

	@Override
	protected DoctorTeamInfoVO resolveJsonToObject(String jsonData) {
		// Empty text or the literal text "null" gives a null result without reaching Gson.
		if (TextUtils.isEmpty(jsonData) || "null".equals(jsonData)) {
			return null;
		}
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(DoctorTeamInfoVO.class, new DoctorTeamDeserialize());
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<DoctorTeamInfoVO>(){}.getType();
		DoctorTeamInfoVO retObj = gson.fromJson(jsonData, type);
		return retObj;

	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public DoctorTeamInfoVO getDataFromCache() {
		return null;
	}

}
