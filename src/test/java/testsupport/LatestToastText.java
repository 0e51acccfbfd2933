package testsupport;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/**
 * The text of the latest toast, plain (Toast.makeText) or the framework's icon toast (NFToast,
 * whose text sits in its own view).
 */
public final class LatestToastText {

	private LatestToastText() {
	}

	public static String get() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		if (view != null) {
			TextView text = view.findViewById(nf.framework.expand.R.id.expand_toast_tv);
			if (text != null) {
				return text.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
