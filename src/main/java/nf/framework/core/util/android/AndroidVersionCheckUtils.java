package nf.framework.core.util.android;

import android.os.Build;

/**
 * Which platform features the running Android version has.
 */
public class AndroidVersionCheckUtils {

	/**
	 * Android 3.0 (API 11) or later, where views can choose a software or hardware layer.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
