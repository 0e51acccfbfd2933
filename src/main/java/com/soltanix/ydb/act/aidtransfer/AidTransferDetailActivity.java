/*
 * Fetches a transfer's detail from the server, using the id in the "intent-aidTransfer" extra,
 * each time the screen resumes, and fills the shared AidTransferUtils view in its server-data
 * mode. In the mentor version, an accept button sends a confirm action for the same id. Both
 * requests report to this one handler, so onSuccessPostExecute tells them apart by request type. A
 * status of "confirm" marks the transfer as accepted, which greys out the button and shows the
 * patient info block.
 */
package com.soltanix.ydb.act.aidtransfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnetor.zzs.TransitionUtility;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.AidTransferActionRequestData;
import com.soltanix.ydb.net.AidTransferDetailRequestData;
import com.soltanix.ydb.vo.AidTransferVO;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 会诊转诊信息详情页
 */
public class AidTransferDetailActivity extends YdbBaseActivity implements View.OnClickListener, AbsUIResquestHandler<AidTransferVO> {

	/**
	 * Created on the first load and reused on later resumes.
	 */
	private AidTransferDetailRequestData aidTransferRequestData;

	private AidTransferVO mAidTransfer = null;

	private Button button;

	private AidTransferUtils aidTransferUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aidTransferUtils = new AidTransferUtils(this);
		initView();
		getIntentData();
	}

	private void getIntentData() {
		mAidTransfer = (AidTransferVO) getIntent().getSerializableExtra("intent-aidTransfer");
	}

	private void initView() {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setOnClickListener(this);
		
		View mainView = LayoutInflater.from(this).inflate(R.layout.aidtransfer_detail_layout, mainlayout, false);
		mainlayout.addView(mainView);

		LinearLayout layout1 = (LinearLayout) mainView.findViewById(R.id.aidtransfer_detail_linearlayout);
		View detailView = aidTransferUtils.initView(layout1);
		layout1.addView(detailView);
		
		button = (Button) findViewById(R.id.aidtransfer_detail_btn);
		button.setOnClickListener(this);
		
		if(YdbManager.isMentorVersion(this)){
			// 转诊(导师或专家)，已接受和未接受两种状态
			button.setVisibility(View.VISIBLE);
			top_textview.setText("查看转诊单");
			// Starts in the not-accepted state, which also hides the patient info block until the
			// server reports "confirm".
			setButtonState(false);
		}else{
			// 不显示"接受"或"已接受"按钮
			button.setVisibility(View.GONE);
			top_textview.setText("转诊信息");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAidTransfer != null) {
			// Reloaded on every resume so that the status and fields follow changes made
			// elsewhere.
			onLoadAidTransferData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(button)) {
			// The action's result arrives in the non-detail branch of onSuccessPostExecute.
			confirmAidTranferAction(mAidTransfer.getId());
		} else if (rightButton.equals(v)) {
			onBackPressed();
		} 
	}

	/**
	 * When accepted, the button becomes a grey, unclickable label; otherwise it is the clickable
	 * accept button. The same flag shows or hides the patient info block through AidTransferUtils.
	 */
	private void setButtonState(boolean hasAccept) {
		if (hasAccept) {
			button.setText("转诊已接受");
			button.setClickable(false);
			button.setTextColor(getResources().getColor(R.color._999999));
			button.setBackgroundResource(R.drawable.button_grey_bg);
		} else {
			button.setText("接受转诊");
			button.setClickable(true);
			button.setTextColor(getResources().getColor(R.color.common_btn_selector_normal));
			button.setBackgroundResource(R.drawable.login_btn_selector);
		}
		aidTransferUtils.setConfirmViewState(hasAccept);
	}

	private void confirmAidTranferAction(String aidId) {
		AidTransferActionRequestData requestData = new AidTransferActionRequestData(this);
		requestData.confirmAidTransfer(aidId, this);
		requestData.excute();
	}

	private void onLoadAidTransferData() {
		// An empty id sends no request, and the view stays blank.
		if (!TextUtils.isEmpty(mAidTransfer.getId())) {
			if (aidTransferRequestData == null) {
				aidTransferRequestData = new AidTransferDetailRequestData(this);
			}
			aidTransferRequestData.requestAidTransferDetail(mAidTransfer.getId(), this);
			aidTransferRequestData.excute();
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		showProgressBar();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, AidTransferVO aidTransfer, boolean hasNext) {
		if (baseRequestData instanceof AidTransferDetailRequestData) {
			// false selects the mode that reads doctors and images from the returned transfer; a
			// null result leaves the view as it was.
			aidTransferUtils.setData(aidTransfer, false);
			if (aidTransfer != null && YdbManager.isMentorVersion(AidTransferDetailActivity.this)) {
				setButtonState("confirm".equals(aidTransfer.getStatus()));
			}
		} else {
			// The action response only updates the button state; the fields are refreshed on the
			// next resume.
			if (aidTransfer != null)
				setButtonState("confirm".equals(aidTransfer.getStatus()));
		}
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		YdbManager.showToast(getApplicationContext(), failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		dismissProgressBar();
	}

	@Override
	public void onBackPressed() {
		finish();
		TransitionUtility.TopToDownInTrans(this);
	}
}
