/*
 * Serves as the shared base for this app's request classes. It adds handling for a failed
 * doctor-license error code and for an invalid token, and it sends parsed replies to the UI
 * handler according to their result flag.
 */
package com.soltanix.ydb.net;

import android.app.Activity;
import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.net.BaseRequestData;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.LogoutActionThread;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.usercenter.OnDocLicenseStateListener;

public abstract class YdbBaseRequestData<T> extends BaseRequestData<T> {
	public static final String Res_Error_Doc_NotPass = "DoctorStatus_NotPass"; // 医生资格审批未通过的错误编码
	/**
	 * This listener is optional. When it is null, the license error code gets only the base
	 * handling.
	 */
	OnDocLicenseStateListener onLicenseStateListener;

	public YdbBaseRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	@Override
	protected void onResponseErrorCode(String errorCode) {
		// The base handling runs first, then the license callback. The match ignores case, so
		// "doctorstatus_notpass" also triggers it.
		super.onResponseErrorCode(errorCode);
		if (Res_Error_Doc_NotPass.equalsIgnoreCase(errorCode) && onLicenseStateListener!=null) {
			onLicenseStateListener.OnDocLicenseFailure();
		}

	}

	@Override
	protected void onInvalidTonkenKey() {
		// Stored user info is cleared before the logout thread starts. The login screen opens only
		// when isCurrentAct is false, and that branch needs mcontext to be an Activity for the
		// cast.
		UserInfoSharepre.getInstance(mcontext).ClearUserInfo();
		new LogoutActionThread(mcontext).start();
		boolean isCurrentAct = isCurrentAct();
		if (!isCurrentAct) {
			YdbIntentUtils.intentToLoginAct((Activity) mcontext);
		}
	}

	public void setOnDocLicenseStateListener(
			OnDocLicenseStateListener onLicenseStateListener) {
		this.onLicenseStateListener = onLicenseStateListener;
	}
	
	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<T> baseResult) {
		// When the result is true, the entry and hasNext go to success. Otherwise errMsg goes to
		// failure. Without a handler, the reply is dropped.
		if (baseResult.isResult()) {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(this, baseResult.getEntry(), baseResult.isHasNext());
			}
		} else {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onFailurePostExecute(this, baseResult.getErrMsg());
			}
		}
	}
}
