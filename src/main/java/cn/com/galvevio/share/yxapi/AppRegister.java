/*
 * Yixin broadcast receiver built on the SDK base class; it supplies the app id and does nothing
 * after Yixin starts.
 */
package cn.com.galvevio.share.yxapi;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

/**
 * 易信注册
 */
public class AppRegister extends YXAPIBaseBroadcastReceiver {

	@Override
	protected void onAfterYixinStart(YXMessageProtocol protocol) {
	}

	@Override
	protected String getAppId() {
		return "YOUR_YIXIN_APP_ID";
	}
}
