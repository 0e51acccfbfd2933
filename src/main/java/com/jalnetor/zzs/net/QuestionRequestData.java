/*
 * Loads questionnaire lists, either the public list for one channel or the current user's own
 * list, chosen at construction by the urlType string. Url_Type must equal the name of
 * PublicResourceEnum.getQuestionnaireList or MyResourceEnum.getMyQuestionList. It selects both the
 * endpoint in buildUrl and the cache file in getCacheFileName. Cached responses are read back
 * through getDataFromCache, which parses them with the same Gson path used for network data.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.MyResourceEnum;
import com.jalnetor.zzs.ZZSContant.PublicResourceEnum;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class QuestionRequestData extends
		BaseRequestData<List<QuestionnaireVO>> {
	private String mchannelkey = null;
	private String Url_Type = null;

	public QuestionRequestData(Context mcontext, String channelkey,
			String urlType) {
		super(mcontext, true);
		mchannelkey = channelkey;
		Url_Type = urlType;
	}

	public void requestNewQuestionnaireData(
			AbsUIResquestHandler<List<QuestionnaireVO>> absUIResquestHandler,
			int pageIndex) {
		// Without a channel key nothing is sent and the handler is never called.
		if (mchannelkey != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("channelKey", mchannelkey);
			map.put("pageIndex", String.valueOf(pageIndex));
			requestDataFromNet(map, absUIResquestHandler);
		}
	}
	
	public void requestMyQuestionListData(
			AbsUIResquestHandler<List<QuestionnaireVO>> absUIResquestHandler,
			int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler,true);
	}

	@Override
	protected List<QuestionnaireVO> resolveJsonToObject(String jsonData) {
		List<QuestionnaireVO> result = null;
		if (TextUtils.isEmpty(jsonData)) {
			result = new ArrayList<QuestionnaireVO>();
		} else {
			GsonBuilder gb = new GsonBuilder();
			Gson myGson = gb.create();
			Type t = new TypeToken<List<QuestionnaireVO>>() {
			}.getType();
			result = myGson.fromJson(jsonData, t);
		}
		return result;
	}

	@Override
	protected String getCacheFileName() {
		String fileName = "questionCache_";
		if (PublicResourceEnum.getQuestionnaireList.name().equals(Url_Type)) {
			// A channel key of news gives questionCache_news; with no key the name is the empty
			// string rather than the bare prefix.
			fileName = mchannelkey == null ? "" : fileName + mchannelkey;
		} else if (MyResourceEnum.getMyQuestionList.name().equals(Url_Type)) {
			// The user's list is cached under the user id, so each user id gets its own file.
			fileName = fileName
					+ UserInfoSharepre.getInstance(mcontext).getUserId();
		} else {
			// Any other urlType has no cache file.
			fileName = null;
		}
		return fileName;
	}

	@Override
	public List<QuestionnaireVO> getDataFromCache() {
		String cacheData = getCacheStr();
		if (!TextUtils.isEmpty(cacheData)) {
			BaseResultVO<List<QuestionnaireVO>> baseResult = parserBaseResultVO(cacheData);
			if ((baseResult != null) && (baseResult.getRetObj() != null)) {
				Object retObj = baseResult.getRetObj();
				// The toString text of the stored result object is parsed as a questionnaire list;
				// a missing cache or result object falls through to an empty list.
				return resolveJsonToObject(retObj.toString());
			}
		}
		return new ArrayList<QuestionnaireVO>();
	}

	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<List<QuestionnaireVO>> baseResult) {
		List<QuestionnaireVO> questionnaireList = baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, questionnaireList,
				baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		String url = null;
		// Any urlType other than the two known names leaves url null.
		if (MyResourceEnum.getMyQuestionList.name().equals(Url_Type)) {
			url = (new StringBuilder(ZZSContant.UserIP).append(Url_Type))
					.toString();
		} else if (PublicResourceEnum.getQuestionnaireList.name().equals(Url_Type)) {
			url = (new StringBuilder(ZZSContant.PublicResourceIP)
					.append(Url_Type)).toString();
		}
		return url;
	}

}
