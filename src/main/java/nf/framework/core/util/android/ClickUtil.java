package nf.framework.core.util.android;

/**
 * Guards against a second tap opening the same screen or action twice.
 */
public class ClickUtil {

	/** Taps closer together than this count as one double tap. */
	private static final long FAST_CLICK_INTERVAL = 500;

	private static long lastClickTime = 0;

	/**
	 * True when the previous tap (anywhere in the app) was less than 500 ms ago; otherwise this tap
	 * becomes the previous one and false is returned.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
