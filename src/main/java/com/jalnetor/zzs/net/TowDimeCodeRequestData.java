/*
 * Asks the public-resource service for the QR image URL of one item, named by app package, channel
 * key, item id and item type. onAsyncRequestCompleted passes the reply's retObj to the UI handler
 * as a string. resolveJsonToObject parses nothing, and both cache hooks return null.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class TowDimeCodeRequestData extends BaseRequestData<String> {

	public TowDimeCodeRequestData(Context context) {
		super(context, false);
	}
	
	public void getItemQrImageUrlData(String channelKey,int id,ItemTypeEnum itemType,AbsUIResquestHandler<String> absUIResquestHandler){
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", mcontext.getPackageName());
		params.put("channelKey", channelKey);
		params.put("id", String.valueOf(id));
		// The item type is sent as its enum constant name.
		params.put("itemType",itemType.name());
		super.requestDataFromNet(params, absUIResquestHandler);
	}

	@Override
	protected String resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}
	
	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO baseResult) {
		// The URL text is read straight from retObj with toString, not from the parsed entry.
		String imageUrl=baseResult.getRetObj().toString();
		absUIResquestHandler.onSuccessPostExecute(this,imageUrl, baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		// A fixed URL: unlike the search requests, the channel key is only sent as a parameter and
		// is never part of the path.
		return ZZSContant.PublicResourceIP
		+ ZZSContant.PublicResourceEnum.getItemQrImageUrl.name();
	}

}
