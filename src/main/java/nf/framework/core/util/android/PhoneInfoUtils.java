package nf.framework.core.util.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Facts about the phone and the installed app that requests and chat ids carry.
 */
public class PhoneInfoUtils {

	/**
	 * The Android release, e.g. "4.4.2" (callers prefix it with "android").
	 */
	public static String getOSVersionNum() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The phone's IMEI/MEID when the system hands it out, otherwise the device's ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// newer systems refuse the IMEI to ordinary apps
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * The installed app's versionCode; 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * The installed app's versionName, e.g. "2.1.0"; null when the package cannot be read.
	 */
	public static String getAppVersionNum(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : null;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * True when this app's process is the one the user sees.
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
