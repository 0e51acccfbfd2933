// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI (not served by any
// registry), made by WeiboShareSDK.createWeiboAPI. The SDK's share request (a message of text and
// image objects) is flattened here into its text and image.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public interface IWeiboShareAPI {

	boolean registerApp();

	/** Hands the message to the Weibo client; false when it could not be sent. */
	boolean sendRequest(Activity activity, String text, Bitmap image);

	/** Reads the Weibo client's response from the intent; false when it carries none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
