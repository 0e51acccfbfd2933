/*
 * Lists a tutor's activities page by page with pull-to-refresh and load-more, loading through
 * MentorActiveRequestData with pageIndex as the page cursor. Each request takes its tutor ID from
 * MentorInfoRequestData. Tapping a row hands its ActiveDataVO to
 * YdbIntentUtils.resourceDataIntentAct. The close button ends both this screen and
 * MentorTabActivity.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.net.MentorActiveRequestData;
import com.soltanix.ydb.net.MentorInfoRequestData;
import com.soltanix.ydb.vo.MentorActiveVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;

/**
 * 导师活动查询界面
 * 
 */
public class MentorActiveActivity extends YdbBaseListActivity implements
		View.OnClickListener {

	private ResourceDataAdapter mAdapter;
	private List<ActiveDataVO> list = new ArrayList<ActiveDataVO>();
	private MentorActiveRequestData activeRequestData;
	/**
	 * Page to request next; at 0 the success callback replaces the rows instead of appending.
	 */
	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		top_textview.setText(R.string.tab_name_mentoractive);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		mAdapter = new ResourceDataAdapter(this, mListView, list);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		if (v.equals(rightButton)) {
			CloseActivityClass
					.closeActivityBySimpleName(MentorTabActivity.class
							.getSimpleName());
			finish();
			YdbTransitionUtility.LeftPushInTrans(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ActiveDataVO dataVO = (ActiveDataVO) parent.getItemAtPosition(position);
		YdbIntentUtils.resourceDataIntentAct(this, dataVO);
	}

	AbsUIResquestHandler<List<MentorActiveVO>> absUIResquestHandler = new AbsUIResquestHandler<List<MentorActiveVO>>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> requestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> requestData,
				List<MentorActiveVO> returnData, boolean isNextEnabled) {
			// On page 0 the old rows are dropped first, so a refresh replaces the list rather than
			// repeating it.
			if (pageIndex == 0) {
				list.clear();
			}
			list.addAll(returnData);
			// isNextEnabled alone decides whether the cursor advances and the load-more footer
			// stays.
			if (isNextEnabled) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> requestData,
				String errorMsg) {
			YdbManager.showToast(MentorActiveActivity.this, errorMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> requestData) {
			mListView.onRefreshComplete();
			// The adapter is refreshed here rather than in the success callback, so the list is
			// redrawn after failures too.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onRefresh() {
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View footerView) {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first visit loads data and later resumes only redraw the rows; pageIndex is not
		// reset here, so the first load uses the field's initial 0.
		if (list.isEmpty()) {
			loadData();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// A new request object is made for each load, and the field keeps the latest one.
		activeRequestData = new MentorActiveRequestData(this);
		MentorInfoRequestData mentorInfoRequestData = new MentorInfoRequestData(
				this);
		int tutorID = mentorInfoRequestData.getTutorId();
		activeRequestData.requestMentorActiveData(absUIResquestHandler,
				pageIndex, tutorID);
		activeRequestData.excute();
	}

}
