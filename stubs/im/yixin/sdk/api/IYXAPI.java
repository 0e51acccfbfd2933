// Stand-in for the Yixin SDK's im.yixin.sdk.api.IYXAPI (not served by any registry), made by
// YXAPIFactory.createYXAPI. The SDK's send request (a web page message for a chat or the
// timeline) is flattened here into its fields.
package im.yixin.sdk.api;

import android.graphics.Bitmap;

public interface IYXAPI {

	boolean registerApp();

	/** Hands a web page message to Yixin; false when it could not be sent. */
	boolean sendRequest(String webpageUrl, String title, String description, Bitmap thumb, boolean toTimeline);
}
