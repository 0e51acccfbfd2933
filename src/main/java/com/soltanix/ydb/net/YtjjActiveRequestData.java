/*
 * Loads one page of the activity list, whose reply holds two groups, upcoming and past. Parsing
 * tags every item in both lists with its group. The same parser handles the cached copy, so cached
 * and live results carry the same tags.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.YtjjActiveResponseVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class YtjjActiveRequestData extends YdbBaseRequestData<YtjjActiveResponseVO> {

	public YtjjActiveRequestData(Context mcontext) {
		super(mcontext, false);
	}
	
	/**
	 * 请求数据
	 * @param absUIResquestHandler
	 * @param pageIndex
	 */
	public void requestData(AbsUIResquestHandler<YtjjActiveResponseVO> absUIResquestHandler, int pageIndex){
		Map<String, String> map=new HashMap<String, String>();
		// The page number is sent as a string, so page 2 goes out as "2".
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler, true);
	}
	
	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<YtjjActiveResponseVO> baseResult) {
		if (baseResult.isResult()) {
			YtjjActiveResponseVO response = baseResult.getEntry();
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this, response, baseResult.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, baseResult.getErrMsg());
			}
		}
	}

	@Override
	protected String buildUrl() {
		// The address is fixed, and only pageIndex changes between calls.
		return YdbConstant.PublicResourceIP+YdbConstant.YdbPublicResource.getYitjjList;
	}
	
	@Override
	protected YtjjActiveResponseVO resolveJsonToObject(String jsonData) {
		YtjjActiveResponseVO response=null;
		if(TextUtils.isEmpty(jsonData)){
			return response;
		}
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		Type listType = new TypeToken<YtjjActiveResponseVO>() {}.getType();
		response = gson.fromJson(jsonData, listType);
		if(response != null){
			// getSoonList and getPassList must both return non-null lists, or the loop throws. The
			// tags "ytjj_soon" and "ytjj_pass" record which group each item came from.
			for (ActiveDataVO item : response.getSoonList()) {
				item.setGroupType("ytjj_soon");
			}
			for (ActiveDataVO item : response.getPassList()) {
				item.setGroupType("ytjj_pass");
			}
		}
		return response;
	}

	@Override
	protected String getCacheFileName() {
		// The class's full name serves as the fixed cache file name.
		return YtjjActiveRequestData.class.getName();
	}

	@Override
	public YtjjActiveResponseVO getDataFromCache() {
		String responseData = getCacheStr();
		BaseResultVO<YtjjActiveResponseVO> baseResultVO = null;
		YtjjActiveResponseVO response = null;
		// An empty cache string, or a wrapper without retObj, yields null.
		if (!TextUtils.isEmpty(responseData)) {
			baseResultVO = parserBaseResultVO(responseData);
			if (baseResultVO != null && baseResultVO.getRetObj() != null) {
				// retObj is turned back into text and parsed like a live reply, so the group tags
				// are applied again.
				response = resolveJsonToObject(baseResultVO.getRetObj().toString());
			}
		}
		return response;
	}
}
