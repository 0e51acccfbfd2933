// Stand-in for the Yixin SDK's im.yixin.sdk.channel.YXMessageProtocol (not served by any
// registry): what the Yixin client's broadcast carries; read only when it has a command (the
// broadcast action).
package im.yixin.sdk.channel;

import android.content.Intent;

public class YXMessageProtocol {

	/** Null when the intent carries no command. */
	public static YXMessageProtocol readFromIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return null;
		}
		return new YXMessageProtocol();
	}
}
