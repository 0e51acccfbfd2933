package nf.framework.core.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the ConnectivityManager reports it.
 */
public class CheckInternet {

	/**
	 * True when there is an active network and it is connected (any type: wifi, mobile, ...).
	 */
	public static boolean checkInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
