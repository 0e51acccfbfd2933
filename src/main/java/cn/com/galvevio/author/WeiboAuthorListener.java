/*
 * Handles the result of a Weibo OAuth2 login in the given context. On completion the token is
 * parsed from the returned bundle. A valid session is saved through WeiboAccessTokenKeeper and a
 * success toast is shown. Otherwise a failure toast is shown, with the returned code added when
 * there is one. Cancels and exceptions also show toasts.
 */
package cn.com.galvevio.author;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import nf.framework.share.R;

public class WeiboAuthorListener implements WeiboAuthListener {

	/**
	 * Last token parsed by onComplete; each call replaces it, even with an invalid one.
	 */
	private Oauth2AccessToken mAccessToken;
	private Context mcontext;

	public WeiboAuthorListener(Context context) {
		mcontext = context;
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		if (mAccessToken.isSessionValid()) {
			// 保存 Token
			WeiboAccessTokenKeeper.writeAccessToken(mcontext, mAccessToken);
			Toast.makeText(mcontext, R.string.weibosdk_toast_auth_success, Toast.LENGTH_SHORT).show();
		} else {
			String code = values.getString("code");
			String message = mcontext.getString(R.string.weibosdk_toast_auth_failed);
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(mcontext, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancel() {
		Toast.makeText(mcontext, R.string.weibosdk_toast_auth_canceled, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(mcontext, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
