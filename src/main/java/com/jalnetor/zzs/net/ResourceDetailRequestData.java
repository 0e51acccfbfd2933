/*
 * Fetches the detail record of one content item, or of an activity when constructed with
 * ItemTypeEnum.active. requestResourceDetailData builds the parameters: it fills a missing channel
 * key from the saved channel and adds the session as tokenKey when one exists. buildUrl then picks
 * either the public activity endpoint or the channel endpoint, which is formatted with the
 * channelKey the request sent. Responses are parsed into a ResourceDetailVO and passed to the
 * handler.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.ChannelEnum;
import com.jalnetor.zzs.ZZSContant.PublicResourceEnum;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ImageTagDeserialize;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

public class ResourceDetailRequestData extends
		BaseRequestData<ResourceDetailVO> {

	private static final String Param_Id = "id";
	/**
	 * Decides the endpoint in buildUrl; the constructor always overwrites this default.
	 */
	private ItemTypeEnum mitemType = ItemTypeEnum.resource;
	

	public ResourceDetailRequestData(Context mcontext, ItemTypeEnum itemType) {
		super(mcontext, false);
		mitemType = itemType;
	}

	/**
	 * ResourceDetail Api ，获取内容详细数据
	 * 
	 * @param absUIResquestHandler
	 *            使用者Handler
	 * @param channelkey
	 *            channelKey频道id，为空时使用已保存的频道
	 * @param id
	 *            内容Id
	 */
	public void requestResourceDetailData(
			AbsUIResquestHandler<ResourceDetailVO> absUIResquestHandler,
			String channelkey, int id) {
		if (channelkey == null) {
			AppUseStateSharePre useStateSharePre = AppUseStateSharePre
					.getInstance(mcontext.getApplicationContext());
			channelkey = useStateSharePre.getSaveChannel();
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("channelKey", channelkey);
		map.put(Param_Id, String.valueOf(id));
		UserInfoSharepre sharepre = UserInfoSharepre.getInstance(mcontext);
		String session = sharepre.getSession();
		// tokenKey is sent only for a non-empty session, so requests without a session carry no
		// token parameter.
		if(!TextUtils.isEmpty(session)){
			map.put("tokenKey", session);
		}

		super.requestDataFromNet(map, absUIResquestHandler);
	}

	@Override
	protected ResourceDetailVO resolveJsonToObject(String jsonData) {
		ResourceDetailVO result = null;
		if (TextUtils.isEmpty(jsonData)) {
			// Unlike the list requests, an empty body gives null rather than an empty object.
			result = null;
		} else {
			GsonBuilder gb = new GsonBuilder();
			// ImageTagVO values inside the detail are read through ImageTagDeserialize instead of
			// Gson's default reflection.
			gb.registerTypeAdapter(ImageTagVO.class, new ImageTagDeserialize());
			Gson myGson = gb.create();
			Type t = new TypeToken<ResourceDetailVO>() {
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
	public ResourceDetailVO getDataFromCache() {
		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<ResourceDetailVO> baseResult) {
		ResourceDetailVO resourceDetailList = baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, resourceDetailList,
				baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		String url = "";
		if(mitemType == ItemTypeEnum.active){
			url = (new StringBuilder(ZZSContant.PublicResourceIP).append(
					PublicResourceEnum.getActiveInfo.name())).toString();
		}else{
			url = (new StringBuilder(ZZSContant.ChannelIP).append(
					ChannelEnum.getResourceInfo.name())).toString();
			// String.format substitutes the channelKey from the inherited mMap into the channel
			// base URL; format arguments beyond the specifiers present are ignored.
			url = String.format(url, mMap.get("channelKey"));
		}
		return url;
	}
}
