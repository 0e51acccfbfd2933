/*
 * Loads a page of chat history for one conversation and turns it into MqttMsg objects. It extends
 * BaseRequestData directly and overrides completion to route the result to the handler. It parses
 * the reply with ChatHistoryDeserialize registered for MqttMsg, and nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.net.BaseRequestData;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.vo.ChatHistoryDeserialize;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 聊天会话历史记录
 * </p>
 */

public class ChatHistoryRequestData extends BaseRequestData<List<MqttMsg>> {

	public ChatHistoryRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 请求历史记录
	 * </p>
	 * 
	 * @param pageIndex
	 * @param mIssueId
	 * @param absUIResquestHandler
	 */
	public void requestHistoryData(int pageIndex, String mIssueId,
			AbsUIResquestHandler<List<MqttMsg>> absUIResquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex) + "");
		// Topics is sent as a bracketed, single-quoted list of one id, e.g. mIssueId "42" gives
		// ['42'].
		map.put("topics", "['" + mIssueId + "']");
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<List<MqttMsg>> result) {
		// Calls onSuccessPostExecute with the entry and the has-next flag when isResult is true,
		// and otherwise onFailurePostExecute with the error message; both branches skip a null
		// handler.
		if (result.isResult()) {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this,
						result.getEntry(), result.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, result.getErrMsg());
			}
		}
	}

	@Override
	protected String buildUrl() {
		return "http://api.clinic.example/packet_records/history";
	}

	@Override
	protected List<MqttMsg> resolveJsonToObject(String jsonStr) {
		List<MqttMsg> messageList = null;
		if (TextUtils.isEmpty(jsonStr)) {
			return messageList;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Registering the deserializer for MqttMsg makes Gson use it for every element of the
		// list, not only at the top level.
		gsonBuilder.registerTypeAdapter(MqttMsg.class,
				new ChatHistoryDeserialize());
		Gson gson = gsonBuilder.create();
		Type listType = new TypeToken<List<MqttMsg>>() {
		}.getType();
		messageList = gson.fromJson(jsonStr, listType);
		return messageList;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public List<MqttMsg> getDataFromCache() {
		return null;
	}
}
