/*
 * Sends a sign-in for an activity id to the public-resource postSignInfo endpoint. The reply body
 * is not parsed, and nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.soltanix.ydb.YdbConstant;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class PostSignInfoRequestData extends YdbBaseRequestData<String> {

	public PostSignInfoRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * 请求发送签到号
	 * @param activeId
	 * @param handler
	 */
	public void postSignInfo(String activeId, AbsUIResquestHandler<String> handler){
		Map<String, String> map = new HashMap<String, String>();
		// The activity id is the only parameter and is sent unchanged.
		map.put("activeId", activeId);
		requestDataFromNet(map, handler, true);
	}
	
	@Override
	protected String buildUrl() {
		// The URL is built from the public resource host and the postSignInfo enum value.
		return new StringBuilder()
		.append(YdbConstant.PublicResourceIP)
		.append(YdbConstant.YdbPublicResource.postSignInfo)
		.toString();
	}

	@Override
	protected String resolveJsonToObject(String jsonData) {
		// Always null, so the reply produces no parsed value.
		return null;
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
