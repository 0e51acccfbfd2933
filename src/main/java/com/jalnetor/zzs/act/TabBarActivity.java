/*
 * Hosts the tabbed main screen with a left sliding menu that holds the user's login area. onCreate
 * sets StrictMode policies before the superclass builds the screen and sizes the menu from the
 * display width. It then wires the header buttons and a two-entry popup, handles at most one
 * launch extra (other-app data wins over an ad) and starts an update check. Every click goes
 * through the single onClick, which logs a statistics event and opens the matching screen.
 * onResume refreshes the menu's login state, and a scan result comes back through onActivityResult
 * under request code 1.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.expand.popup.ListItemDisplayAction;
import nf.framework.statistic.MobStatisticUtils;

public class TabBarActivity extends ZZSTabBarActivity implements
		View.OnClickListener, UmengUpdateListener {
	/**
	 * Obtained in onCreate after the behind view is set; the left header button toggles it open
	 * and closed.
	 */
	private SlidingMenu slidingMenu = null;
	private TextView userNameTxt, mobileTxt;
	private Button loginBtn, registerBtn;
	private ImageView logoView;
	private View loginLayout, unloginLayout;
	private ListItemDisplayAction listItemDisplayAction;
	/**
	 * These values are both the ids given to the popup items and their insertion positions (search
	 * added first, scan second), so the index test in onItemClick matches either way.
	 */
	private static final int Action_item_Search = 0x000;
	private static final int Action_item_Scan = 0x001;
	/**
	 * Keys of the launch extras read in onCreate; each is removed once handled so a later read of
	 * the same intent does not repeat the action.
	 */
	public static final String Intent_Ad = "intent-ad";
	public static final String Intent_OtherAppData = "intent-otherAppData";

	InitDataParser initDataParser = new InitDataParser(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the thread and VM policies are already active while the
		// superclass builds the view.
		DealNetworkOnMainThreadException();
		super.onCreate(savedInstanceState);
		// Must run before initBasicView, whose findViewById calls look up the slidingmenu_*
		// widgets inside this layout.
		setBehindContentView(R.layout.slidingmenu_layout);

		slidingMenu = getSlidingMenu();

		slidingMenu.setMode(SlidingMenu.LEFT);
		// Only a drag that starts at the screen edge opens the menu, leaving swipes elsewhere to
		// the content.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Shadow is 1/40 and the still-visible content strip 1/6 of the display width; for a 720
		// px display that gives an 18 px shadow and a 120 px offset, so the open menu spans 600
		// px.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 40);
		int behindOffset = getWindowManager().getDefaultDisplay().getWidth() / 6;
		slidingMenu.setBehindOffset(behindOffset);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4f);
		// A scale of 0 keeps the menu fixed in place while the content slides over it.
		slidingMenu.setBehindScrollScale(0f);

		initBasicView();
		OtherAppIntentDataVO otherAppIntentData = (OtherAppIntentDataVO) getIntent()
				.getSerializableExtra(Intent_OtherAppData);
		// Other-app data takes priority; the ad extra is only checked when it is absent.
		if (otherAppIntentData != null) {
			getIntent().removeExtra(Intent_OtherAppData);
			AdUtils.onOtherAppDataIntent(this, otherAppIntentData);
		} else {
			AdVO adVO = (AdVO) getIntent().getSerializableExtra(Intent_Ad);
			if (adVO != null) {
				getIntent().removeExtra(Intent_Ad);
				AdUtils.onAdEvent(this, adVO);
			}
		}

		// 不管WiFi、非WiFi情况下都进行自动更新检查
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		UmengUpdateAgent.update(this);
		// 设置更新监听
		UmengUpdateAgent.setUpdateListener(this);
	}

	@SuppressLint("ResourceAsColor")
	private void initBasicView() {
		leftButton.setImageResource(R.drawable.common_navigate_sidebar_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		rightButton.setImageResource(R.drawable.common_navigate_more_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		top_textview.setOnClickListener(this);
		top_textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_drop_down, 0);
		top_textview
				.setBackgroundResource(R.drawable.common_navigate_btn_selector);

		indicator.setTabViewTextColor(R.color.res_tab_font_selector);
		indicator.setTabViewTextSize(16);

		unloginLayout = findViewById(R.id.slidingmenu_unlogin_layout);
		logoView = (ImageView) findViewById(R.id.slidingmenu_layout_logo_view);
		logoView.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.slidingmenu_layout_login_btn);
		loginBtn.setOnClickListener(this);
		registerBtn = (Button) findViewById(R.id.slidingmenu_layout_register_btn);
		registerBtn.setOnClickListener(this);

		loginLayout = findViewById(R.id.slidingmenu_login_layout);
		userNameTxt = (TextView) findViewById(R.id.sliddingmenu_layout_username_view);
		mobileTxt = (TextView) findViewById(R.id.sliddingmenu_layout_edit_view);
		loginLayout.setOnClickListener(this);

		listItemDisplayAction = new ListItemDisplayAction(this);
		listItemDisplayAction.setRootViewBackgroundColor(getResources()
				.getColor(R.color._39434b));

		ListItemDisplayAction.ListActionItem searchItem = new ListItemDisplayAction.ListActionItem(Action_item_Search, "搜    索",
				getResources().getDrawable(R.drawable.menu_search_logo));
		ListItemDisplayAction.ListActionItem qrItem = new ListItemDisplayAction.ListActionItem(Action_item_Scan, "扫一扫",
				getResources().getDrawable(R.drawable.menu_scan_logo));
		listItemDisplayAction.addActionItem(searchItem);
		listItemDisplayAction.addActionItem(qrItem);
		listItemDisplayAction
				.setOnActionItemClickListener(new ListItemDisplayAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(ListItemDisplayAction source,
							View currentView, int index) {
						if (index == Action_item_Search) {
							MobStatisticUtils.onEvent(TabBarActivity.this,
									"UMSearch");
							IntentUtils.intentToSearchAct(TabBarActivity.this);
						} else if (index == Action_item_Scan) {
							MobStatisticUtils.onEvent(TabBarActivity.this,
									"UMQrCode");
							// Request code 1 is the one onActivityResult checks to receive the
							// scanned code.
							IntentUtils.intentToCaptureAct(TabBarActivity.this,1);
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		// Views are matched one after another; a click on any other view does nothing.
		if (v.equals(top_textview)) {
			MobStatisticUtils.onEvent(this, "UMChangedChannel");
			IntentUtils.intentToChannelListAct(TabBarActivity.this, Intent_TO_Channel);
		} else if (v.equals(leftButton)) {
			MobStatisticUtils.onEvent(this, "UMSliderLeft");
			slidingMenu.toggle();
		} else if (v.equals(rightButton)) {
			MobStatisticUtils.onEvent(this, "UMFind");
			if (listItemDisplayAction != null) {
				listItemDisplayAction.show(rightButton);
			}
		} else if (v.equals(logoView)) {
			// The avatar opens profile editing when logged in and the login screen otherwise, each
			// logged with its own event label.
			if (UserInfoSharepre.getInstance(getApplicationContext())
					.getLoginState()) {
				MobStatisticUtils.onEvent(this, "UMUserCenter", "修改用户信息");
				IntentUtils.intentToUserInfoAct(TabBarActivity.this);
			} else {
				MobStatisticUtils.onEvent(this, "UMUserCenter", "登录");
				IntentUtils.intentToLoginRegisterAct(TabBarActivity.this, LoginRegisterActivity.Type_Login);
			}
		} else if (v.equals(loginBtn)) {
			MobStatisticUtils.onEvent(this, "UMUserCenter", "登录");
			IntentUtils.intentToLoginRegisterAct(TabBarActivity.this, LoginRegisterActivity.Type_Login);
		} else if (v.equals(registerBtn)) {
			MobStatisticUtils.onEvent(this, "UMUserCenter", "注册");
			IntentUtils.intentToLoginRegisterAct(TabBarActivity.this, LoginRegisterActivity.Type_Register);
		} else if (v.equals(loginLayout)) {
			MobStatisticUtils.onEvent(this, "UMUserCenter", "修改用户信息");
			IntentUtils.intentToUserInfoAct(TabBarActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and only for the scan request; the code string is
		// passed to AdUtils only when present.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String adcode = data.getExtras().getString("intent-result");
				if (adcode != null)
					AdUtils.onQrCodeEvent(this, adcode);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so that a login, logout or profile change made in another screen
		// shows in the menu on return.
		setUserState();
	}

	private void setUserState() {
		UserInfoSharepre sharePrefs = UserInfoSharepre
				.getInstance(this);
		// Exactly one of the two menu layouts is visible; the logged-in state also picks the
		// avatar from the stored sex.
		if (sharePrefs.getLoginState()) {
			userNameTxt.setText(sharePrefs.getNickName());
			logoView.setImageResource(ZZSManager.getSexResId(sharePrefs
					.getSex()));
			unloginLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			logoView.setImageResource(R.drawable.user_logo);
			unloginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterFragmentFinished() {
		// Header title follows the current channel once one is set; if none is set, the title
		// stays as it is.
		if (mChannelVO != null)
			top_textview.setText(mChannelVO.getName());
	}

	@SuppressLint("NewApi")
	private void DealNetworkOnMainThreadException() {
		// Policies are applied only on Honeycomb and later; thread violations are only logged,
		// while leaked SQLite or closable objects are logged and then end the process.
		if (AndroidVersionCheckUtils.hasHoneycomb()) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork() // or .detectAll() for all
												// detectable problems
							.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

			.detectLeakedSqlLiteObjects()

			.detectLeakedClosableObjects()

			.penaltyLog()

			.penaltyDeath()

			.build());
		}
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateInfo != null) {
			String version = updateInfo.version;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses go to the double-press helper with a 2 * 1000 = 2000 ms window; the
			// method returns false for every key.
			ExitDoubleClick.getInstance(this).doDoubleClick(2 * 1000, "");
		}
		return false;
	}
}
