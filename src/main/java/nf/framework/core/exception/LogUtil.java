package nf.framework.core.exception;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the framework. Debug, info and warning lines are written only while OpenBug is on;
 * errors are always written. The tag is either a string or, for a context, its class's simple
 * name.
 */
public class LogUtil {

	/**
	 * Debug switch of the whole app: also turns on Umeng's debug mode and the Paho trace.
	 */
	public static boolean OpenBug = false;

	public static void d(String tag, String msg) {
		if (OpenBug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(Context context, String msg) {
		d(getTag(context), msg);
	}

	public static void i(String tag, String msg) {
		if (OpenBug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(Context context, String msg) {
		i(getTag(context), msg);
	}

	public static void w(String tag, String msg) {
		if (OpenBug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Context context, String msg) {
		e(getTag(context), msg);
	}

	private static String getTag(Context context) {
		return context == null ? "LogUtil" : context.getClass().getSimpleName();
	}
}
