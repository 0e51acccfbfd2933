/*
 * Fetches one vote or Q&A item whose id is part of the URL path and parses the reply into a
 * MessageV2VO through MessageV2Deserialize. requestIssueDetail must run first because buildUrl
 * reads the id it stores; nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.vo.MessageV2Deserialize;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 投票/问答详情
 * </p>
 */

public class IssueDetailRequestData extends YdbBaseRequestData<MessageV2VO> {

	private String issueId;

	public IssueDetailRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 请求投票/问答 详细数据
	 * </p>
	 * 
	 * @param mIssueId
	 * @param absUIResquestHandler
	 */
	public void requestIssueDetail(String mIssueId,
			AbsUIResquestHandler<MessageV2VO> absUIResquestHandler) {
		// Stored before the request starts so the later buildUrl call appends it; e.g. id "8"
		// makes the URL end in /8, and the parameter map stays empty.
		this.issueId = mIssueId;
		Map<String, String> map = new HashMap<String, String>();
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return "http://api.clinic.example/issue/get/" + issueId;
	}

	@Override
	protected MessageV2VO resolveJsonToObject(String jsonStr) {
		MessageV2VO messageV2 = null;
		if (TextUtils.isEmpty(jsonStr)) {
			return messageV2;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		// With this adapter registered, MessageV2Deserialize builds the object instead of Gson's
		// reflective mapping.
		gsonBuilder.registerTypeAdapter(MessageV2VO.class, new MessageV2Deserialize());
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<MessageV2VO>() {
		}.getType();
		messageV2 = gson.fromJson(jsonStr, listType);
		return messageV2;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public QuesInfoVO getDataFromCache() {
		return null;
	}
}
