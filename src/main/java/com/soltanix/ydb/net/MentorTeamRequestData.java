/*
 * Loads mentor teams, either one page of all teams or the current user's own teams, as a list of
 * DoctorTeamInfoVO. Each request method stores its endpoint in mTeacherSystemEnum, and buildUrl,
 * resolveJsonToObject and onAsyncRequestCompleted all branch on that stored value. For the
 * own-teams call, parsing saves the raw JSON of the first team, and completion saves that team's
 * id, leader info and referral flag to YdbAppSharePre before subscribing to the team topic. Cached
 * replies are read back under the class's simple name.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.im.mqservice.SubscribeTopicManager;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.DoctorTeamDeserialize;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 获取导师团队列表请求
 * 
 */
public class MentorTeamRequestData extends YdbBaseRequestData<List<DoctorTeamInfoVO>> {
	
	/**
	 * Shared between request setup, URL building, parsing and completion, so a second request
	 * started before the first completes changes how the first is handled.
	 */
	private YdbConstant.TeacherSystemEnum mTeacherSystemEnum;
	
	public MentorTeamRequestData(Context mcontext) {
		// Passes true to the base class, unlike the detail request, and getCacheFileName below
		// gives it a file name.
		super(mcontext, true);
	}
	
	public void getDoctorTeamList(int pageIndex, AbsUIResquestHandler<List<DoctorTeamInfoVO>> absUIResquestHandler) {
		this.mTeacherSystemEnum = YdbConstant.TeacherSystemEnum.getDoctorTeamList;
		Map<String, String> map = new HashMap<String, String>();
		// Only the page index is sent; page size is left to the server.
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler, true);
	}
	
	public void getMyDoctorTeamList(AbsUIResquestHandler<List<DoctorTeamInfoVO>> resquestHandler) {
		this.mTeacherSystemEnum = YdbConstant.TeacherSystemEnum.getMyDoctorTeamList;
		// Sends an empty parameter map, so which teams come back depends on the endpoint alone.
		requestDataFromNet(new HashMap<String, String>(), resquestHandler, true);
	}

	/**
	 * Only a successful own-teams reply with at least one team updates stored state. The first
	 * team is taken as the user's own, and its id and leader info are saved before
	 * SubscribeTopicManager.subTeamSubject runs. The handler is then notified with the full list
	 * and the hasNext flag, or with the error message on failure.
	 */
	protected void onAsyncRequestCompleted(BaseResultVO<List<DoctorTeamInfoVO>> baseResult) {
		if (baseResult.isResult()) {
			if (YdbConstant.TeacherSystemEnum.getMyDoctorTeamList.equals(mTeacherSystemEnum)) {
				List<DoctorTeamInfoVO> docList = baseResult.getEntry();
				if (docList != null && !docList.isEmpty()) {
					//领导信息
					DoctorTeamInfoVO doctorTeamInfo = docList.get(0);
					String leaderInfo = doctorTeamInfo.getLeaderInfo();
					
					YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(mcontext);
					//保存自己的团队id
					int teamId = docList.get(0).getItemId();
					sharePre.saveMyDocTeamId(teamId);
					sharePre.saveMyDocTeamLeader(leaderInfo);
					sharePre.setAcceptReferral(doctorTeamInfo.isAcceptReferral());
					SubscribeTopicManager.subTeamSubject(mcontext);
				}	
			}
			
			// The handler may be null, and the shared-preference updates above still run in that
			// case.
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this, baseResult.getEntry(), baseResult.isHasNext());
			}
		}else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, baseResult.getErrMsg());
			}
		}
	}
	
	@Override
	protected String buildUrl() {
		return new StringBuilder().append(YdbConstant.TeacherSystemIP).append(mTeacherSystemEnum).toString();
	}

	@Override
	protected List<DoctorTeamInfoVO> resolveJsonToObject(String jsonData) {
		if (TextUtils.isEmpty(jsonData) || "null".equals(jsonData)) {
			return null;
		}
		
		// For the own-teams endpoint, the reply is first parsed as a raw JSON array so that the
		// first element's JSON text can be stored unchanged. Example: a reply of
		// [{...A...},{...B...}] saves only A's text through saveMyDocTeamInfo.
		if (YdbConstant.TeacherSystemEnum.getMyDoctorTeamList.equals(mTeacherSystemEnum)) {
			JsonParser par = new JsonParser();
			JsonArray jsonArr = par.parse(jsonData).getAsJsonArray();
			if (jsonArr.size() > 0) {
				JsonElement doctorTeamInfoElement = jsonArr.get(0);
				
				YdbAppSharePre.getInstance_2(mcontext).saveMyDocTeamInfo(doctorTeamInfoElement.toString());
			}
		}
		
		// Both endpoints then go through the same Gson list parse.
		return getDocList(jsonData);

	}
	
	/**
	 * Each element is decoded with the DoctorTeamDeserialize adapter.
	 */
	private List<DoctorTeamInfoVO> getDocList(String jsonData) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(DoctorTeamInfoVO.class, new DoctorTeamDeserialize());
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<List<DoctorTeamInfoVO>>(){}.getType();
		List<DoctorTeamInfoVO> retObj = gson.fromJson(jsonData, type);
		return retObj;
	}

	@Override
	protected String getCacheFileName() {
		// Gives the name "MentorTeamRequestData" as the cache file name.
		return this.getClass().getSimpleName();
	}

	@Override
	public List<DoctorTeamInfoVO> getDataFromCache() {
		// The cache holds the whole result wrapper, so the list is taken from its entry; an empty
		// cache or an unparsable wrapper gives null.
		String cache = getCacheStr();
		if (!TextUtils.isEmpty(cache)) {
			BaseResultVO<List<DoctorTeamInfoVO>> baseResult = parserBaseResultVO(cache);
			if (baseResult != null) {
				return baseResult.getEntry();
			}
		}
		return null;
	}
	

}
