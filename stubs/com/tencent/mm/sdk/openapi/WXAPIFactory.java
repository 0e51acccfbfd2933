// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
// registry). There is no WeChat client here: registering the app and sending do not succeed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(String webpageUrl, String title, String description, Bitmap thumb,
					boolean toTimeline) {
				return false;
			}
		};
	}
}
