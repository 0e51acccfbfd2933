/*
 * Fetches the user's favourite or recommended resource lists page by page and saves each received
 * list locally. Each request method records which list it asked for in myResourceEnum. buildUrl
 * later reads that field to pick the endpoint under the user base URL. onAsyncRequestCompleted
 * reads it again to choose the favourite or recommend Db4o helper that saves the entries, then
 * tells the UI handler. Starting a second request before the first completes therefore changes
 * both the URL and the store used for the first result.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.MyResourceEnum;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.db4o.RecommendDataDb4oHelper;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class MyResourceRequestData extends BaseRequestData<List<ResourceDataVO>> {

	/**
	 * Set by the request methods and read by buildUrl and onAsyncRequestCompleted; it stays null
	 * until one of them runs.
	 */
	private MyResourceEnum myResourceEnum;
	
	public MyResourceRequestData(Context mcontext) {
		super(mcontext, false);
	}
	
	public void requestMyResourceData(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,
			int pageIndex){
		myResourceEnum = MyResourceEnum.getMyFavResourceList;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler,true);
	}
	
	public void requestMyRecData(AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler,
			int pageIndex){
		myResourceEnum = MyResourceEnum.getMyRecommandResourceList;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", String.valueOf(pageIndex));
		requestDataFromNet(map, absUIResquestHandler,true);
	}

	@Override
	protected List<ResourceDataVO> resolveJsonToObject(String jsonData) {
		List<ResourceDataVO> result = null;
		// An empty body yields an empty list rather than null, so callers can iterate over the
		// result without a null check.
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
		return null;
	}

	@Override
	public List<ResourceDataVO> getDataFromCache() {
		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<List<ResourceDataVO>> baseResult) {
		List<ResourceDataVO> resourceDataList = baseResult.getEntry();
		// Saving is skipped when the server sent no entries, but the handler below is still
		// called, with a null list.
		if (resourceDataList != null) {
			if (myResourceEnum == MyResourceEnum.getMyFavResourceList) {
				FavoriteDataDb4oHelper helper = FavoriteDataDb4oHelper
						.getInstance(mcontext.getApplicationContext());
				helper.saveResourceList(resourceDataList, ItemTypeEnum.resource);
			} else if (myResourceEnum == MyResourceEnum.getMyRecommandResourceList) {
				RecommendDataDb4oHelper helper = RecommendDataDb4oHelper
						.getInstance(mcontext.getApplicationContext());
				helper.saveResourceList(resourceDataList, ItemTypeEnum.resource);
			}
		}
		if (absUIResquestHandler != null) {
			absUIResquestHandler.onSuccessPostExecute(this, resourceDataList,
					baseResult.isHasNext());
		}

	}

	@Override
	protected String buildUrl() {
		// The enum is appended in its string form, so getMyFavResourceList gives the user base URL
		// followed by that name.
		StringBuilder url = new StringBuilder(ZZSContant.UserIP).append(myResourceEnum);
		return url.toString();
	}

}
