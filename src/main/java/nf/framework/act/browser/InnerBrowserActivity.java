/*
 * Builds the in-app browser inside the inherited page frame: onCreate inflates the web layout into
 * mainlayout, wires the back button and the four toolbar buttons to onClick, sets up the WebView
 * and loads the url extra. Two inner clients keep the screen in step as pages load:
 * BrowserWebViewClient refreshes the history icons when a page finishes, and BrowserChromeClient
 * fills the title bar from the page when no title was passed. The activity's resume, pause and
 * destroy are passed on to the WebView.
 */
package nf.framework.act.browser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.jalnetor.zzs.R;

import nf.framework.act.AbsBaseActivity;

/**
 * 内置浏览器: shows the page of the "url" extra under the title of the "param_title" extra (the
 * page's own title when that is empty), with back, forward, refresh and open-in-browser buttons.
 * Back walks the page history before it leaves the screen.
 */
public class InnerBrowserActivity extends AbsBaseActivity implements View.OnClickListener {

	public static final String INTENT_URL = "url";
	public static final String INTENT_TITLE = "param_title";
	/** Who opened the browser (a tag or a notification). */
	public static final String INTENT_SOURCE = "intentSource";

	private WebView webView;
	private ImageButton goBackBtn, goForwardBtn, refreshBtn, browserBtn;
	private String title;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with mainlayout as parent for its layout params but not attached, so the
		// addView below adds it exactly once.
		View mainView = LayoutInflater.from(this).inflate(R.layout.common_web_browser_main, mainlayout, false);
		mainlayout.addView(mainView);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		goBackBtn = (ImageButton) findViewById(R.id.common_web_toolbar_goback_btn);
		goForwardBtn = (ImageButton) findViewById(R.id.common_web_toolbar_goforward_btn);
		refreshBtn = (ImageButton) findViewById(R.id.common_web_toolbar_refresh_btn);
		browserBtn = (ImageButton) findViewById(R.id.common_web_toolbar_browser_btn);
		goBackBtn.setOnClickListener(this);
		goForwardBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		browserBtn.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.common_web_main_web_view);
		WebSettings settings = webView.getSettings();
		// Script runs in loaded pages, and the wide viewport with overview mode fits pages laid
		// out wider than the screen to its width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient());

		title = getIntent().getStringExtra(INTENT_TITLE);
		// A null or empty title leaves the bar for BrowserChromeClient to fill with the page's own
		// title.
		top_textview.setText(title);
		url = getIntent().getStringExtra(INTENT_URL);
		// With no url the WebView stays blank and has no history.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		// Before any page finishes the history is empty, so both history buttons start with their
		// normal images.
		updateToolbar();
	}

	/** Back and forward are drawn clickable only when the history allows them. */
	private void updateToolbar() {
		goBackBtn.setImageResource(webView.canGoBack() ? R.drawable.common_web_toolbar_goback_btn_clickable
				: R.drawable.common_web_toolbar_goback_btn_normal);
		goForwardBtn.setImageResource(webView.canGoForward() ? R.drawable.common_web_toolbar_gofoward_btn_clickable
				: R.drawable.common_web_toolbar_goforward_btn_normal);
	}

	@Override
	public void onClick(View v) {
		// The navigation bar's back button goes through onBackPressed, so it also steps back
		// through the page history before closing.
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(goBackBtn)) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (v.equals(goForwardBtn)) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (v.equals(refreshBtn)) {
			webView.reload();
		} else if (v.equals(browserBtn)) {
			// getUrl can be null before the first page commits; the extra's url is used then, and
			// nothing opens when both are empty.
			String current = webView.getUrl() != null ? webView.getUrl() : url;
			if (!TextUtils.isEmpty(current)) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(current)));
				} catch (ActivityNotFoundException e) {
					showToast("没有可以打开网页的浏览器");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	private class BrowserWebViewClient extends InnerWebViewClient {

		BrowserWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, including those reached by back, forward, refresh
			// and links, so the icons follow the history.
			updateToolbar();
		}
	}

	private class BrowserChromeClient extends InnerWebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String pageTitle) {
			super.onReceivedTitle(view, pageTitle);
			// The page title shows only when no title came with the intent.
			if (TextUtils.isEmpty(title)) {
				top_textview.setText(pageTitle);
			}
		}
	}
}
