/*
 * Shows a paged, pull-to-refresh list of the user's aid transfer records and receives each page
 * through the AbsUIResquestHandler callbacks it implements itself. pageIndex is the shared state:
 * onRefresh resets it to 0, onSuccessPostExecute advances it while the server reports more pages,
 * and loadData sends whatever value it holds. YdbManager.isMentorVersion decides which list
 * request is sent, whether the edit button appears, and what mode the adapter gets. Tapping a
 * record opens a chat screen for it.
 */
package com.soltanix.ydb.act.aidtransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.AidTransferListAdapter;
import com.soltanix.ydb.net.AidTransferListRequestData;
import com.soltanix.ydb.vo.AidTransferVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.DensityUtil;

public class MyAidTransferActivity extends YdbBaseListActivity implements
		View.OnClickListener,AbsUIResquestHandler<List<AidTransferVO>> {
	
	/**
	 * Holds all loaded records in page order; it is cleared when page 0 arrives and appended to
	 * for later pages.
	 */
	private List<AidTransferVO> list = new ArrayList<AidTransferVO>();
	
	/**
	 * Zero-based page sent with the next request; it only moves forward after a success with
	 * hasNext, so a failed request is retried with the same page.
	 */
	private int pageIndex;
	
	AidTransferListAdapter listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		top_textview.setText("我的转诊");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		// The edit button exists only when isMentorVersion is false.
		if(!YdbManager.isMentorVersion(this)){
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
			rightButton.setOnClickListener(this);
		}
		
		listAdapter = new AidTransferListAdapter(this,mListView,list,YdbManager.isMentorVersion(this));
		mListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		// One dp converted to pixels, so the divider has the same physical height on every screen
		// density.
		mListView.setDividerHeight(DensityUtil.dip2px(this, 1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AidTransferVO data = (AidTransferVO)parent.getItemAtPosition(position);
		// The null check skips positions that carry no record.
		if(data != null){
			YdbIntentUtils.intentToChatAct(this, data);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)){
			onBackPressed();
		}else if(v.equals(rightButton)){
			YdbIntentUtils.intentToAidTransferEditAct(this);
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 0 makes the next success replace the list instead of appending to it.
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View view) {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while nothing is shown, so returning to this screen keeps the pages already
		// loaded.
		if(list.isEmpty()){
			loadData();
		}
	}
	
	private void loadData() {
		AidTransferListRequestData requestData = new AidTransferListRequestData(this);
		if(YdbManager.isMentorVersion(this)){
			requestData.requestMentorListData(pageIndex, this);
		}else{
			requestData.requestListData(pageIndex, this);
		}
		requestData.excute();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
			List<AidTransferVO> object, boolean hasNext) {
		// Example: after two pages pageIndex is 2; a refresh sets it to 0, and this response
		// clears the old rows before adding the new first page.
		if(pageIndex == 0) { list.clear(); }
		if(object != null){
			list.addAll(object);
		}
		// The footer stays while more pages remain and is removed after the last one.
		if(hasNext){
			pageIndex++;
			mListView.addAutoFooterView();
		}else{
			mListView.removeAutoFooterView();
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onPreRefreshView();
		
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		// On failure the list and pageIndex are left unchanged.
		showToast(failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onRefreshComplete();
	}

}
