package nf.framework.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the chat messages write them, "yyyy-MM-dd HH:mm:ss" in local time.
 * The "unix timestamps" here are milliseconds since 1970, as Date.getTime gives them.
 */
public class DateUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getNowTime() {
		return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date());
	}

	/**
	 * Milliseconds to "yyyy-MM-dd HH:mm:ss"; 0 gives the epoch in local time.
	 */
	public static String unixTimestampToDate(long timestamp) {
		return unixTimestampToDate(timestamp, DEFAULT_PATTERN);
	}

	/**
	 * Milliseconds in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd".
	 */
	public static String unixTimestampToDate(long timestamp, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to milliseconds; a string that does not parse gives the current time.
	 */
	public static long dateToUnixTimestamp(String date) {
		Date parsed = parse(date);
		return parsed != null ? parsed.getTime() : dateToUnixTimestamp();
	}

	/**
	 * The current time in milliseconds.
	 */
	public static long dateToUnixTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd" taken as midnight; null when neither parses.
	 */
	public static Date parse(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	/**
	 * True when the two times lie less than window milliseconds apart, in either order.
	 */
	public static boolean isCloseEnough(long time1, long time2, long window) {
		return Math.abs(time1 - time2) < window;
	}

	/**
	 * The same for two "yyyy-MM-dd HH:mm:ss" strings; false when either does not parse.
	 */
	public static boolean isCloseEnough(String date1, String date2, long window) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		if (d1 == null || d2 == null) {
			return false;
		}
		return isCloseEnough(d1.getTime(), d2.getTime(), window);
	}

	/**
	 * A list time as people say it: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" earlier
	 * today, "昨天 HH:mm" and "前天 HH:mm" for the two days before, "yyyy-MM-dd" for anything older
	 * or in the future. An empty or unparsable string gives "".
	 */
	public static String friendly_time(String date) {
		Date time = parse(date);
		if (time == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		long diff = now.getTimeInMillis() - time.getTime();
		if (diff < 0) {
			return unixTimestampToDate(time.getTime(), "yyyy-MM-dd");
		}

		Calendar today = (Calendar) now.clone();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long startOfToday = today.getTimeInMillis();
		today.add(Calendar.DAY_OF_MONTH, -1);
		long startOfYesterday = today.getTimeInMillis();
		today.add(Calendar.DAY_OF_MONTH, -1);
		long startOfDayBefore = today.getTimeInMillis();

		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		} else if (time.getTime() >= startOfToday) {
			return (diff / HOUR) + "小时前";
		} else if (time.getTime() >= startOfYesterday) {
			return "昨天 " + unixTimestampToDate(time.getTime(), "HH:mm");
		} else if (time.getTime() >= startOfDayBefore) {
			return "前天 " + unixTimestampToDate(time.getTime(), "HH:mm");
		}
		return unixTimestampToDate(time.getTime(), "yyyy-MM-dd");
	}
}
