// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served by any
// registry): the token read from the sign-in result bundle (uid, access_token, expires_in,
// refresh_token), as the SDK reads it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mUid = "";
	private String mAccessToken = "";
	private String mRefreshToken = "";
	private long mExpiresTime = 0;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (bundle != null) {
			token.mUid = nonNull(bundle.getString("uid"));
			token.mAccessToken = nonNull(bundle.getString("access_token"));
			token.mRefreshToken = nonNull(bundle.getString("refresh_token"));
			String expiresIn = bundle.getString("expires_in");
			// expires_in is in seconds from now.
			if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
				token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			}
		}
		return token;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** A session is valid while it has a token. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken);
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mAccessToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}
}
