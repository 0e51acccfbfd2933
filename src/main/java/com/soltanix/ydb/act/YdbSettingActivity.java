/*
 * Adapts the shared settings screen. It sets the title, hides the app-recommendation and feedback
 * rows, and adds a speaker toggle backed by a stored preference. onBtnClick sends a click to cache
 * clearing, an update check, or an in-app browser page with a title and URL chosen by the view id.
 */
package com.soltanix.ydb.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.act.SettingActivity;
import com.umeng.update.UmengUpdateAgent;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbConstant;

import nf.framework.core.util.android.ClickUtil;

/**
 * 设置界面
 */
public class YdbSettingActivity extends SettingActivity {
	
	private ToggleButton speakerBtn;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		top_textview.setText("更多");
		
		// While these rows are hidden, their branches in onBtnClick cannot be reached by tapping
		// them.
		View appView = (View) findViewById(R.id.setting_main_app_view);
		appView.setVisibility(View.GONE);
		
		View feedBackView = (View) findViewById(R.id.setting_main_feedback_view);
		feedBackView.setVisibility(View.GONE);
		
		
		speakerBtn = (ToggleButton) findViewById(R.id.setting_main_speaker_slipbutton);
		// The toggle starts from the stored preference so the two match on entry.
		boolean isUserSpeaker = YdbAppSharePre.getInstance(this).isUseSpeaker();
		speakerBtn.setChecked(isUserSpeaker);
		
		speakerBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				YdbAppSharePre appSharePre = YdbAppSharePre.getInstance(YdbSettingActivity.this);
				// The stored flag is inverted on each change rather than set from isChecked; since
				// the button was initialised from that flag, each toggle keeps the two equal.
				boolean isUserSpeaker = appSharePre.isUseSpeaker();
				appSharePre.setUseSpeaker(!isUserSpeaker);
			}
		});
	}
	
	@Override
	public void onBtnClick(View view) {
		if (view.getId() == R.id.setting_main_clearcache_view) {
			new CalculateOrClearCacheTask(true).execute();
		} else if (view.getId() == R.id.setting_main_softupdate_view) {
			// Fast repeat taps are ignored, so one tap starts one forced update check.
			if (!ClickUtil.isFastDoubleClick())
				UmengUpdateAgent.forceUpdate(this);
		} else {
			// Any other id opens the default page with no title, no token and a null source.
			String source = null;
			String title = null;
			String url = "http://files.appvendor.example/mobile/world.html";
			boolean isNeedToken = false;
			// Passed to String.format below; format strings without a placeholder ignore the extra
			// argument.
			String appSymbol = ZZSContant.getCurrentAppSymbol(getApplicationContext());
			if (view.getId() == R.id.setting_main_izxword_view) {// 关于应用
				title = getString(R.string.setting_world);
				url = "http://files.appvendor.example/mobile/world.html";
			} else if (view.getId() == R.id.setting_main_feedback_view) {// 用户反馈
				title = getString(R.string.setting_feedback);
				url = String.format("http://comm.appvendor.example/feedback/feedback.html", appSymbol);
				// The feedback page is the only one opened with a token.
				isNeedToken = true;
			} else if (view.getId() == R.id.setting_main_service_view) {// 用户协议
				title = getString(R.string.setting_service);
				url = String.format("http://files.appvendor.example/mobile/privac.html", appSymbol);
			} else if (view.getId() == R.id.setting_main_app_view) {// 应用推荐
				title = getString(R.string.setting_app);
				url = String.format(YdbConstant.Url_RecommendedApp, appSymbol);
			}
			IntentUtils.intentToInnerBrowserByTitleAct(this, source, title, url, isNeedToken);
		}
	}
}
