/*
 * Requests one page of messages from the SNS getMessageList endpoint and decodes them with plain
 * Gson into a list of MessageVO. onAsyncRequestCompleted sends the entry list and the hasNext
 * flag, or the error message, to the handler. getDataFromCache decodes the cached wrapper's retObj
 * again through resolveJsonToObject and falls back to an empty list.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.MessageVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 消息列表请求类
 * 
 */
public class MessageInfoRequestData extends YdbBaseRequestData<List<MessageVO>> {

	public MessageInfoRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void requestMessageListData(AbsUIResquestHandler<List<MessageVO>> absUIResquestHandler, int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		// The page index is the only parameter; the URL does not change between pages.
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	/**
	 * On success, the entry is passed on even when it is null; both branches skip the call when no
	 * handler is set.
	 */
	protected void onAsyncRequestCompleted(BaseResultVO<List<MessageVO>> baseResult) {
		if (baseResult.isResult()) {
			List<MessageVO> dataList = baseResult.getEntry();
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this, dataList, baseResult.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, baseResult.getErrMsg());
			}
		}
	}

	@Override
	protected String buildUrl() {
		// The URL is fixed: the SNS host followed by the getMessageList enum value.
		return new StringBuilder().append(YdbConstant.SNSIp).append(YdbConstant.SNSEnum.getMessageList).toString();
	}

	@Override
	protected List<MessageVO> resolveJsonToObject(String jsonData) {
		// Unlike the mentor team requests, the literal text "null" is not checked here and goes
		// straight to Gson.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<List<MessageVO>>() {
		}.getType();
		List<MessageVO> data = gson.fromJson(jsonData, listType);
		return data;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public List<MessageVO> getDataFromCache() {
		String cacheData = getCacheStr();
		if (!TextUtils.isEmpty(cacheData)) {
			BaseResultVO<List<MessageVO>> baseResult = parserBaseResultVO(cacheData);
			// The wrapper's retObj is turned back into text and parsed the same way as a live
			// reply.
			if (baseResult != null && baseResult.getRetObj() != null) {
				return resolveJsonToObject(baseResult.getRetObj().toString());
			}

		}
		// Callers get an empty list rather than null when nothing usable is cached.
		return new ArrayList<MessageVO>();
	}
}
