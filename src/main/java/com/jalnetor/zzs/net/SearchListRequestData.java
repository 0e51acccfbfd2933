/*
 * Fetches one page of search results inside a channel as a list of resource items.
 * requestTopicDataFromNet first resolves the channel key from saved app state, then sends that
 * key, the page index and the search term through the inherited requestDataFromNet.
 * resolveJsonToObject turns JSON text into ResourceDataVO objects, and onAsyncRequestCompleted
 * hands the list and the has-next flag to the UI handler. Both cache hooks return null, so nothing
 * is cached.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;

public class SearchListRequestData extends BaseRequestData<List<ResourceDataVO>> {

	/**
	 * Starts as searchResource but is always replaced by the constructor argument; its name
	 * becomes the last part of the request URL.
	 */
	private ZZSContant.ChannelEnum  channelEnum=ZZSContant.ChannelEnum.searchResource;
	/**
	 * Loaded on demand by checkChannelKey and kept for the life of this instance once a non-null
	 * value is read.
	 */
	private String mchannelkey = null;
	public SearchListRequestData(Context context,ZZSContant.ChannelEnum channelEnum) {
		super(context, false);
		this.channelEnum=channelEnum;
	}

	
	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> resultrList=null;
		// Null or empty JSON gives an empty list rather than null.
		if(TextUtils.isEmpty(jsonData)){
			resultrList=new ArrayList<ResourceDataVO>();
		}else{
			GsonBuilder gb = new GsonBuilder();
			gb.registerTypeAdapter(ResourceDataVO.class, new ResourceDataDeserialize());  
			Gson gs = gb.create();
			// The anonymous TypeToken subclass keeps the List<ResourceDataVO> element type, so
			// Gson builds ResourceDataVO items through the registered deserializer.
			Type type = new TypeToken<List<ResourceDataVO>>(){}.getType();
			resultrList = gs.fromJson(jsonData, type); 
		}
		return resultrList;
	}
	
	@Override
	protected String getCacheFileName() {
		return null;
	}
	
	public void requestTopicDataFromNet(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,String searchKey,int pageIndex){
		// Must run before the map is built, because its value is the channelKey parameter; it
		// throws if no channel was ever saved.
		checkChannelKey();
		Map<String, String> params=new HashMap<String, String>();
		params.put("channelKey", mchannelkey);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("key", searchKey);
		super.requestDataFromNet(params, absUIResquestHandler);
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {
		return null;
	}
	
	private void checkChannelKey(){
		if(mchannelkey==null){
			AppUseStateSharePre	mAppUseStateSharePre=AppUseStateSharePre.getInstance(mcontext.getApplicationContext());
			mchannelkey=mAppUseStateSharePre.getSaveChannel();
			// Throwing here stops the request before any network call is made.
			if(mchannelkey==null){
				throw new NFRuntimeException("mchannelkey is empty");
			}
		}
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<List<ResourceDataVO>> baseResult) {
		List<ResourceDataVO> resourceDataList=baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, resourceDataList,
				baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		// For example, with searchResource the format string is ChannelIP followed by
		// "searchResource", then filled with mMap's channelKey value.
		String urlFormart = ZZSContant.ChannelIP
				+ channelEnum.name();
		return String.format(urlFormart, mMap.get("channelKey"));		
	}

}
