/*
 * Fetches paged lists of activity items from the server, either the public list for one channel or
 * the signed-in user's own or favorite list, and parses the JSON into ActiveDataVO objects. Each
 * request method sets Url_Type first. buildUrl then picks the host from it, and
 * onAsyncRequestCompleted uses it to decide whether to store the results in the local favorites
 * database. Only the channel constructor turns caching on, and the cache file name is built from
 * the channel key.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class ActiveRequestData extends BaseRequestData<List<ActiveDataVO>> {
	protected String mchannelkey = null;
	/**
	 * Endpoint name for the current request, set before sending and read by buildUrl and
	 * onAsyncRequestCompleted; a second request on the same instance overwrites it.
	 */
	protected String Url_Type = null;

	public ActiveRequestData(Context mcontext) {
		// Caching is off and mchannelkey stays null, so a public list request sends a null
		// channelKey and getCacheFileName returns an empty name.
		super(mcontext, false);
	}

	public ActiveRequestData(Context mcontext, String channelkey) {
		super(mcontext, true);
		mchannelkey = channelkey;
	}

	/**
	 * 请求公共快讯数据
	 * 
	 * @param absUIResquestHandler
	 * @param pageIndex
	 */
	public void requestActiveData(
			AbsUIResquestHandler<List<ActiveDataVO>> absUIResquestHandler,
			int pageIndex) {
		// The enum constant's name doubles as the endpoint path that buildUrl appends to the host.
		Url_Type = ZZSContant.PublicResourceEnum.getActiveList.name();
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", mchannelkey);
		map.put(Param_PageIndex, String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler);
	}

	/**
	 * 请求我的快讯数据
	 * 
	 * @param absUIResquestHandler
	 * @param type
	 * @param pageIndex
	 */
	public void requestMyActiveData(
			AbsUIResquestHandler<List<ActiveDataVO>> absUIResquestHandler,
			ZZSContant.MyResourceEnum type, int pageIndex) {
		Url_Type = type.name();
		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_PageIndex, String.valueOf(pageIndex));
		// true makes the base class attach the session token, or stop and open the login screen
		// when none is stored.
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected List<ActiveDataVO> resolveJsonToObject(String jsonData) {
		List<ActiveDataVO> activeData = null;
		if (TextUtils.isEmpty(jsonData)) {
			// do nothing..
		} else {
			// ResourceDataDeserialize is registered for each ActiveDataVO element, so Gson builds
			// every list entry through it; an empty input yields null rather than an empty list.
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(ActiveDataVO.class,
					new ResourceDataDeserialize());
			Gson gson = builder.create();
			Type listType = new TypeToken<List<ActiveDataVO>>() {
			}.getType();
			activeData = gson.fromJson(jsonData, listType);
		}
		return activeData;
	}

	@Override
	protected String getCacheFileName() {
		String activeCacheFilePre = "activeCache_";
		// No channel key means no cache name; for example, channel key news gives
		// activeCache_news.
		return mchannelkey == null ? "" : activeCacheFilePre + mchannelkey;
	}

	@Override
	public List<ActiveDataVO> getDataFromCache() {
		// Reparses the cached raw response with parserBaseResultVO and then resolves its retObj
		// again. An empty cache or an unparsable one yields an empty list.
		String cacheData = getCacheStr();
		if (!TextUtils.isEmpty(cacheData)) {
			BaseResultVO<List<ActiveDataVO>> baseResult = parserBaseResultVO(cacheData);
			if (baseResult != null) {
				return resolveJsonToObject(baseResult.getRetObj().toString());
			}
		}
		return new ArrayList<ActiveDataVO>();
	}

	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<List<ActiveDataVO>> baseResult) {
		if (baseResult.isResult()) {
			List<ActiveDataVO> resourceDataList = baseResult.getEntry();
			// Only the favorites list is written to the local favorites store, and its items are
			// tagged as active.
			if (Url_Type != null
					&& Url_Type.equals(ZZSContant.MyResourceEnum.getMyFavActives.name())
					&& resourceDataList != null) {
				FavoriteDataDb4oHelper
						.getInstance(mcontext.getApplicationContext())
						.saveResourceList(resourceDataList,
								ItemTypeEnum.active);
			}

			if (absUIResquestHandler != null) {
				// hasNext from the response tells the handler whether another page exists.
				absUIResquestHandler.onSuccessPostExecute(this,
						resourceDataList, baseResult.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this,
						baseResult.getErrMsg());
			}
		}

	}

	@Override
	protected String buildUrl() {
		// The public list goes to the public resource host, and the own and favorite lists go to
		// the user host. Any other Url_Type, including null before a first request, yields null.
		if (Url_Type == ZZSContant.PublicResourceEnum.getActiveList.name()) {
			return ZZSContant.PublicResourceIP + Url_Type;
		} else if (Url_Type == ZZSContant.MyResourceEnum.getMyActives.name()
				|| Url_Type == ZZSContant.MyResourceEnum.getMyFavActives.name()) {
			return ZZSContant.UserIP + Url_Type;
		}
		return null;
	}

}
