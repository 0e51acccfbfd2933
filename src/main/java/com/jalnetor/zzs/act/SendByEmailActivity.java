/*
 * Shows an address field whose suggestions come from a cursor adapter over a local user database,
 * and checks the typed address when the send button is tapped. initView builds the screen and,
 * through getCursorAdpter, opens the database and keeps it in emailDb. onDestroy later releases
 * the adapter's cursor and closes that same database, so the two steps stay paired.
 */
package com.jalnetor.zzs.act;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.SpinnerListCursorAdpter;
import com.jalnetor.zzs.frame.UserDbDataUtils;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.util.PatternUtil;

/**
 * <p>
 * Title: SendByEmailActivity
 * </p>
 */
public class SendByEmailActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Holds the text that onClick validates; its adapter is the cursor adapter built in initView.
	 */
	private AutoCompleteTextView autoCompleteTextView;

	private Button sendBtn;

	/**
	 * Database opened by getCursorAdpter and kept only so onDestroy can close it; set back to null
	 * once closed.
	 */
	private SQLiteDatabase emailDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.sendbyemail_main, mainlayout, false);
		mainlayout.addView(mainView);
		top_textview.setText("打包下载");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		//邮箱列表加载
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.sendbyemail_main_email_edt);
		SpinnerListCursorAdpter adpter = getCursorAdpter(this, 0);

		// A threshold of 1 makes suggestions appear after the first typed character.
		autoCompleteTextView.setThreshold(1);
		autoCompleteTextView.setAdapter(adpter);

		sendBtn = (Button) findViewById(R.id.sendbyemail_main_send_btn);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(sendBtn)) {
			String _email = autoCompleteTextView.getText().toString();
			// An empty entry and a malformed entry each get their own toast; an address that
			// passes PatternUtil.checkEmail produces no toast.
			if (TextUtils.isEmpty(_email)) {
				showAlert(this, getString(R.string.email_empty_info));
			} else {
				if (!PatternUtil.checkEmail(_email)) {
					showAlert(this, getString(R.string.email_refer_info));
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// changeCursor(null) closes the adapter's current cursor, and doing it before closing
		// emailDb keeps the cursor from outliving its database.
		if (autoCompleteTextView != null && autoCompleteTextView.getAdapter() instanceof CursorAdapter) {
			((CursorAdapter) autoCompleteTextView.getAdapter()).changeCursor(null);
		}
		if (emailDb != null) {
			emailDb.close();
			emailDb = null;
		}
		super.onDestroy();
	}

	private void showAlert(Context context, String message) {
		ZZSManager.showToast(context, message);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(SendByEmailActivity.this);
	}

	/**
	 * Opens the user database, records it in emailDb, and returns an adapter that starts with no
	 * cursor but is given the database and type to query with. type is passed through unchanged;
	 * initView uses 0. Each call replaces emailDb, so onDestroy closes only the database from the
	 * latest call.
	 */
	public SpinnerListCursorAdpter getCursorAdpter(Context mcontext, int type) {
		UserDbDataUtils dbsource = new UserDbDataUtils(mcontext);
		SQLiteDatabase database = dbsource.open().getmDb();
		emailDb = database;
		return new SpinnerListCursorAdpter(mcontext, null, CursorAdapter.FLAG_AUTO_REQUERY, database, type);
	}
}
