// Stand-in for the Yixin SDK's im.yixin.sdk.channel.YXMessageProtocol (not served by any
// registry): what the Yixin client's broadcast carries, here its command (the broadcast action).
package im.yixin.sdk.channel;

import android.content.Intent;

public class YXMessageProtocol {

	private final String command;

	private YXMessageProtocol(String command) {
		this.command = command;
	}

	/** Null when the intent carries no command. */
	public static YXMessageProtocol readFromIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return null;
		}
		return new YXMessageProtocol(intent.getAction());
	}

	public String getCommand() {
		return command;
	}
}
