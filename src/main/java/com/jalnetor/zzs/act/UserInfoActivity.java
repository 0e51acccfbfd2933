/*
 * Shows the logged-in user's profile and lets the user edit and save it, or log out. onResume
 * fetches the profile while userInfo is still null. The request handler fills the fields and
 * returns the screen to read-only mode. The edit button enables the fields, and the bottom button
 * either sends the edited values or, outside edit mode, clears the stored login and leaves. Email
 * suggestions come from a cursor adapter over a database opened in initView and closed in
 * onDestroy; back leaves edit mode first and closes the screen only on a second press.
 */
package com.jalnetor.zzs.act;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.SpinnerListCursorAdpter;
import com.jalnetor.zzs.frame.UserDbDataUtils;
import com.jalnetor.zzs.net.UserInfoRequestData;
import com.jalnetor.zzs.vo.UserInfoVO;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class UserInfoActivity extends AbsBaseActivity implements
		View.OnClickListener {
	private ImageView logoView;
	private EditText nickNameView, accountView, trueNameView, areaView,
			addressView, postCodeView;
	private AutoCompleteTextView emailView;
	private RadioGroup sexRadioView;
	private RadioButton maleBtn, femaleBtn;
	private Button btnView;
	/**
	 * Decides what the bottom button and the back key do; it is set through setEditTextEnable and
	 * reset in onBackPressed.
	 */
	private boolean isEditState;
	/**
	 * Null until the first successful load; each successful load or update replaces it with the
	 * returned object.
	 */
	private UserInfoVO userInfo;
	SpinnerListCursorAdpter adpter;
	/**
	 * Held so onDestroy can close the database that getCursorAdpter opened.
	 */
	private SQLiteDatabase emailDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Inflated without attaching and then added explicitly to mainlayout.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.userinfo_main, mainlayout, false);
		mainlayout.addView(mainView);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
		rightButton.setOnClickListener(this);
		top_textview.setText("个人信息");

		logoView = (ImageView) findViewById(R.id.userinfo_layout_logo_view);
		nickNameView = (EditText) findViewById(R.id.userinfo_main_nickname_view);
		accountView = (EditText) findViewById(R.id.userinfo_main_account_view);
		emailView = (AutoCompleteTextView) findViewById(R.id.userinfo_main_email_view);
		// The adapter is built now but attached only in edit mode; a threshold of 1 shows
		// suggestions after the first typed character.
		adpter = getCursorAdpter(this, 0);
		emailView.setThreshold(1);
		trueNameView = (EditText) findViewById(R.id.userinfo_main_truename_view);
		sexRadioView = (RadioGroup) findViewById(R.id.userinfo_main_sex_radioGroup);
		maleBtn = (RadioButton) findViewById(R.id.userinfo_main_sex_radioMale);
		femaleBtn = (RadioButton) findViewById(R.id.userinfo_main_sex_radioFemale);
		areaView = (EditText) findViewById(R.id.userinfo_main_area_view);
		addressView = (EditText) findViewById(R.id.userinfo_main_address_view);
		postCodeView = (EditText) findViewById(R.id.userinfo_main_postcode_view);
		btnView = (Button) findViewById(R.id.userinfo_main_btn);
		btnView.setOnClickListener(this);

		// Screen starts read-only until the user taps edit.
		setEditTextEnable(false);

		sexRadioView
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Changes the avatar preview as soon as the sex choice changes, before
					// anything is saved.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == maleBtn.getId()) {
							logoView.setImageResource(ZZSManager
									.getSexResId(UserInfoVO.SexType.male));
						} else if (checkedId == femaleBtn.getId()) {
							logoView.setImageResource(ZZSManager
									.getSexResId(UserInfoVO.SexType.female));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			this.onBackPressed();
		} else if (v.equals(rightButton)) {
			setEditTextEnable(true);
		} else if (v.equals(btnView)) {
			// Clicks are ignored until the profile has loaded, so the button never acts on missing
			// data.
			if(userInfo==null) return;
			if (isEditState) {
				// Only the nickname, true name, email and sex are copied into userInfo; the
				// account, area, address and post code fields are not.
				String nickName = nickNameView.getText().toString().trim();
				String trueName = trueNameView.getText().toString().trim();
				String email = emailView.getText().toString().trim();

				userInfo.setNickName(nickName);
				userInfo.setTrueName(trueName);
				userInfo.setEmail(email);
				userInfo.setSexType(maleBtn.isChecked() ? UserInfoVO.SexType.male
						: UserInfoVO.SexType.female);
				updateUserInfo(userInfo);
			} else {
				// Outside edit mode the button logs out by clearing the stored user data and then
				// leaving the screen.
				UserInfoSharepre.getInstance(this).ClearUserInfo();
				ZZSManager.showToast(getApplicationContext(), "账户已退出");
				onBackPressed();
			}
		}
	}

	/**
	 * Sole place that turns edit mode on, so the flag, field states, button look and email adapter
	 * always change together.
	 */
	private void setEditTextEnable(boolean enable) {
		isEditState = enable;
		nickNameView.setEnabled(enable);
		accountView.setEnabled(enable);
		if(enable) emailView.setAdapter(adpter);
		else emailView.setAdapter((SpinnerListCursorAdpter) null);
		emailView.setEnabled(enable);
		trueNameView.setEnabled(enable);
		areaView.setEnabled(enable);
		addressView.setEnabled(enable);
		postCodeView.setEnabled(enable);
		sexRadioView.setEnabled(enable);
		maleBtn.setEnabled(enable);
		femaleBtn.setEnabled(enable);
		setButtonState(enable);
	}

	private void setButtonState(boolean isEdit) {
		if (isEdit) {
			btnView.setText("完成");
			btnView.setTextColor(getResources().getColor(
					R.color.login_btn_bg_stroke));
			btnView.setBackgroundResource(R.drawable.login_btn_selector);
		} else {
			btnView.setText("退出账户");
			btnView.setTextColor(getResources().getColor(
					R.color.logout_btn_bg_stroke));
			btnView.setBackgroundResource(R.drawable.logout_btn_selector);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only when no profile is held yet, so returning to the screen does not refetch or
		// overwrite the shown values.
		if (userInfo == null)
			loadData();
	}

	private void loadData() {
		UserInfoRequestData RequestData = new UserInfoRequestData(this);
		RequestData.requestUserInfoData(getAbsUIResquestHandler(false));
		RequestData.excute();
	}

	private void updateUserInfo(UserInfoVO userInfo) {
		UserInfoRequestData requestData = new UserInfoRequestData(this);
		requestData
				.updateUserInfoData(userInfo, getAbsUIResquestHandler(true));
		requestData.excute();
	}

	/**
	 * Load and update share this handler: it shows progress before the request, shows a toast on
	 * failure and dismisses progress when the request completes.
	 */
	private AbsUIResquestHandler<UserInfoVO> getAbsUIResquestHandler(
			final boolean isupdate) {
		AbsUIResquestHandler<UserInfoVO> uiHandler = new AbsUIResquestHandler<UserInfoVO>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				showProgressBar();
			}

			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> baseRequestData, UserInfoVO result,
					boolean hasMore) {
				// A non-null result replaces userInfo; each text field is set only when its value
				// is non-null, so missing values keep what is already shown.
				if (result != null) {
					userInfo = result;
					if (result.getNickName() != null)
						nickNameView.setText(result.getNickName());
					if (result.getUserName() != null)
						accountView.setText(result.getUserName());
					if (result.getEmail() != null)
							emailView.setText(result.getEmail());
					if (result.getTrueName() != null)
						trueNameView.setText(result.getTrueName());
					if (result.getAddress() != null)
						addressView.setText(result.getAddress());
					ZZSManager.getSexResId(result.getSexType());
					maleBtn.setChecked(result.getSexType().equals(UserInfoVO.SexType.male));
					femaleBtn.setChecked(result.getSexType().equals(UserInfoVO.SexType.female));
				} 
				// Runs even when the result is null, so a successful load or update always ends in
				// read-only mode.
				setEditTextEnable(false);
			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String message) {
				ZZSManager.showToast(UserInfoActivity.this, message);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				dismissProgressBar();
			}
		};
		return uiHandler;
	}

	@Override
	protected void onDestroy() {
		// The adapter's cursor is detached before the database is closed below.
		if (adpter != null) {
			adpter.changeCursor(null);
		}
		if (emailDb != null) {
			emailDb.close();
			emailDb = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves edit mode without saving; a press outside edit mode
		// closes the screen.
		if (isEditState) {
			isEditState = false;
			setEditTextEnable(isEditState);
		} else {
			super.onBackPressed();
			// Applies the slide transition after the superclass handling and before finish.
			TransitionUtility.LeftPushInTrans(this);
			finish();
		}
	}
	
	/**
	 * Opens the user database, keeps it in emailDb for onDestroy, and returns an adapter created
	 * with no cursor, the flag 1 and the given type.
	 */
	public SpinnerListCursorAdpter getCursorAdpter(Context mcontext,int type)
	{
		UserDbDataUtils dbsource = new UserDbDataUtils(mcontext);
		SQLiteDatabase database = dbsource.open().getmDb();
		emailDb = database;
		SpinnerListCursorAdpter adpter = new SpinnerListCursorAdpter(mcontext,
				null, 1, database,type);
		return adpter;
	}
}
