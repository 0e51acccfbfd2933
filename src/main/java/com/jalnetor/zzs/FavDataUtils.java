/*
 * Sends requests that unfavorite a resource and reports progress and outcome to the user.
 * cancelFavData sends the resource's channel key, item type and id with a false flag, using a
 * handler from getRequestHandler. The handler shows a progress dialog before the request,
 * dismisses it on completion, and toasts on success or failure; the dialog lives in a field of the
 * shared singleton.
 */
package com.jalnetor.zzs;

import android.content.Context;

import com.jalnetor.zzs.net.FavoriteRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.ProgressDialog;

public class FavDataUtils {

	
	public static FavDataUtils favDataUtils = null;
	
	private ProgressDialog progressDialog;
	
	public static FavDataUtils getInstance(){
		if(favDataUtils  == null){
			favDataUtils = new FavDataUtils();
		}
		return favDataUtils;
	}
	
	public void cancelFavData(Context context,ResourceDataVO resourceDataVO ){
		// A null resource sends nothing and gives no feedback.
		if (resourceDataVO != null) {
			FavoriteRequestData favData=new FavoriteRequestData(context);
			favData.favResourceRequestData(resourceDataVO.getChannelKey(), 
					resourceDataVO.getItemType(), 
					resourceDataVO.getItemId(), 
					false, 
					getRequestHandler(context));
			favData.excute();
		}
	}
	
	public AbsUIResquestHandler<Boolean> getRequestHandler(final Context context){
		return new AbsUIResquestHandler<Boolean>(){
			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> baseRequestData, Boolean object,
					boolean isFav) {
				// Toasts only when the result is true; isFav picks between the operation-done and
				// unfavorited texts.
				if(object){
					ZZSManager.showToast(context, isFav?"操作成功":"取消成功");
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				showProgressBar(context);
			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				ZZSManager.showToast(context, failureMsg);
			}

			@Override
			public void onCompleteExcute(
					AbsBaseRequestData<?> baseRequestData) {
				dismissProgressBar();
			}		
		};
	}
	
	private void showProgressBar(Context context) {
		// Dismisses any dialog still showing first, because the single field would otherwise lose
		// the earlier reference.
		dismissProgressBar();
		progressDialog = new ProgressDialog(context);
		progressDialog.show();
	}
	
	private void dismissProgressBar() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
