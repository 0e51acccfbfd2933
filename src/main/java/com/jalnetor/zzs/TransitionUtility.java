package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;

/**
 * Screen transitions, called right after startActivity or finish.
 */
public class TransitionUtility {

	/**
	 * The new screen pushes in from the right, the old one leaves to the left.
	 */
	public static void RightPushInTrans(Context context) {
		((Activity) context).overridePendingTransition(R.anim.common_push_left_in,
				R.anim.common_push_left_out);
	}

	/**
	 * Back: the screen below comes in from the left, the closing one leaves to the right.
	 */
	public static void LeftPushInTrans(Context context) {
		((Activity) context).overridePendingTransition(R.anim.common_push_right_in,
				R.anim.common_push_right_out);
	}

	/**
	 * The new screen rises from the bottom.
	 */
	public static void DownToTopInTrans(Context context) {
		((Activity) context).overridePendingTransition(R.anim.common_push_up_in,
				R.anim.common_push_up_out);
	}

	/**
	 * The closing screen drops to the bottom.
	 */
	public static void TopToDownInTrans(Context context) {
		((Activity) context).overridePendingTransition(R.anim.common_push_down_in,
				R.anim.common_push_down_out);
	}

	/**
	 * The new screen slides up over the current one.
	 */
	public static void SlideUpInTrans(Context context) {
		((Activity) context).overridePendingTransition(R.anim.common_slide_up_in,
				R.anim.common_slide_down_out);
	}
}
