package nf.framework.core.util.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Two-press exit of the home screens: the first back press shows a hint, a second one within the
 * given time exits the client; after that time the next press counts as a first one again.
 */
public class ExitDoubleClick {

	private static final String DEFAULT_MESSAGE = "再按一次退出程序";

	private static ExitDoubleClick exitDoubleClick;

	private Activity mActivity;
	private boolean isOnExit = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			isOnExit = false;
		}
	};

	private ExitDoubleClick(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * One instance for the app; a call from another screen starts a fresh count for that screen.
	 */
	public static synchronized ExitDoubleClick getInstance(Activity activity) {
		if (exitDoubleClick == null || exitDoubleClick.mActivity != activity) {
			if (exitDoubleClick != null) {
				exitDoubleClick.handler.removeCallbacks(exitDoubleClick.resetRunnable);
			}
			exitDoubleClick = new ExitDoubleClick(activity);
		}
		return exitDoubleClick;
	}

	/**
	 * @param delayTime how long, in ms, the second press may follow the first
	 * @param msg the hint after the first press; empty shows "再按一次退出程序"
	 */
	public void doDoubleClick(long delayTime, String msg) {
		if (isOnExit) {
			handler.removeCallbacks(resetRunnable);
			isOnExit = false;
			exitDoubleClick = null;
			CloseActivityClass.exitClient(mActivity);
			// The pressed screen may be hosted in a tab parent that is not in the list.
			if (mActivity.getParent() != null) {
				mActivity.getParent().finish();
			}
			mActivity.finish();
		} else {
			isOnExit = true;
			Toast.makeText(mActivity, TextUtils.isEmpty(msg) ? DEFAULT_MESSAGE : msg,
					Toast.LENGTH_SHORT).show();
			handler.postDelayed(resetRunnable, delayTime);
		}
	}
}
