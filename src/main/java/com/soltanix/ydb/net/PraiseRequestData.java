/*
 * Posts a counter update for one issue and decodes the returned issue into a single MessageV2VO
 * with MessageV2Deserialize. The URL is fixed, and there is no cache.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.vo.MessageV2Deserialize;
import com.soltanix.ydb.vo.MessageV2VO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class PraiseRequestData extends YdbBaseRequestData<MessageV2VO> {

	public PraiseRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void praiseData(String issueId, AbsUIResquestHandler<MessageV2VO> requestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		// type=num selects the counter to change and id names the issue; both values are fixed
		// apart from the id.
		map.put("type", "num");
		map.put("id", issueId);
		requestDataFromNet(map, requestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return "http://web.clinicapp.example/issue/counter";
	}

	@Override
	protected MessageV2VO resolveJsonToObject(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Uses the same adapter as MessageV2ListRequestData, so a returned issue has the same
		// shape as a list element.
		gsonBuilder.registerTypeAdapter(MessageV2VO.class, new MessageV2Deserialize());
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<MessageV2VO>() {
		}.getType();
		MessageV2VO data = gson.fromJson(jsonData, listType);
		return data;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public MessageV2VO getDataFromCache() {
		return null;
	}

}
