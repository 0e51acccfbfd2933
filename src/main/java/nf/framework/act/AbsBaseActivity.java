package nf.framework.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetor.zzs.R;

import nf.framework.expand.dialog.ProgressDialog;

/**
 * Base screen of the framework: a navigation bar (left button, title, right button, all hidden
 * but the title until a subclass shows them) over mainlayout, the vertical content area that
 * subclasses inflate their views into.
 */
public abstract class AbsBaseActivity extends FragmentActivity {

	protected LinearLayout navigationBarLayout;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView top_textview;
	protected LinearLayout mainlayout;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_basemain);
		navigationBarLayout = (LinearLayout) findViewById(R.id.common_basemain_navigationbar_layout);
		leftButton = (ImageButton) findViewById(R.id.common_base_toptitle_left_img);
		rightButton = (ImageButton) findViewById(R.id.common_base_toptitle_right_img);
		top_textview = (TextView) findViewById(R.id.common_base_top_title_textview);
		mainlayout = (LinearLayout) findViewById(R.id.common_basemain_main_layout);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/** A short toast with the given text. */
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the waiting dialog; calls while it shows keep the one dialog. A touch outside does not
	 * close it.
	 */
	public void showProgressBar() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show(false);
		}
	}

	/** Closes the waiting dialog if it shows. */
	public void dismissProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Takes removeFrag off the container and shows addFrag in it, with a short fade. Nothing
	 * changes when addFrag is already there.
	 */
	public void setFragmentViewTimeShort(FragmentManager fragmentManager, int containerId, Fragment removeFrag,
			Fragment addFrag) {
		if (addFrag == null || addFrag.isAdded()) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.common_fade_in_short, R.anim.common_fade_out_short);
		if (removeFrag != null && removeFrag.isAdded()) {
			transaction.remove(removeFrag);
		}
		transaction.add(containerId, addFrag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing would leak the window of the finished screen.
		dismissProgressBar();
		super.onDestroy();
	}
}
