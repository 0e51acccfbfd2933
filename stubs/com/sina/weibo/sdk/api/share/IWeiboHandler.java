// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler (not served by any
// registry).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	public interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
