/*
 * Shows a paged, pull-to-refresh list of questions: the user's own questions, or, in the mentor
 * version, questions from peers. YdbManager.isMentorVersion picks the title, whether the edit
 * button that opens the question editor is shown, and which request loadData sends. Results return
 * through this activity's AbsUIResquestHandler callbacks, which use pageIndex to choose between
 * replacing the rows and appending to them. Tapping a question opens its chat screen.
 */
package com.soltanix.ydb.act.ansques;

import android.os.Bundle;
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

public class MyQuesActivity extends YdbBaseListActivity implements
		View.OnClickListener,AbsUIResquestHandler<List<MessageV2VO>> {
	
	/**
	 * Holds all loaded messages in page order; it is cleared when page 0 arrives.
	 */
	private List<MessageV2VO> list = new ArrayList<MessageV2VO>();

	/**
	 * Zero-based page for the next request; reset by onRefresh and advanced only after a success
	 * with hasNext.
	 */
	private int pageIndex;

	MessageV2ListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		
		// Mentors see peers' questions and cannot create one, so only the non-mentor branch shows
		// the edit button.
		if(YdbManager.isMentorVersion(this)){
			top_textview.setText("同行提问");
		}else{
			top_textview.setText("我的提问");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
			rightButton.setOnClickListener(this);
		}
		
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		
		listAdapter = new MessageV2ListAdapter(this, mListView, list);
		mListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageV2VO data = (MessageV2VO) parent.getItemAtPosition(position);
		// Only QuesInfoVO items open a chat; other messages and null positions fail the instanceof
		// test and are ignored.
		if (data instanceof QuesInfoVO) {
			QuesInfoVO quesInfo = (QuesInfoVO) data;
			YdbIntentUtils.intentToChatAct(this, quesInfo);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(rightButton)) {
			YdbIntentUtils.intentToQuestionEditAct(this);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 0 makes the next success replace the rows instead of appending to
		// them.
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
		// Fetches only while nothing is loaded, so resuming the screen keeps the pages already
		// shown.
		if (list.isEmpty()) {
			loadData();
		}
	}

	private void loadData() {
		MessageV2ListRequestData requestData = new MessageV2ListRequestData(this);
		// Both branches send the same page index and use this activity as the handler; only the
		// endpoint differs.
		if(YdbManager.isMentorVersion(this)){
			requestData.requestMentorQuestionData(pageIndex, this);
		}else{
			requestData.requestQuestionData(pageIndex, this);
		}
		
		requestData.excute();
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
		// Example: with pageIndex 0 the old rows are cleared first; with hasNext true pageIndex
		// becomes 1 and the footer stays for the next scroll load.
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
