package nf.framework.expand.dialog;

import android.content.Context;
import android.os.Bundle;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nf.framework.expand.R;

/**
 * 对话框基类: a title bar (logo and text), a content area that the subclass fills in
 * setContentLayoutView, and up to two rows of buttons.
 * <p>
 * The views exist only once the dialog has been created, so callers call show() first and then
 * setTitleText, setBtnName and the like.
 */
public abstract class AbsBaseDialog extends Dialog implements View.OnClickListener {

	/** No buttons: the content handles its own choices. */
	private static final int Btn_None = 0;
	/** One button across the dialog (expand_dialog_btn_up). */
	private static final int Btn_Single = 1;
	/** A left and a right button (expand_dialog_btn_left, expand_dialog_btn_right). */
	private static final int Btn_Double = 2;

	private final int btnNum;
	protected LinearLayout titleLayout;
	protected ImageView titleImageView;
	protected TextView titleTextView;
	protected LinearLayout contentLayout;
	private View btnLayout;
	private View btnBottomLayout;
	private Button upBtn;
	private Button leftBtn;
	private Button rightBtn;
	private DialogLeftBtnOnClickListener dialogLeftBtnOnClickListener;
	private DialogRightBtnOnClickListener dialogRightBtnOnClickListener;

	/**
	 * @param btnNum how many buttons the dialog shows: 0, 1 or 2 (Btn_None, Btn_Single, Btn_Double)
	 */
	public AbsBaseDialog(Context context, int btnNum) {
		super(context, R.style.expand_base_dialog_style);
		this.btnNum = btnNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expand_base_dialog);

		titleLayout = (LinearLayout) findViewById(R.id.expand_dialog_title_layout);
		titleImageView = (ImageView) findViewById(R.id.expand_dialog_title_image);
		titleTextView = (TextView) findViewById(R.id.expand_dialog_title_view);
		contentLayout = (LinearLayout) findViewById(R.id.expand_dialog_content_layout);

		btnLayout = findViewById(R.id.expand_dialog_btn_layout);
		btnBottomLayout = findViewById(R.id.expand_dialog_btn_bottom_layout);
		upBtn = (Button) findViewById(R.id.expand_dialog_btn_up);
		leftBtn = (Button) findViewById(R.id.expand_dialog_btn_left);
		rightBtn = (Button) findViewById(R.id.expand_dialog_btn_right);
		upBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		// The button count chosen at construction decides which button row is shown.
		btnLayout.setVisibility(btnNum == Btn_None ? View.GONE : View.VISIBLE);
		upBtn.setVisibility(btnNum == Btn_Single ? View.VISIBLE : View.GONE);
		btnBottomLayout.setVisibility(btnNum >= Btn_Double ? View.VISIBLE : View.GONE);

		setContentLayoutView(contentLayout);
	}

	/**
	 * Fills the content area. Called once from onCreate, after the title and buttons are found, so
	 * a subclass may also change titleLayout here.
	 */
	protected abstract void setContentLayoutView(LinearLayout contentLayout);

	/**
	 * Shows the dialog; a touch outside it closes it only when isCanceledOnTouchOutside is true.
	 */
	public void show(boolean isCanceledOnTouchOutside) {
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		show();
	}

	public void setTitleText(String title) {
		titleLayout.setVisibility(View.VISIBLE);
		titleTextView.setText(title);
	}

	/**
	 * Sets the title logo and text; a logo resource of 0 hides the logo.
	 */
	public void setTitle(int logoResId, String title) {
		if (logoResId != 0) {
			titleImageView.setImageResource(logoResId);
			titleImageView.setVisibility(View.VISIBLE);
		} else {
			titleImageView.setVisibility(View.GONE);
		}
		setTitleText(title);
	}

	/**
	 * Names the single button, the left and the right button. A null name keeps that button's
	 * current text.
	 */
	public void setBtnName(String upBtnName, String leftBtnName, String rightBtnName) {
		if (upBtnName != null) {
			upBtn.setText(upBtnName);
		}
		if (leftBtnName != null) {
			leftBtn.setText(leftBtnName);
		}
		if (rightBtnName != null) {
			rightBtn.setText(rightBtnName);
		}
	}

	public void setDialogLeftBtnOnClickListener(DialogLeftBtnOnClickListener listener) {
		this.dialogLeftBtnOnClickListener = listener;
	}

	public void setDialogRightBtnOnClickListener(DialogRightBtnOnClickListener listener) {
		this.dialogRightBtnOnClickListener = listener;
	}

	/**
	 * Every button closes the dialog first; the left and right buttons then call their listener,
	 * if one is set.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (v == leftBtn) {
			if (dialogLeftBtnOnClickListener != null) {
				dialogLeftBtnOnClickListener.onButtonClick(v);
			}
		} else if (v == rightBtn) {
			if (dialogRightBtnOnClickListener != null) {
				dialogRightBtnOnClickListener.onButtonClick(v);
			}
		}
	}

	public interface DialogLeftBtnOnClickListener {
		void onButtonClick(View leftBtn);
	}

	public interface DialogRightBtnOnClickListener {
		void onButtonClick(View rightBtn);
	}
}
