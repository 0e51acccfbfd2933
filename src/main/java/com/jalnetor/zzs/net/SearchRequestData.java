/*
 * Runs a keyword search inside a primary channel and returns one SearchResultDataVO.
 * requestSearchData sends the channel key and the search term through the inherited
 * requestDataFromNet. resolveJsonToObject parses the reply with Gson and copies the search term
 * back onto the result. onAsyncRequestCompleted passes the entry and the has-next flag to the UI
 * handler, and both cache hooks return null.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;
import com.jalnetor.zzs.vo.SearchResultDataVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class SearchRequestData extends BaseRequestData<SearchResultDataVO> {
	/**
	 * One name is used both to send the term and to read it back from mMap, so the two stay
	 * matched.
	 */
	protected static final String Param_Key = "key";

	public SearchRequestData(Context context) {
		super(context, false);
	}
	
	public void requestSearchData(AbsUIResquestHandler<SearchResultDataVO> absUIResquestHandler,String primaryChannelKey,String searchKey){
		Map<String, String> params=new HashMap<String, String>();
		params.put("channelKey", primaryChannelKey);
		params.put(Param_Key, searchKey);
		super.requestDataFromNet(params, absUIResquestHandler);
	}

	@Override
	protected SearchResultDataVO resolveJsonToObject(String jsonData) {
		SearchResultDataVO searchResultDataVO=null;
		// An empty reply yields null, not an empty result object.
		if(TextUtils.isEmpty(jsonData)){
			
		}else{
			GsonBuilder gb = new GsonBuilder();
			gb.registerTypeAdapter(ActiveDataVO.class, new ResourceDataDeserialize());  
			Gson gs = gb.create();
			Type type = new TypeToken<SearchResultDataVO>(){}.getType();
			searchResultDataVO = gs.fromJson(jsonData, type); 
			if(searchResultDataVO!=null){
				// The term is taken from mMap so the result records which query produced it; this
				// is skipped when Gson returned null.
				searchResultDataVO.setSearchKey(mMap.get(Param_Key));
			}
		}
		return searchResultDataVO;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public SearchResultDataVO getDataFromCache() {
		return null;
	}
	
	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<SearchResultDataVO> baseResult) {
		SearchResultDataVO searchResultDataVO=baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, searchResultDataVO,
				baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		// The endpoint is always the search channel; only the channel key in the format string
		// varies.
		String urlFormart = ZZSContant.ChannelIP
				+ ZZSContant.ChannelEnum.search.name();
		return String.format(urlFormart, mMap.get("channelKey"));
	}
}
