package nf.framework.core.util.android;

import android.content.Context;

/**
 * Converts between dp and pixels on the device's screen.
 */
public class DensityUtil {

	/**
	 * dp to pixels, rounded: 10 dp on a 1.5 density screen give 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
