/*
 * Shows a paged, pull-to-refresh list of doctor teams the user can apply to join, loaded through
 * MentorTeamRequestData with pageIndex as the page cursor. onResume fills the list only while it
 * is empty, onRefresh restarts from page 0, and scrolling to the end asks for the next page. Every
 * load reports to the one resquestHandler, which replaces the rows on page 0 and appends them
 * otherwise. Tapping a team opens its staff list unless the screen was launched from
 * RegSecondActivity, and the right button jumps to the tab screen.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.TransitionUtility;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.RegSecondActivity;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.adapter.ApplyMentorAdapter;
import com.soltanix.ydb.net.MentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class ApplyMentorListActivity extends YdbBaseListActivity implements
		View.OnClickListener {

	/** source事件来源 **/
	public static final String Intent_Source = "intent-source";

	/**
	 * Backing rows shared with applyMentorAdapter; changed only in the success callback, which
	 * then notifies the adapter.
	 */
	private List<DoctorTeamInfoVO> list = new ArrayList<DoctorTeamInfoVO>();
	private ApplyMentorAdapter applyMentorAdapter;
	/**
	 * Page to request next: set to 0 before a full reload and advanced only when the server
	 * reports another page.
	 */
	private int pageIndex;
	/**
	 * Class name of the launching screen, read from the Intent_Source extra; null when the extra
	 * is absent, which lets item taps through.
	 */
	private String source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getIntentData();
	}

	private void getIntentData() {
		source = getIntent().getStringExtra(Intent_Source);
	}

	private void initView() {
		top_textview.setText("申请导师");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_look_btn);
		rightButton.setOnClickListener(this);
		View vheader = LayoutInflater.from(this).inflate(
				R.layout.appmentor_top, null);
		mListView.addHeaderView(vheader);
		applyMentorAdapter = new ApplyMentorAdapter(this, mListView, list);
		mListView.setAdapter(applyMentorAdapter);
		applyMentorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing when launched from registration. The null checks cover the header row,
		// whose item data is null with addHeaderView(View), and teams without a leader.
		if (!RegSecondActivity.class.getName().equals(source)) {
			// 如果不是从注册页面过来
			DoctorTeamInfoVO doctorTeamInfoVO = (DoctorTeamInfoVO) parent
					.getItemAtPosition(position);
			if (doctorTeamInfoVO == null) {
				return;
			}
			if (doctorTeamInfoVO.getLeaderInfoVO() == null) {
				return;
			}
			YdbUserInfoVO app = exchangeUserInfoShow(doctorTeamInfoVO);
			YdbIntentUtils.intentToStaffInfoListAct(this, app.getUserID(),
					app.getTrueName(), StaffInfoListActivity.State_MentorGroup);
		}
	}

	private YdbUserInfoVO exchangeUserInfoShow(DoctorTeamInfoVO doctorTeamInfoVO) {
		// Reuses the team's leader object and overwrites its avatar, name and ID with the team's
		// logo, title and item ID, so the staff screen opens under the team's identity rather than
		// the leader's own.
		YdbUserInfoVO userInfo = doctorTeamInfoVO.getLeaderInfoVO();
		userInfo.setHeadImg(doctorTeamInfoVO.getLogoUrl());
		userInfo.setTrueName(doctorTeamInfoVO.getTitle());
		userInfo.setUserID(doctorTeamInfoVO.getItemId());
		return userInfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, Back included, so the framework's default key handling never runs on
		// this screen.
		return true;
	}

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
	public void onClick(View v) {
		if (v.equals(rightButton)) {
			YdbIntentUtils.intentToTabAct(this);
			finish();
			TransitionUtility.RightPushInTrans(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event reaching the activity is reported as handled.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (list.isEmpty()) {
			pageIndex = 0;
			loadData();
		}
	}

	private void loadData() {
		MentorTeamRequestData mentorTeamRequestData = new MentorTeamRequestData(
				this);
		mentorTeamRequestData.getDoctorTeamList(pageIndex, resquestHandler);
		mentorTeamRequestData.excute();
	}

	AbsUIResquestHandler<List<DoctorTeamInfoVO>> resquestHandler = new AbsUIResquestHandler<List<DoctorTeamInfoVO>>() {

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> requestData,
				List<DoctorTeamInfoVO> returnData, boolean isNextEnabled) {
			if (returnData != null) {
				// Page 0 means a fresh load, so old rows are dropped before appending; after two
				// loaded pages, a refresh leaves only the new first page.
				if (pageIndex == 0) {
					list.clear();
				}
				list.addAll(returnData);
				applyMentorAdapter.notifyDataSetChanged();
			}
			// Runs even when returnData is null: isNextEnabled alone decides whether the cursor
			// moves on and the load-more footer stays.
			if (isNextEnabled) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> requestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> requestData,
				String errorMsg) {
			YdbManager.showToast(getApplicationContext(), errorMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> requestData) {
			mListView.onRefreshComplete();
		}
	};
}
