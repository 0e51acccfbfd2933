/*
 * Builds paged issue queries, either a general shared-message feed or question lists filtered by
 * owner, recipient team, sharing or type, and decodes replies into MessageV2VO through
 * MessageV2Deserialize. Each request method first sets isMessagePlant, which buildUrl reads to
 * choose between the index and page endpoints. Every query asks for 20 rows per page through
 * ec_crd, with ec_p as the page number. Cached replies are read from messageV2.cache.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.vo.MessageV2Deserialize;
import com.soltanix.ydb.vo.MessageV2VO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 获取消息列表 请求类
 * 
 */
public class MessageV2ListRequestData extends YdbBaseRequestData<List<MessageV2VO>> {
	/**
	 * True only for requestData; every other request method clears it, so the last call decides
	 * the endpoint.
	 */
	private boolean isMessagePlant;

	public MessageV2ListRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	public MessageV2ListRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void requestData(int pageIndex, AbsUIResquestHandler<List<MessageV2VO>> reqHandler) {
		isMessagePlant = true;
		Map<String, String> map = new HashMap<String, String>();
		// ec_ parameters carry paging (ec_p, ec_crd), field filters (ec_f_...) and sorting
		// (ec_s_...).
		map.put("ec_p", String.valueOf(pageIndex));
		map.put("ec_crd", "20");
		map.put("ec_f_isShare", "true");
		// The feed is limited to shared issues, newest update first.
		map.put("ec_s_updateTime", "desc");
		requestDataFromNet(map, reqHandler, true);
	}

	public void requestQuestionData(int pageIndex, AbsUIResquestHandler<List<MessageV2VO>> reqHandler) {
		isMessagePlant = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex));
		map.put("ec_crd", "20");
		map.put("ec_f_type", "question");
		// Filters questions by the logged-in user's id read from UserInfoSharepre.
		map.put("ec_f_user.userID", "" + UserInfoSharepre.getInstance(mcontext).getUserId());
		requestDataFromNet(map, reqHandler, true);
	}
	
	public void requestMentorQuestionData(int pageIndex, AbsUIResquestHandler<List<MessageV2VO>> reqHandler){
		isMessagePlant = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex));
		map.put("ec_crd", "20");
		map.put("ec_f_type", "question");
		// Filters by the team id that MentorTeamRequestData saves, so the user's own team must
		// have been loaded before this returns useful rows.
		map.put("ec_f_toUser.itemId", ""+ YdbAppSharePre.getInstance_2(mcontext).getMyDoctorTeamId());
		requestDataFromNet(map, reqHandler, true);
	}
	
	public void requestDiscussData(int pageIndex, AbsUIResquestHandler<List<MessageV2VO>> reqHandler) {
		isMessagePlant = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex));
		map.put("ec_crd", "20");
		map.put("ec_f_type", "question");
		// Shared questions from any user, with no owner or recipient filter.
		map.put("ec_f_isShare", "true");
		requestDataFromNet(map, reqHandler, true);
	}
	
	public void requestDataByType(int pageIndex, String type, AbsUIResquestHandler<List<MessageV2VO>> reqHandler) {
		isMessagePlant = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex));
		map.put("ec_crd", "20");
		// The caller's type string is sent unchanged as the type filter.
		map.put("ec_f_type", type);
		requestDataFromNet(map, reqHandler, true);
	}
	
	@Override
	protected String buildUrl() {
		// Example: after requestQuestionData the flag is false, so the page endpoint is used.
		return isMessagePlant ? "http://web.clinicapp.example/issue/index" 
				: "http://web.clinicapp.example/issue/page";
	}

	@Override
	protected List<MessageV2VO> resolveJsonToObject(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		// The custom adapter decodes each list element.
		gsonBuilder.registerTypeAdapter(MessageV2VO.class, new MessageV2Deserialize());
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<List<MessageV2VO>>() {
		}.getType();
		List<MessageV2VO> data = gson.fromJson(jsonData, listType);
		return data;
	}

	@Override
	protected String getCacheFileName() {
		return "messageV2.cache";
	}

	@Override
	public List<MessageV2VO> getDataFromCache() {
		String cache = getCacheStr();
		if (!TextUtils.isEmpty(cache)) {
			BaseResultVO<List<MessageV2VO>> baseResult = parserBaseResultVO(cache);
			if (baseResult != null) {
				return baseResult.getEntry();
			}
		}
		return null;
	}

}
