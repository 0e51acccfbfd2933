// Stand-in for the Tencent Open SDK's com.tencent.tauth.IUiListener (not served by any registry):
// the callback of a QQ sign-in or share.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
