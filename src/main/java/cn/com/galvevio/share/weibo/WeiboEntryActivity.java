/*
 * Activity that receives the Weibo client's share result. On creation it hands its intent to the
 * shared Weibo share API from ShareComponent, which calls back onResponse. The response code picks
 * a success, canceled or failed toast, and then the activity finishes.
 */
package cn.com.galvevio.share.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.galvevio.share.ShareComponent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import nf.framework.share.R;

/**
 * 微博客户端回调类
 */
public class WeiboEntryActivity extends Activity implements IWeiboHandler.Response {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWeiboShareAPI iWeiboShareAPI = ShareComponent.getmWeiboShareAPI();
		// With no share API set up, no response is handled and finish is never reached.
		if (iWeiboShareAPI != null) {
			iWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, getString(R.string.weibosdk_toast_share_failed) + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
		// Runs for every code, including codes that show no toast.
		finish();
	}
}
