// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.utils.LogUtil (not served by any registry):
// the plain logger the app calls, writing to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
