package nf.framework.expand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import nf.framework.expand.R;

/**
 * 加载等待框: a spinning progress bar on a transparent, untitled dialog.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, R.style.expand_progress_dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(getContext());
		layout.addView(new ProgressBar(getContext()));
		setContentView(layout);
	}

	/**
	 * Shows the dialog; a touch outside it closes it only when isCanceledOnTouchOutside is true.
	 */
	public void show(boolean isCanceledOnTouchOutside) {
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		show();
	}
}
