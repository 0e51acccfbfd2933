/*
 * Base for tab screens in the app. It sets the title bar's left button to open search and the
 * right button to show an edit popup, and hides the second right button. Activity results go on to
 * the QR code handler. Back presses are consumed for a double-press exit unless a subclass turns
 * that off.
 */
package com.soltanix.ydb.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.soltanix.ydb.EditMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.statistic.MobStatisticUtils;

public class YdbTabBaseActivity extends YdbBaseActivity implements
		View.OnClickListener {
	protected ImageButton rightBtn2;
	/**
	 * Created in onCreate after the buttons are set up, and reused for every tap.
	 */
	private EditMenuPop editMenuPop;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses leftButton and rightButton, so super.onCreate must have bound them first.
		initTabView();

		editMenuPop = new EditMenuPop(this);
	}

	/**
	 * Alternate title bar for subclasses: a back icon on the left and both right buttons hidden;
	 * onClick still treats leftButton as the search button.
	 */
	protected void initMentorTabView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.GONE);

		rightBtn2 = (ImageButton) findViewById(R.id.common_base_toptitle_right_img2);
		rightBtn2.setVisibility(View.GONE);
	}

	private void initTabView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_search_btn);
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
		rightButton.setOnClickListener(this);

		rightBtn2 = (ImageButton) findViewById(R.id.common_base_toptitle_right_img2);
		rightBtn2.setVisibility(View.GONE);
	}

	public void onClick(View arg0) {

		if (arg0.equals(leftButton)) {
			// The statistics event is recorded before search opens.
			MobStatisticUtils.onEvent(this, "UMSearch");
			YdbIntentUtils.intentToYdbSearchListAct(this);
		} else if (arg0.equals(rightButton)) {
			// Shown only when not already showing, so repeated taps do not reopen it.
			if (editMenuPop != null && !editMenuPop.isShowing()) {
				editMenuPop.show();
			}
		} else if (arg0.equals(rightBtn2)) {
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result reaches the QR code handler after the superclass has handled it.
		YdbIntentUtils.onQrCodeActivityResult(this, requestCode, resultCode,
				data);
	}

	/**
	 * True by default; subclasses can turn it off to get normal back handling.
	 */
	private boolean isDoubleClickExit = true;

	public void setDoubleClickExit(boolean isDoubleClickExit) {
		this.isDoubleClickExit = isDoubleClickExit;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isDoubleClickExit) {
			// Back is consumed here; ExitDoubleClick gets 2000 as its interval and an empty
			// message.
			ExitDoubleClick.getInstance(YdbTabBaseActivity.this)
					.doDoubleClick(2000, "");
			return true;
		}

		// Other keys, and back when double-press exit is off, get default handling.
		return super.onKeyDown(keyCode, event);
	}
}
