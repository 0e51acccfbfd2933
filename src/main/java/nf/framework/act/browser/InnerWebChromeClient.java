/*
 * Replaces the WebView's default script dialogs with AlertDialogs built on the view's own context,
 * for alert() and confirm(). The page's script waits on the JsResult, so each dialog is
 * non-cancelable and every button settles the result once; returning true tells the WebView the
 * dialog is handled here.
 */
package nf.framework.act.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's alert() and confirm() as the app's own dialogs.
 */
public class InnerWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// OK confirms and Cancel cancels, so confirm() returns true or false in the page.
		new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).show();
		return true;
	}
}
