package nf.framework.expand.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import nf.framework.expand.R;

/**
 * Toast with an icon above the text, shown in the middle of the screen.
 */
public class NFToast {

	/** Short toast with the warning icon. */
	public static void toastWarnning(Context context, String text) {
		toast(context, R.drawable.toast_icon_warnning, text, Toast.LENGTH_SHORT);
	}

	/** Short toast with the success icon. */
	public static void toastSuccess(Context context, String text) {
		toast(context, R.drawable.toast_icon_success, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param iconRes drawable shown above the text
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void toast(Context context, int iconRes, String text, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.expand_toast, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.expand_toast_iv);
		iconView.setImageResource(iconRes);
		TextView textView = (TextView) view.findViewById(R.id.expand_toast_tv);
		textView.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
