/*
 * Sends QR-code requests to the public resource service and hands the raw response entry to the UI
 * handler as a String. Each request method stores its target endpoint in pubResourceEnum before
 * calling requestDataFromNet, and buildUrl appends that enum to the public resource base URL.
 */
package com.jalnetor.zzs.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSContant.PublicResourceEnum;
import com.jalnetor.zzs.vo.BaseResultVO;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class QrCodeRequestData extends BaseRequestData<String> {
	PublicResourceEnum pubResourceEnum;

	public QrCodeRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void handleQrCodeRequestData(String qrCodeStr , AbsUIResquestHandler<String> requestHandler) {
		pubResourceEnum = PublicResourceEnum.handleQrCodeRequest;
		Map<String, String> map = new HashMap<String, String>();
		map.put("qrCodeStr", qrCodeStr);
		
		requestDataFromNet(map, requestHandler,true);
	}

	public void getQrUrlRequestData(String action , String param, AbsUIResquestHandler<String> requestHandler) {
		pubResourceEnum = PublicResourceEnum.getQrUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		map.put("param", param);
		
		// Unlike handleQrCodeRequestData, this uses the two-argument requestDataFromNet overload.
		requestDataFromNet(map, requestHandler);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<String> baseResult) {
		// Without a handler the response is dropped; the hasNext flag is passed through unchanged.
		if (absUIResquestHandler != null) {
			absUIResquestHandler.onSuccessPostExecute(this,
					baseResult.getEntry(), baseResult.isHasNext());
		}
	}

	@Override
	protected String buildUrl() {
		StringBuilder url = new StringBuilder(ZZSContant.PublicResourceIP).append(pubResourceEnum);
		return url.toString();
	}

	@Override
	protected String resolveJsonToObject(String jsonData) {
		// No parsing happens here: the JSON text itself is the result, so callers receive it
		// verbatim.
		return jsonData;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}

}
