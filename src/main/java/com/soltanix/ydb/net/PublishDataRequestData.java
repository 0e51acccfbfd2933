/*
 * Sends a new question or a new message to the server as string form fields and parses the reply
 * into a single QuesInfoVO. Each publish method fills an IdentityHashMap with its fields, adds one
 * "images" entry per photo URL, and passes the map to requestDataFromNet. The base class then uses
 * buildUrl and resolveJsonToObject from this class. Nothing is cached: getCacheFileName and
 * getDataFromCache both return null.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class PublishDataRequestData extends YdbBaseRequestData<QuesInfoVO> {

	/**
	 * Kept so the question path can read the team info stored in YdbAppSharePre.
	 */
	private Context mcontext;

	public PublishDataRequestData(Context context) {
		super(context, false);
		this.mcontext = context;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	public void publishQuestionData(int myUserID, String Type, String title, String content, List<String> photrUrls,
			final AbsUIResquestHandler<QuesInfoVO> resquestHandler) {

		// IdentityHashMap with distinct key instances allows several "images" entries
		final Map<String, String> paramMap = new IdentityHashMap<String, String>();
		paramMap.put("title", title);
		paramMap.put("content", content);
		paramMap.put("type", Type);
		// toUser is read from shared preferences at call time, so it carries whatever team info
		// was last saved; only the question path sends it.
		paramMap.put("toUser", YdbAppSharePre.getInstance(mcontext).getMyDoctorTeamInfo());
		if (photrUrls != null && !photrUrls.isEmpty()) {
			for (String photoUrl : photrUrls) {
				// Keys are compared by identity, so each literal key above stays single while
				// every new String("images") adds its own entry; three URLs give seven entries in
				// all.
				paramMap.put(new String("images"), photoUrl);
			}
		}
		requestDataFromNet(paramMap, resquestHandler, true);

	}

	public void publishMessageData(int myUserID, String privateType, String title, String content, boolean isAnonyMous, List<String> photrUrls,
			final AbsUIResquestHandler<QuesInfoVO> resquestHandler) {

		final Map<String, String> paramMap = new IdentityHashMap<String, String>();
		// Concatenating with "" turns a null title or content into the text "null" instead of a
		// null value.
		paramMap.put("title", ""+title);
		paramMap.put("content", ""+content);
		paramMap.put("type", privateType);
		// The flag is sent as "1" or "0".
		paramMap.put("isAnonyMous", isAnonyMous?"1":"0");
		if (photrUrls != null && !photrUrls.isEmpty()) {
			for (String photoUrl : photrUrls) {
				paramMap.put(new String("images"), photoUrl);
			}
		}
		requestDataFromNet(paramMap, resquestHandler, true);

	}

	@Override
	protected String buildUrl() {
		return "http://web.medbigbang.com/issue/pubIssue";
	}

	@Override
	protected QuesInfoVO resolveJsonToObject(String jsonData) {
		// A null or empty body yields null without reaching Gson.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<QuesInfoVO>() {
		}.getType();
		QuesInfoVO quesInfoVO = gson.fromJson(jsonData, listType);
		return quesInfoVO;
	}

	@Override
	public QuesInfoVO getDataFromCache() {
		return null;
	}
}
