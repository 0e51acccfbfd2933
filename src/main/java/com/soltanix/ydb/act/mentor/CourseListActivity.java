/*
 * Hosts the course tab as a single-tab AbsTabBarActivity whose only page is an
 * OnLineCourseListFrament. The right button closes both this screen and MentorTabActivity. The
 * left button opens the user zone of the team leader stored in YdbAppSharePre. When no leader is
 * stored, it first requests the user's doctor teams and opens the zone from the success callback.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.net.MentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;

public class CourseListActivity extends AbsTabBarActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}

	private void initBaseView() {
		leftButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.navigate_teacherinfo_btn);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setOnClickListener(this);
		top_textview.setText(R.string.tab_name_course);

	}

	@Override
	protected int getMainLayout() {
		return R.layout.tabbar_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.tabbar_main_title_layout;
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		// A single tab entry, matched by the single fragment that getFragmentList returns.
		List<TabBarVO> vo = new ArrayList<TabBarVO>();
		vo.add(new TabBarVO(0, getString(R.string.tab_name_course)));
		return vo;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			YdbAppSharePre ydbAppSharePre = YdbAppSharePre.getInstance_2(this);
			YdbUserInfoVO mentor = ydbAppSharePre.getMyDocTeamLeaderVO();
			// With no stored leader the team list is fetched first, and the handler reads the
			// stored leader again once it succeeds.
			if (mentor == null) {
				MentorTeamRequestData mentorTeamRequestData = new MentorTeamRequestData(
						this);
				mentorTeamRequestData.getMyDoctorTeamList(resquestHandler);
				mentorTeamRequestData.excute();
			} else {
				StaffInfoVO staffInfoVO = new StaffInfoVO();
				staffInfoVO.setDoctor(mentor);
				YdbIntentUtils.intentToUserZoneAct(this, staffInfoVO);
			}
		} else if (v.equals(rightButton)) {
			// The tab host is closed by its simple name before this activity finishes, so the user
			// leaves both screens at once.
			CloseActivityClass
					.closeActivityBySimpleName(MentorTabActivity.class
							.getSimpleName());
			finish();
			YdbTransitionUtility.LeftPushInTrans(this);
		}
	}

	AbsUIResquestHandler<List<DoctorTeamInfoVO>> resquestHandler = new AbsUIResquestHandler<List<DoctorTeamInfoVO>>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> requestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> requestData,
				List<DoctorTeamInfoVO> returnData, boolean isNextEnabled) {
			// returnData is only checked for null; the leader comes from YdbAppSharePre, not from
			// the returned teams.
			if (returnData != null) {
				YdbAppSharePre sharePre = YdbAppSharePre
						.getInstance_2(CourseListActivity.this);
				// 得到讲师信息
				YdbUserInfoVO mentor = sharePre.getMyDocTeamLeaderVO();
				StaffInfoVO staffInfoVO = new StaffInfoVO();
				staffInfoVO.setDoctor(mentor);
				YdbIntentUtils.intentToUserZoneAct(CourseListActivity.this,
						staffInfoVO);
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> requestData,
				String errorMsg) {
			YdbAppSharePre sharePre = YdbAppSharePre
					.getInstance_2(getApplicationContext());
			// A failed lookup clears the stored team data, then shows the error message.
			sharePre.clearDoctorTeamInfo();
			YdbManager.showToast(getApplicationContext(), errorMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> requestData) {
			// The progress bar shown in onPreExcute is dismissed here, whether the request
			// succeeded or failed.
			dismissProgressBar();
		}

	};

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> vo) {
		List<Fragment> list = new ArrayList<Fragment>();
		// 在线课程列表
		OnLineCourseListFrament onLineCourseListFrament = new OnLineCourseListFrament();
		list.add(onLineCourseListFrament);
		return list;
	}

}
