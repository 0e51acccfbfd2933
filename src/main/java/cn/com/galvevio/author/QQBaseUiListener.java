/*
 * Handles QQ SDK login callbacks for an activity: a null or empty JSON response shows a failure
 * dialog, while a non-empty one shows a success dialog and then goes to doComplete. Errors and
 * cancels show toasts.
 */
package cn.com.galvevio.author;

import android.app.Activity;

import cn.com.galvevio.share.ShareUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQBaseUiListener implements IUiListener {

	private Activity mActivity;

	public QQBaseUiListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onComplete(Object response) {
		if (null == response) {
			ShareUtils.showResultDialog(mActivity, "返回为空", "登录失败");
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			ShareUtils.showResultDialog(mActivity, "返回为空", "登录失败");
			return;
		}
		ShareUtils.showResultDialog(mActivity, response.toString(), "登录成功");
		doComplete((JSONObject) response);
	}

	/**
	 * Hook run only after a non-empty response; it does nothing here, so subclasses override it to
	 * use the values.
	 */
	protected void doComplete(JSONObject values) {

	}

	@Override
	public void onError(UiError e) {
		ShareUtils.toast(mActivity, "onError: " + e.errorDetail);
	}

	@Override
	public void onCancel() {
		ShareUtils.toast(mActivity, "onCancel: ");
	}
}
