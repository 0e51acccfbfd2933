package nf.framework.act;

import android.app.Activity;
import android.content.Intent;

import nf.framework.act.browser.InnerBrowserActivity;

/**
 * Starts the framework's own screens.
 */
public class NFIntentUtils {

	/**
	 * Opens url in the inner browser. TAG names the caller and travels as the browser's source
	 * extra; title is shown in the navigation bar (null lets the page title show).
	 */
	public static void intentToInnerBrowserAct(Activity activity, String TAG, String title, String url) {
		Intent intent = new Intent();
		intent.setClass(activity, InnerBrowserActivity.class);
		intent.putExtra(InnerBrowserActivity.INTENT_SOURCE, TAG);
		intent.putExtra(InnerBrowserActivity.INTENT_TITLE, title);
		intent.putExtra(InnerBrowserActivity.INTENT_URL, url);
		activity.startActivity(intent);
	}
}
