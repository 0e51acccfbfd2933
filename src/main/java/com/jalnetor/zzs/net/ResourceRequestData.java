/*
 * Loads paged resource lists for a channel: the channel's first-page data, its special topics, or
 * the resources of one topic, chosen by the ItemTypeEnum given at construction. The channel key
 * comes from the caller or, when absent, from the saved channel via checkChannelKey. It is kept in
 * mchannelkey for later calls, where it names the cache file and is formatted into the channel
 * URL. getDataFromCache reads the stored response back through the same parsing path as network
 * data, so cached and fresh lists share one shape.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.ChannelEnum;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;

public class ResourceRequestData extends BaseRequestData<List<ResourceDataVO>> {

	private ItemTypeEnum mitemType = ItemTypeEnum.resource;
	/**
	 * Once filled, this key is reused by every later request on this instance unless
	 * requestTopicDataFromNet replaces it.
	 */
	private String mchannelkey = null;

	public ResourceRequestData(Context mcontext, ItemTypeEnum mitemType) {
		// Caching defaults to on; the three-argument constructor lets callers choose.
		super(mcontext, true);
		this.mitemType = mitemType;
	}
	
	public ResourceRequestData(Context mcontext, ItemTypeEnum mitemType ,boolean isCacheData) {
		super(mcontext, isCacheData);
		this.mitemType = mitemType;
	}

	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> result = null;
		if (TextUtils.isEmpty(jsonData)) {
			result = new ArrayList<ResourceDataVO>();
		} else {
			GsonBuilder gb = new GsonBuilder();
			Gson myGson = gb.create();
			Type t = new TypeToken<List<ResourceDataVO>>() {
			}.getType();
			result = myGson.fromJson(jsonData, t);
		}
		return result;
	}

	@Override
	protected String getCacheFileName() {
		String cacheFileName = null;
		checkChannelKey();
		switch (mitemType) {
		case resource:
			cacheFileName = "firstCache_";
			break;
		case topic:
			cacheFileName = "topicCache_";
			break;
		case topicList:
			cacheFileName = "topicListCache_";
			break;
		// For any other type the prefix stays null, and string concatenation then gives the text
		// null followed by the key.
		default:
			break;
		}
		// For the resource type with channel key news, the name is firstCache_news.
		cacheFileName += mchannelkey;
		return cacheFileName;
	}

	public void requestResourceDataFromNet(
			AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,
			int pageIndex) {
		checkChannelKey();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler);
	}

	public void requestTopicDataFromNet(
			AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,
			int id, String channelKey, int pageIndex) {
		// The caller's key replaces the stored one; passing null makes checkChannelKey fall back
		// to the saved channel.
		mchannelkey = channelKey;
		checkChannelKey();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("id", String.valueOf(id));
		requestDataFromNet(map, absUIResquestHandler);
	}

	public void requestMyFavResourceData(
			AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,
			int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler,true);
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {
		String cacheData = getCacheStr();
		if (!TextUtils.isEmpty(cacheData)) {
			BaseResultVO<List<ResourceDataVO>> baseResult = parserBaseResultVO(cacheData);
			if ((baseResult != null) && (baseResult.getRetObj() != null)) {
				Object retObj = baseResult.getRetObj();
				return resolveJsonToObject(retObj.toString());
			}
		}

		// When there is no cached text or no result object, an empty list is returned.
		return new ArrayList<ResourceDataVO>();
	}

	/**
	 * Throws NFRuntimeException when neither a caller nor the saved channel supplied a key, so
	 * every request and cache lookup that calls this has a non-null key afterwards.
	 */
	private void checkChannelKey() {
		if (mchannelkey == null) {
			AppUseStateSharePre useStateSharePre = AppUseStateSharePre
					.getInstance(mcontext.getApplicationContext());
			mchannelkey = useStateSharePre.getSaveChannel();
			if (mchannelkey == null) {
				throw new NFRuntimeException("mchannelkey is empty");
			}
		}
	}

	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<List<ResourceDataVO>> baseResult) {
		List<ResourceDataVO> resourceDataList = baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, resourceDataList,
				baseResult.isHasNext());

	}

	@Override
	protected String buildUrl() {
		String url = null;
		switch (mitemType) {
		case resource:
			url = (new StringBuilder(ZZSContant.ChannelIP).append(
					ChannelEnum.getFirstData.name())).toString();
			break;
		case topic:
			url = (new StringBuilder(ZZSContant.ChannelIP).append(
					ChannelEnum.getSpecialTopicList.name())).toString();
			break;
		case topicList:
			url = (new StringBuilder(ZZSContant.ChannelIP).append(
					ChannelEnum.getTopicResourceList.name())).toString();
			break;
		// Types without their own endpoint fall back to the first-data endpoint, the same as
		// resource.
		default:
			url = (new StringBuilder(ZZSContant.ChannelIP).append(
					ChannelEnum.getFirstData.name())).toString();
			break;
		}

		// String.format fills the channelKey the request sent into the channel base URL.
		url = String.format(url, mMap.get("channelKey"));

		return url;
	}
}
