// Stand-in for the Yixin SDK's im.yixin.sdk.api.YXAPIBaseBroadcastReceiver (not served by any
// registry): on the Yixin client's broadcast it registers the subclass's app id with Yixin and
// then hands the message to onAfterYixinStart.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		YXMessageProtocol protocol = YXMessageProtocol.readFromIntent(intent);
		if (protocol == null) {
			return;
		}
		YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
		onAfterYixinStart(protocol);
	}

	protected abstract void onAfterYixinStart(YXMessageProtocol protocol);

	protected abstract String getAppId();
}
