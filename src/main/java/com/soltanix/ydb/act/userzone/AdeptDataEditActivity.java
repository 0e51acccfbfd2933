/*
 * Shows a screen for entering an introduction text inside the base activity's main layout, with a
 * title-bar back button and a submit button. Clicking submit reads the trimmed text and shows a
 * dialog when nothing was entered. Going back finishes the activity and then runs a left-push
 * transition.
 */
package com.soltanix.ydb.act.userzone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.YdbBaseActivity;

public class AdeptDataEditActivity extends YdbBaseActivity implements
		View.OnClickListener {

	private EditText editView;
	private Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Inflated against mainlayout without attaching, so it gets that parent's layout params,
		// then added explicitly on the next line.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.useradept_edit_main, this.mainlayout, false);
		mainlayout.addView(mainView);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		top_textview.setText("简介");

		editView = (EditText) mainView
				.findViewById(R.id.useradept_edit_layout_mobile_view);
		button = (Button) mainView
				.findViewById(R.id.useradept_edit_layout_btn);
		button.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.equals(leftButton)) {
			this.onBackPressed();
		} else if (arg0.equals(button)) {
			// Trimming makes whitespace-only input count as empty, so "   " also triggers the
			// dialog.
			String data = editView.getText().toString().trim();
			if (TextUtils.isEmpty(data)) {
				showInfoDialog(this, "您未填写任何内容");
				return;
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		YdbTransitionUtility.LeftPushInTrans(this);
	}

}
