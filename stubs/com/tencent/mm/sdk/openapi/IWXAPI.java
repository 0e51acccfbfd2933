// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any registry),
// made by WXAPIFactory.createWXAPI. The SDK's send request (a web page message for a chat or the
// timeline) is flattened here into its fields.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a web page message to WeChat; false when it could not be sent. */
	boolean sendReq(String webpageUrl, String title, String description, Bitmap thumb, boolean toTimeline);
}
