package nf.framework.expand.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import nf.framework.expand.R;

/**
 * 提示对话框: a text message with a left and a right button, or with one button when built with a
 * button count of 1.
 */
public class BaseDialog extends AbsBaseDialog {

	private TextView contentView;

	public BaseDialog(Context context) {
		this(context, 2);
	}

	/**
	 * @param btnNum 1 shows only the single button, 2 the left and right buttons
	 */
	public BaseDialog(Context context, int btnNum) {
		super(context, btnNum);
	}

	@Override
	protected void setContentLayoutView(LinearLayout contentLayout) {
		contentView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.expand_dialog_txt_part,
				contentLayout, false);
		contentLayout.addView(contentView);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/** The message view, e.g. to change its gravity. */
	public TextView getContentView() {
		return contentView;
	}
}
