/*
 * Shows a transfer received in the "intent-aidTransfer" extra for review and, on confirm, submits
 * it through PublishAidTransferRequestData. onCreate builds the detail view through
 * AidTransferUtils before reading the extra, and onResume fills that view in its local-data mode,
 * so both steps come before any fill. When photos are attached, they are uploaded on a background
 * thread first, and the request is built back on the UI thread with the returned image list. This
 * activity handles the request's callbacks; a non-null result opens the chat screen and closes
 * both this screen and the edit screen.
 */
package com.soltanix.ydb.act.aidtransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.PublishAidTransferRequestData;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.PhotoDataVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;

/**
 * 会诊转诊信息确认页
 */
public class AidTransferConfirmActivity extends YdbBaseActivity
		implements View.OnClickListener, AbsUIResquestHandler<AidTransferVO> {

	/**
	 * Read once in onCreate. It stays null if the extra is missing; then the fill does nothing and
	 * confirm is ignored.
	 */
	private AidTransferVO mAidTransfer = null;

	private AidTransferUtils aidTransferUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initView, which asks it to inflate the shared detail view.
		aidTransferUtils = new AidTransferUtils(this);
		initView();
		getIntentData();
	}

	private void getIntentData() {
		mAidTransfer = (AidTransferVO) getIntent().getSerializableExtra("intent-aidTransfer");
	}

	private void initView() {
		top_textview.setText("核对转诊信息");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.navigate_close_btn);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_confirm_btn);
		rightButton.setOnClickListener(this);

		View mainView = LayoutInflater.from(this).inflate(R.layout.aidtransfer_confirm_layout, mainlayout, false);
		mainlayout.addView(mainView);

		LinearLayout layout1 = (LinearLayout) mainView.findViewById(R.id.aidtransfer_confirm_linearlayout);
		View detailView = aidTransferUtils.initView(layout1);
		layout1.addView(detailView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// true selects the mode that takes mentor and doctor from stored user data and photos from
		// their local paths.
		aidTransferUtils.setData(mAidTransfer, true);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (rightButton.equals(v)) {
			if (mAidTransfer == null) {
				return;
			}
			List<PhotoDataVO> photoList = mAidTransfer.getPhotoList();
			int userId = UserInfoSharepre.getInstance(AidTransferConfirmActivity.this).getUserId();
			final PublishAidTransferRequestData requestData = new PublishAidTransferRequestData(
					AidTransferConfirmActivity.this);
			if (photoList == null || photoList.isEmpty()) {
				requestData.uploadTransferData(mAidTransfer, null, AidTransferConfirmActivity.this);
				requestData.excute();
			} else {
				// Progress is shown here by hand so that it also covers the photo upload, which
				// runs before the request is executed.
				onPreExcute(requestData);
				// upload the photos off the UI thread, then submit the transfer on the UI thread
				new Thread(new Runnable() {

					@Override
					public void run() {
						final List<String> imageList = uploadPicByChatService(userId, null, photoList);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Built on the UI thread, so the request and its callbacks start
								// from there, just as in the no-photo branch.
								requestData.uploadTransferData(mAidTransfer, imageList, AidTransferConfirmActivity.this);
								requestData.excute();
							}
						});
					}
				}).start();
			}
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		showProgressBar();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, AidTransferVO aidTransfer,
			boolean hasNext) {
		if (aidTransfer != null) {
			YdbIntentUtils.intentToChatAct(AidTransferConfirmActivity.this, aidTransfer);
			onBackPressed();
			// Closing the edit screen keeps back navigation from returning to the filled form
			// after the transfer is sent.
			CloseActivityClass.closeActivityBySimpleName(AidTransferEditActivity.class.getSimpleName());
		}
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		YdbManager.showToast(AidTransferConfirmActivity.this, failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		dismissProgressBar();
	}
}
