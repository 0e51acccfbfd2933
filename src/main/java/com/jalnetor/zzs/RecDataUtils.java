/*
 * Sends a recommend or cancel-recommend request for one resource and mirrors the outcome in a
 * local store, through one shared instance. recData builds a RecommendRequestData whose callbacks
 * show a progress dialog before the request, save or delete the resource with
 * RecommendDataDb4oHelper and show a toast on success, toast the message on failure, and dismiss
 * the dialog on completion. The context and the dialog are fields, so every callback uses
 * whichever context getInstance last stored.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;

import com.jalnetor.zzs.db4o.RecommendDataDb4oHelper;
import com.jalnetor.zzs.net.RecommendRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.ProgressDialog;

public class RecDataUtils {

	/**
	 * Read by the request callbacks when they run, not when recData is called, so a later
	 * getInstance with another context changes what pending callbacks use.
	 */
	private Context context;

	public static RecDataUtils recDataUtils = null;

	private RecDataUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each call with a non-null context replaces the stored context; a null context is ignored.
	 */
	public static RecDataUtils getInstance(Context context) {
		if (recDataUtils == null) {
			recDataUtils = new RecDataUtils(context);
		} else if (context != null) {
			recDataUtils.context = context;
		}
		return recDataUtils;
	}

	/**
	 * At most one dialog is held; showProgressBar dismisses the previous one before replacing it.
	 */
	private ProgressDialog progressDialog;

	public void recData(final String channelKey, final ItemTypeEnum itemType,
			final int resId, final boolean isRec) {
		// A null key or type, or a resId of 0 or less, makes the call do nothing: no request, no
		// dialog and no toast.
		if (channelKey != null && itemType != null && resId > 0) {
			RecommendRequestData recRequestData = new RecommendRequestData(
					context);
			recRequestData.recResourceRequestData(channelKey, itemType, resId,
					isRec, new AbsUIResquestHandler<Boolean>() {
						@Override
						public void onSuccessPostExecute(
								AbsBaseRequestData<?> baseRequestData,
								Boolean result, boolean isRec) {

							RecommendDataDb4oHelper dbHelper = RecommendDataDb4oHelper
									.getInstance(context);
							// This isRec is the callback's parameter, which shadows the method
							// argument of the same name.
							if (isRec) {
								dbHelper.saveResource(channelKey, resId,
										itemType);
							} else {
								dbHelper.deleteResource(channelKey, resId,
										itemType);
							}
							ZZSManager.showToast(context, isRec ? "推荐成功"
									: "取消成功");
						}

						@Override
						public void onPreExcute(
								AbsBaseRequestData<?> baseRequestData) {
							showProgressBar(context);
						}

						@Override
						public void onFailurePostExecute(
								AbsBaseRequestData<?> baseRequestData,
								String failureMsg) {
							ZZSManager.showToast(context, failureMsg);
						}

						@Override
						public void onCompleteExcute(
								AbsBaseRequestData<?> baseRequestData) {
							dismissProgressBar();
						}

					});
			recRequestData.excute();
		}
	}

	private void showProgressBar(Context act) {

		// Only an Activity that is not finishing gets a dialog; with any other context nothing is
		// shown.
		if (act instanceof Activity && !((Activity) act).isFinishing()) {
			dismissProgressBar();
			progressDialog = new ProgressDialog(act);
			progressDialog.show();
		}
	}

	private void dismissProgressBar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
