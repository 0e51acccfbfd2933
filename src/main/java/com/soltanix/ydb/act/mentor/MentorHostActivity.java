/*
 * Shows the tutor's web page in a ProgressWebView. The URL is Url_MyTutor + "?token=" + session +
 * "&tutorid=" + tutor id, and it is loaded only when the session is non-empty and the tutor id is
 * non-zero; otherwise the page stays blank. The activity adds itself to
 * CloseActivityClass.activityList. The close button closes MentorTabActivity by simple name and
 * then goes back. The back key walks the web history and, once none is left, clears the cache and
 * finishes with RESULT_OK.
 */
package com.soltanix.ydb.act.mentor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.MentorInfoRequestData;

import nf.framework.act.browser.HostJsScope;
import nf.framework.act.browser.InjectedChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.expand.widgets.ProgressWebView;

public class MentorHostActivity extends YdbBaseActivity {

	private ProgressWebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets CloseActivityClass close this screen along with others.
		CloseActivityClass.activityList.add(this);
		// initView assigns webview, so it must run before loadUrl below.
		initView();
		homeIntent = getIntent();
		top_textview.setText(R.string.tab_name_mentor);
		String token = UserInfoSharepre.getInstance(this).getSession();
		mentorInfoRequestData = new MentorInfoRequestData(
				getApplicationContext());
		// Example: with session "abc" and tutor id 12, the URL is Url_MyTutor +
		// "?token=abc&tutorid=12".
		int tutorID = mentorInfoRequestData.getTutorId();
		if (!TextUtils.isEmpty(token) && tutorID != 0) {
			StringBuffer loadUrl = new StringBuffer();
			loadUrl.append(YdbConstant.Url_MyTutor);
			loadUrl.append(_token);
			loadUrl.append(token);
			loadUrl.append(_tutorId);
			loadUrl.append(tutorID);
			webview.loadUrl(loadUrl.toString());
		}
	}

	private MentorInfoRequestData mentorInfoRequestData;
	private static final String _tutorId = "&tutorid=";
	private static final String _token = "?token=";
	private Intent homeIntent;

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		LayoutInflater inflater = LayoutInflater.from(this);
		View webviewLayout = inflater.inflate(R.layout.common_web_layout,
				mainlayout, false);
		mainlayout.addView(webviewLayout);

		webview = (ProgressWebView) findViewById(R.id.common_web_main_web_view);
		// JavaScript is needed by the page, and InjectedChromeClient registers HostJsScope under
		// the name JsCallBack.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(true);
		webview.requestFocus();
		WebSettings webSettings = webview.getSettings();
		// LOAD_NO_CACHE makes every load come from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new InnerWebViewClient(this));
		webview.setWebChromeClient(new InjectedChromeClient("JsCallBack",
				HostJsScope.class));
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CloseActivityClass.closeActivityBySimpleName(MentorTabActivity.class.getSimpleName());
				onBackPressed();
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// The web view is resumed and paused together with the activity.
		webview.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history, back navigates the web view; without it, the history and cache are cleared
		// and the activity finishes. The method returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!webview.canGoBack()) {
				webview.clearHistory();
				webview.clearCache(true);
				FinishActivity();
			} else {
				webview.goBack();
			}
		}
		return false;
	}

	private void FinishActivity() {
		webview.clearCache(true); // 清除缓存
		webview.clearHistory(); // 清除历史记录
		// homeIntent is the launch intent, returned as result data to the caller.
		setResult(Activity.RESULT_OK, homeIntent);
		finish();
		overridePendingTransition(R.anim.common_push_right_in,
				R.anim.common_push_right_out);
	}

}
