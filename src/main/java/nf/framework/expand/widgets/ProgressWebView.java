package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import nf.framework.expand.R;

/**
 * WebView with a thin loading bar along its top that follows the page's progress and hides when
 * the page has loaded. The WebChromeClient set by the caller still gets the progress, title and
 * JS dialog calls; the view reads the progress on its way through.
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	private WebChromeClient outChromeClient;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		progressbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.expand_progress_web_horizontal));
		progressbar.setMax(100);
		progressbar.setVisibility(View.GONE);
		addView(progressbar);
		super.setWebChromeClient(new ProgressChromeClient());
	}

	/** Moves the loading bar; 100 hides it. */
	private void onProgress(int newProgress) {
		if (newProgress >= 100) {
			progressbar.setVisibility(View.GONE);
		} else {
			if (progressbar.getVisibility() != View.VISIBLE) {
				progressbar.setVisibility(View.VISIBLE);
			}
			progressbar.setProgress(newProgress);
		}
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		this.outChromeClient = client;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The bar stays at the top of the visible part while the page scrolls.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Follows the progress and hands the calls the app's clients take on to the caller's client, so
	 * bridges and titles set up through it keep working.
	 */
	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			onProgress(newProgress);
			if (outChromeClient != null) {
				outChromeClient.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (outChromeClient != null) {
				outChromeClient.onReceivedTitle(view, title);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return outChromeClient != null ? outChromeClient.onJsAlert(view, url, message, result)
					: super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return outChromeClient != null ? outChromeClient.onJsConfirm(view, url, message,
					result) : super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return outChromeClient != null ? outChromeClient.onJsPrompt(view, url, message,
					defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue,
					result);
		}
	}
}
