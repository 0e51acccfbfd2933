/*
 * Asks the public-resource service to close the aid item with the given id. The id is passed
 * as-is, including a null id. The reply is never parsed: resolveJsonToObject returns null for any
 * body, so success carries no data.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.soltanix.ydb.YdbConstant;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 关闭已通过救助
 * </p>
 */

public class CloseYitjjActionRequestData extends YdbBaseRequestData<String> {

	public CloseYitjjActionRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void closeYitjj(String mAidId,
                           AbsUIResquestHandler<String> absUIResquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", mAidId);
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return YdbConstant.PublicResourceIP + YdbConstant.YdbPublicResource.closeYitjj;
	}

	@Override
	protected String resolveJsonToObject(String jsonStr) {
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
