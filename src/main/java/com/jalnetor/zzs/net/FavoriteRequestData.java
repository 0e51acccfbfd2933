/*
 * Sends a favorite or unfavorite request for one item and, on success, mirrors the change into the
 * local favorites database. favResourceRequestData records the direction in isFav and the item
 * keys in the parameter map. buildUrl reads isFav to pick the endpoint, and
 * onAsyncRequestCompleted reads the map back to update the local store. The reply is not parsed
 * into an entry and no cache is used.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class FavoriteRequestData extends BaseRequestData<Boolean> {

	private static final String Module = "module";
	private static final String Itemid = "itemId";

	/**
	 * Direction of the current request; it is set before sending and read both when the URL is
	 * built and when the reply arrives.
	 */
	private boolean isFav;

	public FavoriteRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * 收藏、取消收藏
	 * 
	 * @param channelkey
	 * @param itemType
	 * @param itemid
	 * @param isFav
	 * @param absUIResquestHandler
	 */
	public void favResourceRequestData(String channelkey,
			ItemTypeEnum itemType, int itemid, boolean isFav,
			AbsUIResquestHandler<Boolean> absUIResquestHandler) {
		this.isFav = isFav;
		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_Channelkey, channelkey);
		map.put(Module, itemType.name());
		map.put(Itemid, String.valueOf(itemid));
		map.put("tag", "default");
		// Requires a session token; without one the request stops and the login screen opens.
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected Boolean resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public Boolean getDataFromCache() {
		return null;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResult) {
		if (baseResult.isResult()) {
			FavoriteDataDb4oHelper favDataDb4oHelper = FavoriteDataDb4oHelper
					.getInstance(mcontext);
			if (isFav) {
				// Keys are read back from the sent map, so the local record matches what the
				// server received; the module string parses back into the same ItemTypeEnum.
				favDataDb4oHelper.saveResource(mMap.get(Param_Channelkey),
						Integer.valueOf(mMap.get(Itemid)),
						ItemTypeEnum.valueOf(mMap.get(Module)));
			} else {
				favDataDb4oHelper.deleteResource(mMap.get(Param_Channelkey),
						Integer.valueOf(mMap.get(Itemid)),
						ItemTypeEnum.valueOf(mMap.get(Module)));
			}
			// The handler receives the result flag and, as a third argument, the favorite
			// direction.
			absUIResquestHandler.onSuccessPostExecute(this,
					baseResult.isResult(), isFav);
		}
	}

	@Override
	protected String buildUrl() {
		return ZZSContant.UserIP
				+ (isFav ? ZZSContant.MyResourceEnum.fav.name()
						: ZZSContant.MyResourceEnum.unfav.name());
	}

}
