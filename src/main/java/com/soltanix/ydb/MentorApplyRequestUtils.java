/*
 * Finds the current user's mentor-team application status and hands it to a callback. A logged-out
 * user is sent to the login screen, and the callback is not called. A user with a non-zero stored
 * team id gets binded at once, with no request. Anyone else triggers a status request: its handler
 * shows a progress bar, turns the returned string into a status with ApplyStatus.getStatus,
 * reports that status, toasts any error message and hides the bar when the request completes.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.net.ApplyMentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class MentorApplyRequestUtils {

	public static void requestMentorApplyData(Context context, MentorApplyStatusCallBack callBack){
		if(!UserInfoSharepre.getInstance(context).getLoginState()){
			// The cast needs an Activity when the user is logged out; any other Context throws
			// ClassCastException.
			YdbIntentUtils.intentToLoginAct((Activity)context);
		}else{
			// 已绑定导师团
			if(YdbAppSharePre.getInstance_2(context).isInDoctorTeam()){
				if(callBack!=null)callBack.onApplyStatusCallBack(DoctorTeamInfoVO.ApplyStatus.binded);
			}else{
				ApplyMentorTeamRequestData requestData = new ApplyMentorTeamRequestData(context);
				requestData.getApplyDoctorTeamStatus(getRequestHandler(context, callBack));
				requestData.excute();
			}
		}
	}
	
	
	private static AbsUIResquestHandler<String> getRequestHandler(final Context context, final MentorApplyStatusCallBack callBack){
		return new AbsUIResquestHandler<String>() {
			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> request, String applyStatus, boolean hasNext) {
				// A successful reply with a null status is dropped, so the callback is not called
				// for it.
				if(applyStatus != null){
					DoctorTeamInfoVO.ApplyStatus status = DoctorTeamInfoVO.ApplyStatus.getStatus(applyStatus);
					if(callBack!=null)callBack.onApplyStatusCallBack(status);
				}
			}
			@Override
			public void onPreExcute(AbsBaseRequestData<?> request) {
				YdbManager.showProgressBar(context);
			}
			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> request, String errorMsg) {
				YdbManager.showWarnningToast(context, errorMsg);
			}
			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> request) {
				YdbManager.dismissProgressBar();
			}
		};
	}
	
	
	public interface MentorApplyStatusCallBack{
		void onApplyStatusCallBack(DoctorTeamInfoVO.ApplyStatus status);
	}
	
}
