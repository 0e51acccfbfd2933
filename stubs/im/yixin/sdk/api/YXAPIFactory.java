// Stand-in for the Yixin SDK's im.yixin.sdk.api.YXAPIFactory (not served by any registry). There
// is no Yixin client here: registering the app and sending do not succeed.
package im.yixin.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;

public class YXAPIFactory {

	public static IYXAPI createYXAPI(Context context, String appId) {
		return new IYXAPI() {

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean sendRequest(String webpageUrl, String title, String description, Bitmap thumb,
					boolean toTimeline) {
				return false;
			}
		};
	}
}
