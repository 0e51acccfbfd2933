/*
 * Fetches one transfer record whose id is part of the URL path rather than a parameter, and parses
 * the reply as an AidTransferVO. requestAidTransferDetail must run first because buildUrl reads
 * the id it stores; no caching is done.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.vo.AidTransferVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 救助转院详情
 * </p>
 */

public class AidTransferDetailRequestData extends YdbBaseRequestData<AidTransferVO> {

	private String mAidTransferId;

	public AidTransferDetailRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 请求转院详情
	 * </p>
	 * 
	 * @param mAidTransferId
	 * @param absUIResquestHandler
	 */
	public void requestAidTransferDetail(String mAidTransferId,
			AbsUIResquestHandler<AidTransferVO> absUIResquestHandler) {
		// Stored before the request starts so buildUrl, called later, appends it; e.g. id "17"
		// gives a URL ending in /17.
		this.mAidTransferId = mAidTransferId;
		Map<String, String> map = new HashMap<String, String>();
		// The parameter map is empty since the id travels in the path.
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return "http://api.clinic.example/transfer/get/" + mAidTransferId;
	}

	@Override
	protected AidTransferVO resolveJsonToObject(String jsonStr) {
		AidTransferVO messageV2 = null;
		if (TextUtils.isEmpty(jsonStr)) {
			return messageV2;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<AidTransferVO>() {
		}.getType();
		messageV2 = gson.fromJson(jsonStr, type);
		return messageV2;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public AidTransferVO getDataFromCache() {
		return null;
	}
}
