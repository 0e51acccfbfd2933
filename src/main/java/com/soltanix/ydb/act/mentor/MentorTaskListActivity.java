/*
 * Paged list of mentor tasks. loadData starts a new MentorTaskRequestData for the current
 * pageIndex and keeps it in taskRequestData, and the list handler ignores responses from any other
 * request. A response for page 0 clears the list, and hasNext advances pageIndex and shows the
 * auto-load footer. Data loads on resume only when the list is empty, and a pending request is
 * cancelled on pause. The left button, hidden here, opens the mentor's user zone from cached info
 * or after fetching it.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.MentorTaskListAdapter;
import com.soltanix.ydb.net.MentorInfoRequestData;
import com.soltanix.ydb.net.MentorTaskRequestData;
import com.soltanix.ydb.vo.MentorResourceVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;

public class MentorTaskListActivity extends YdbBaseListActivity implements
		View.OnClickListener {
	/**
	 * Shared with the adapter; the handler mutates it, and onCompleteExcute notifies the adapter.
	 */
	private List<MentorResourceVO> list = new ArrayList<MentorResourceVO>();
	private MentorTaskListAdapter resourceListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}

	private void initBaseView() {
		// Hidden, yet still wired to onClick.
		leftButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.navigate_teacherinfo_btn);
		leftButton.setOnClickListener(this);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		top_textview.setText(R.string.tab_name_homework);
		resourceListAdapter = new MentorTaskListAdapter(this, list);
		mListView.setAdapter(resourceListAdapter);
		resourceListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			MentorInfoRequestData mentorInfoRequestData = new MentorInfoRequestData(
					this);
			YdbUserInfoVO user = mentorInfoRequestData.getUserInfo();
			// Without cached info, the logged-in user's id is fetched and userResquestHandler
			// opens the zone on success.
			if (user == null) {
				int mentorId = UserInfoSharepre.getInstance(this).getUserId();
				mentorInfoRequestData.requestMentorInfo(mentorId,
						userResquestHandler);
				mentorInfoRequestData.excute();
			} else {
				StaffInfoVO staffInfo = new StaffInfoVO();
				staffInfo.setDoctor(user);
				YdbIntentUtils.intentToUserZoneAct(this, staffInfo);
			}
		} else if (v.equals(rightButton)) {
			// Closes the tab container by simple name and then this screen.
			CloseActivityClass.closeActivityBySimpleName(MentorTabActivity.class.getSimpleName());
			finish();
			YdbTransitionUtility.LeftPushInTrans(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MentorResourceVO mentorResourceVO = (MentorResourceVO) parent
				.getItemAtPosition(position);
		YdbIntentUtils.resourceDataIntentAct(this, mentorResourceVO);
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the next success replace the list instead of appending.
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View v) {
		// Uses pageIndex as already advanced by the last successful page.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads on first display; on return it only redraws the existing items.
		if (list.isEmpty()) {
			loadData();
		} else {
			resourceListAdapter.notifyDataSetChanged();
		}
	}

	private MentorTaskRequestData taskRequestData;

	private void loadData() {
		// Replaced on every call, so the handler's identity check accepts only the newest request.
		taskRequestData = new MentorTaskRequestData(this);
		taskRequestData.requestMentorTaskData(absUIResquestHandler, pageIndex);
		taskRequestData.excute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (taskRequestData != null) {
			// A cancelled load leaves the list unchanged, and onResume reloads only if the list is
			// still empty.
			taskRequestData.cancel();
		}
	}

	private int pageIndex;
	AbsUIResquestHandler<List<MentorResourceVO>> absUIResquestHandler = new AbsUIResquestHandler<List<MentorResourceVO>>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(
				AbsBaseRequestData<?> baseRequestData,
				List<MentorResourceVO> object, boolean hasNext) {
			// Drops stale responses, for example a load-more reply arriving after a refresh has
			// started a newer request.
			if (baseRequestData != taskRequestData) {
				return;
			}
			// Example: a refresh returns 20 items with hasNext true, so the list becomes those 20
			// and pageIndex 1; the next scroll load appends page 1.
			if (pageIndex == 0) {
				list.clear();
			}
			if (object != null) {
				list.addAll(object);
			}
			// A page with no next page removes the footer so scrolling stops triggering loads.
			if (hasNext) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();

			}
		}

		@Override
		public void onFailurePostExecute(
				AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			// pageIndex is unchanged on failure, so a retry asks for the same page.
			showToast(failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onRefreshComplete();
			// The adapter is notified here, after success or failure, so the list redraws once per
			// finished request.
			resourceListAdapter.notifyDataSetChanged();
		}

	};
	/**
	 * 获取用户信息回调
	 */
	AbsUIResquestHandler<YdbUserInfoVO> userResquestHandler = new AbsUIResquestHandler<YdbUserInfoVO>() {

		@Override
		public void onSuccessPostExecute(
				AbsBaseRequestData<?> baseRequestData, YdbUserInfoVO object,
				boolean hasNext) {
			// A null user opens nothing.
			if (object != null) {
				StaffInfoVO staffInfo = new StaffInfoVO();
				staffInfo.setDoctor(object);
				YdbIntentUtils.intentToUserZoneAct(MentorTaskListActivity.this,
						staffInfo);
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			// The progress bar stays up for the fetch and is dismissed in onCompleteExcute.
			showProgressBar();
		}

		@Override
		public void onFailurePostExecute(
				AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			YdbManager.showToast(getApplicationContext(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			dismissProgressBar();
		}

	};

}
