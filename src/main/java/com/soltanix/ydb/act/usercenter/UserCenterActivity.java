/*
 * Builds the user-center header screen by inflating the main layout into the base activity's
 * container and wiring the avatar, user block and close buttons. On every resume it repaints the
 * name, avatar and prompt text from the saved login state. The mentor-version check in initView
 * decides whether the extra close view is shown and whether the hardware back key needs a
 * double-click exit. Tapping the avatar or the user block opens profile editing when logged in and
 * login otherwise.
 */
package com.soltanix.ydb.act.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.UserInfoVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;

import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.statistic.MobStatisticUtils;

public class UserCenterActivity extends YdbBaseActivity implements View.OnClickListener {
	private View closeView;
	private ImageView logoView;
	private TextView userNameTxt;
	private TextView editTxt;
	private View userLayout;
	/**
	 * Defaults to true, but initView overwrites it from the mentor check before the screen is
	 * used.
	 */
	private boolean isDoubleClickExit = true;
	private TextView desView;
	private TextView accountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initView();
    }

	private void initView(){
		this.top_textview.setText(R.string.tab_name_usercenter);
		this.navigationBarLayout.setVisibility(View.GONE);
		this.leftButton.setVisibility(View.VISIBLE);
		this.leftButton.setImageResource(R.drawable.navigate_close_btn);
		this.leftButton.setOnClickListener(this);

		View mainView = LayoutInflater.from(this).inflate(R.layout.usercenter_main, mainlayout, false);
		this.mainlayout.addView(mainView);

		this.userLayout = (View) findViewById(R.id.usercenter_main_userinfo_layout);
		userLayout.setOnClickListener(this);
		this.logoView = (ImageView) findViewById(R.id.usercenter_main_logo_view);
		logoView.setOnClickListener(this);
		this.userNameTxt = (TextView) findViewById(R.id.usercenter_main_layout_username_view);
		this.editTxt = (TextView) findViewById(R.id.usercenter_main_layout_edit_view);

		closeView = (View) findViewById(R.id.usercenter_main_right_view);
		if (YdbManager.isMentorVersion(this)) {
			closeView.setVisibility(View.VISIBLE);
			this.setDoubleClickExit(false);
		} else {
			closeView.setVisibility(View.GONE);
			this.setDoubleClickExit(true);
		}
		closeView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			// Calls onBackPressed directly, so this button and the close view leave at once even
			// when the back key needs a double click.
			this.onBackPressed();
		}else if( v.equals(logoView)){
			if (UserInfoSharepre.getInstance(this.getApplicationContext()).getLoginState()) {
				MobStatisticUtils.onEvent(this, "UMUserCenter", "修改用户信息");
				YdbIntentUtils.intentToZoneEditAct(this);
			}else{
				MobStatisticUtils.onEvent(this, "UMUserCenter", "登录");
				YdbIntentUtils.intentToLoginAct(this);
			}
		}else if (v.equals(userLayout)) {
			if (UserInfoSharepre.getInstance(this.getApplicationContext()).getLoginState()) {
				MobStatisticUtils.onEvent(this, "UMUserCenter", "编辑空间");
				YdbIntentUtils.intentToZoneEditAct(this);
			}else{
				MobStatisticUtils.onEvent(this, "UMUserCenter", "登录");
				YdbIntentUtils.intentToLoginAct(this);
			}
		} else if (closeView.equals(v)) {
			this.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the header shows a login or profile edit made on another screen.
		UserInfoSharepre userSP = UserInfoSharepre.getInstance(this);
		if (userSP.getLoginState()) {
			UserInfoVO userVO = (UserInfoVO)userSP.getUserInfo();
			String name = userVO.getTrueName();
			// Falls back to the user name when the true name is empty: an empty true name with
			// user name "abc" shows "abc".
			userNameTxt.setText( TextUtils.isEmpty(name)?userVO.getUserName():name);
			String logoPath = userVO.getHeaderUrl();
			if (!TextUtils.isEmpty(logoPath)) {
				YdbManager.asyncLoadCircleImage(logoView ,logoPath);
			} else {
				logoView.setImageResource(YdbManager.getSexResId(userSP.getSex()));
			}
			editTxt.setText("[修改个人信息]");
		}else{
			userNameTxt.setText("");
			editTxt.setText("点击登录");
			logoView.setImageResource(R.drawable.user_logo);
		}
	}
	
	@Override
    public void onBackPressed() {
		// After the default back handling, plays the top-to-down transition and finishes
		// explicitly.
		super.onBackPressed();	
		TransitionUtility.TopToDownInTrans(this);
		finish();
	}
	
	public void setDoubleClickExit(boolean isDoubleClickExit) {
		this.isDoubleClickExit = isDoubleClickExit;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and passes 2000 to ExitDoubleClick instead of closing; other keys,
		// or back with the flag off, take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDoubleClickExit) {
			ExitDoubleClick.getInstance(this).doDoubleClick(2000, "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
