package nf.framework.act.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the WebView; links of other schemes (tel:, mailto:, market:...) go to the
 * app that handles them.
 */
public class InnerWebViewClient extends WebViewClient {

	protected Context context;

	public InnerWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
				|| scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("javascript")) {
			view.loadUrl(url);
			return true;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app for the link: the page stays as it is.
		}
		return true;
	}
}
