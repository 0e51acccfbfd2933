/*
 * Shows a paged, pull-to-refresh list of discussion messages, loaded through
 * MessageV2ListRequestData.requestDiscussData with this activity as the result handler. pageIndex
 * is reset by onRefresh, advanced by onSuccessPostExecute when hasNext is true, and read by
 * loadData. When the question detail screen returns with an issue id, the matching row's count
 * goes up by one in place, without reloading the list.
 */
package com.soltanix.ydb.act.ansques;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.MessageV2ListAdapter;
import com.soltanix.ydb.net.MessageV2ListRequestData;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class DiscussListActivity extends YdbBaseListActivity implements
		View.OnClickListener,AbsUIResquestHandler<List<MessageV2VO>> {
	
	/**
	 * Holds every loaded message in page order; page 0 replaces its contents and later pages
	 * append.
	 */
	private List<MessageV2VO> list = new ArrayList<MessageV2VO>();
	
	/**
	 * Zero-based page for the next request; it changes only on refresh or on a success that
	 * reports more pages.
	 */
	private int pageIndex;
	
	MessageV2ListAdapter listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		top_textview.setText("讨论精华");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		
		listAdapter = new MessageV2ListAdapter(this,mListView,list);
		mListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuesInfoVO item = (QuesInfoVO)parent.getItemAtPosition(position);
		YdbIntentUtils.intentToQuestionDetailAct(this, item.getId());
	}

	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)){
			onBackPressed();
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 0 makes the next success clear the list rather than append.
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
		// Loads only while the list is empty, so coming back from a detail screen keeps the loaded
		// rows.
		if(list.isEmpty()){
			loadData();
		}
	}
	
	private void loadData() {
		MessageV2ListRequestData requestData = new MessageV2ListRequestData(this);
		requestData.requestDiscussData(pageIndex,this);
		requestData.excute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QuestionDetailActivity returns data only after a successful praise, so a plain back
		// press gives null data and nothing changes here.
		if(requestCode == YdbIntentUtils.RequestCode_detail && data != null){
			String id = data.getStringExtra("intent-issueId");
			if(!TextUtils.isEmpty(id)){
				MessageV2VO qv = new MessageV2VO();
				qv.setId(id);
				// A probe holding only the id is looked up; whether it matches depends on how
				// MessageV2VO defines equality.
				int index = list.indexOf(qv);
				if(index != -1){
					// Example: a row with num 5 shows 6 after returning from a praised question.
					list.get(index).setNum(list.get(index).getNum()+1);
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onPreRefreshView();
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		YdbManager.showToast(getApplicationContext(), failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onRefreshComplete();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
			List<MessageV2VO> messageList, boolean hasNext) {
		// Same paging rule as in the other lists: page 0 resets the rows, and hasNext both
		// advances the page and keeps the load-more footer.
		if(pageIndex == 0) { list.clear(); }
		if(messageList != null){
			list.addAll(messageList);
		}
		if(hasNext){
			pageIndex++;
			mListView.addAutoFooterView();
		}else{
			mListView.removeAutoFooterView();
		}
		listAdapter.notifyDataSetChanged();
		
	}

}
