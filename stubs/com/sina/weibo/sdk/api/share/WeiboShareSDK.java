// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served by any
// registry). There is no Weibo client here: registering and sending do not succeed, and a response
// is handled only when the intent carries one (as the client would send it).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, String text, Bitmap image) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.fromBundle(extras);
				response.onResponse(baseResponse);
				return true;
			}
		};
	}
}
