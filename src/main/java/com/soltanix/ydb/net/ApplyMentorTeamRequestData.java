/*
 * Serves two teacher-system calls through one instance: applying to join a team and reading the
 * application status. Each public method sets mTeacherSystemEnum before requesting, and buildUrl
 * and resolveJsonToObject read it afterwards, so one of them must be called first. The overridden
 * completion method routes results to the handler.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 申请加入团队/获取申请状态
 * </p>
 */

public class ApplyMentorTeamRequestData extends YdbBaseRequestData<String> {

	/**
	 * Null until a request method runs; the last call made decides both the URL and how the reply
	 * is parsed.
	 */
	private YdbConstant.TeacherSystemEnum mTeacherSystemEnum;

	public ApplyMentorTeamRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 申请加入团队
	 * </p>
	 * 
	 * @param teamID
	 * @param applyMentorTeamAbsUIResquestHandler
	 */
	public void applyMentorTeam(int teamID,
			AbsUIResquestHandler<String> applyMentorTeamAbsUIResquestHandler) {
		mTeacherSystemEnum = YdbConstant.TeacherSystemEnum.applyDoctorTeam;
		Map<String, String> map = new HashMap<String, String>();
		map.put("teamID", String.valueOf(teamID) + "");
		requestDataFromNet(map, applyMentorTeamAbsUIResquestHandler, true);
	}

	/**
	 * <p>
	 * 校验团导是否已经申请加入团队
	 * </p>
	 * 
	 * @param absUIResquestHandler
	 */
	public void getApplyDoctorTeamStatus(
			AbsUIResquestHandler<String> absUIResquestHandler) {
		mTeacherSystemEnum = YdbConstant.TeacherSystemEnum.getApplyDoctorTeamStatus;
		Map<String, String> map = new HashMap<String, String>();
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<String> result) {
		// Success or failure is decided by the result flag; either branch skips the callback when
		// absUIResquestHandler is null.
		if (result.isResult()) {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this,
						result.getEntry(), result.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, result.getErrMsg());
			}
		}
	}

	@Override
	protected String buildUrl() {
		return YdbConstant.TeacherSystemIP + mTeacherSystemEnum;
	}

	@Override
	protected String resolveJsonToObject(String jsonStr) {

		// Apply calls return the raw body. Status calls return only the applyStatus field, e.g.
		// {"applyStatus":"1"} gives "1", while a body without that key or invalid JSON gives null.
		// Any other constant gives null.
		String result = jsonStr;
		if (!mTeacherSystemEnum
				.equals(YdbConstant.TeacherSystemEnum.applyDoctorTeam)) {
			result = null;
			if (mTeacherSystemEnum
					.equals(YdbConstant.TeacherSystemEnum.getApplyDoctorTeamStatus)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					if (jsonObject.has("applyStatus")) {
						result = jsonObject.optString("applyStatus");
					}

				} catch (JSONException e) {
					result = null;
				}
			}

		}
		return result;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}
}
