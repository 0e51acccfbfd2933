/*
 * Broadcast receiver that registers the app with WeChat through ShareComponent on any broadcast it
 * receives.
 */
package cn.com.galvevio.share.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.galvevio.share.ShareComponent;

/**
 * 微信注册
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ShareComponent.registerWXAPI(context);
	}
}
