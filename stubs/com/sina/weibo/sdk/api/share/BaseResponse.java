// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served by any
// registry): the share result the Weibo client hands back (0 success, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {

	public int errCode;
	public String errMsg;

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_weibo_resp_errcode");
		errMsg = bundle.getString("_weibo_resp_errstr");
	}
}
