/*
 * Builds the class screen: a fixed menu of four entries (topic, course, homework, tips) in a list,
 * and a grid of class members loaded from MentorTeamDetailRequestData. onResume fills each part
 * only while it is empty, so returning to the screen neither duplicates menu rows nor refetches
 * members. The grid shows experts followed by students, and the title carries their total. Tapping
 * a member opens a private chat, except for the current user, who gets a warning, and, in the
 * non-mentor build, for tutors, who get an EditMenuPop instead.
 */
package com.soltanix.ydb.act.mentor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.EditMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.act.usercenter.UserCenterListApdater;
import com.soltanix.ydb.act.usercenter.UserCenterListFragment.SlidingMenuVO;
import com.soltanix.ydb.adapter.UserHeaderAdapter;
import com.soltanix.ydb.net.MentorTeamDetailRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.UnScrollGridView;
import nf.framework.expand.widgets.UnScrollListView;
import nf.framework.statistic.MobStatisticUtils;

/**
 * 班级信息
 * 
 */
public class ClassMateInfoActivity extends YdbBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private UnScrollGridView gridView;
	private UnScrollListView listView;
	private Button button;
	private UserHeaderAdapter headerAdapter;
	private UserCenterListApdater listAdapter;
	/**
	 * Menu rows for listAdapter; filled once by setItemView.
	 */
	private List<SlidingMenuVO> list = new ArrayList<SlidingMenuVO>();
	/**
	 * Members shown in the grid; cleared and refilled on each successful load.
	 */
	private List<YdbUserInfoVO> userInfoList = new ArrayList<YdbUserInfoVO>();
	/**
	 * Team detail from the latest successful load.
	 */
	private DoctorTeamInfoVO doctorTeamInfo;

	private EditMenuPop editMenuPop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		top_textview.setText("班级信息");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		View mainview = LayoutInflater.from(this).inflate(
				R.layout.classmate_layout, mainlayout, false);
		mainlayout.addView(mainview);
		button = (Button) mainview.findViewById(R.id.classmate_layout_btn);
		button.setOnClickListener(this);
		listView = (UnScrollListView) mainview
				.findViewById(R.id.classmate_layout_listview);
		listAdapter = new UserCenterListApdater(this, list);
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		gridView = (UnScrollGridView) mainview
				.findViewById(R.id.classmate_layout_gridview);
		// A transparent selector hides the default highlight when a grid cell is tapped.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		headerAdapter = new UserHeaderAdapter(this, null, userInfoList);
		gridView.setAdapter(headerAdapter);
		headerAdapter.notifyDataSetChanged();
		// The list and the grid both report to this activity; onItemClick tells them apart by the
		// class of the parent view.
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (button.equals(v)) {
			// The statistics event is logged before the group chat opens.
			MobStatisticUtils.onEvent(this, "UMEnterInteractiveClassRoom");
			// 进入聊天
			YdbIntentUtils.intentToChatAct(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This guard keeps the four menu rows from being appended again on every resume.
		if (list.isEmpty()) {
			setItemView();
		}
		// Members are fetched only while none are shown; a failed load, or one with no experts and
		// no students, leaves the list empty, so the next resume tries again.
		if (userInfoList.isEmpty()) {
			loadData();
		}

	}

	private void setItemView() {
		// The first argument is the id that onItemClick switches on, so these ids must stay in
		// step with the cases there.
		list.add(new SlidingMenuVO(0, getString(R.string.tab_name_topic),
				R.drawable.menu_label_logo, ""));
		list.add(new SlidingMenuVO(1, getString(R.string.tab_name_course),
				R.drawable.menu_label_logo, ""));
		list.add(new SlidingMenuVO(2, getString(R.string.tab_name_homework),
				R.drawable.menu_label_logo, ""));
		list.add(new SlidingMenuVO(3, getString(R.string.tab_name_tips),
				R.drawable.menu_label_logo, ""));
		listAdapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The menu was set up as an UnScrollListView and the members as an UnScrollGridView in
		// initView, which is what these class checks rely on.
		if (parent instanceof UnScrollListView) {
			SlidingMenuVO slidingMenuVO = (SlidingMenuVO) parent
					.getItemAtPosition(position);
			switch (slidingMenuVO.getId()) {
			case 0:
				MobStatisticUtils.onEvent(this, "UMDiscussionEssence");
				YdbIntentUtils.intentToDiscussListAct(this);
				break;
			case 1:
				YdbIntentUtils.intentToCourseListAct(this);
				break;
			case 2:
				// 任务
				YdbIntentUtils.intentToMentorTaskListAct(this);
				break;
			case 3:
				MobStatisticUtils.onEvent(this, "UMTips");
				YdbIntentUtils.intentToMyNoteListAct(this);
				break;
			default:
				break;
			}
		} else if (parent instanceof UnScrollGridView) {
			// 查看
			YdbUserInfoVO ydbUserInfoVO = (YdbUserInfoVO) parent
					.getItemAtPosition(position);
			YdbUserInfoVO selfUserInfo = (YdbUserInfoVO) UserInfoSharepre.getInstance(
					this).getUserInfo();
			// Compares the tapped member with the logged-in user held by UserInfoSharepre.
			if (ydbUserInfoVO.getUserID() == selfUserInfo.getUserID()) {
				// 点击自己不给聊天
				YdbManager.showWarnningToast(getApplicationContext(), "您不能与自己聊天");
			} else {
				// 学员查看讲师时
				if (!YdbManager.isMentorVersion(getApplicationContext())) {
					// 讲师信息
					YdbUserInfoVO mentorInfo = YdbAppSharePre
							.getInstance_2(this).getMyDocTeamLeaderVO();
					// For a tutor, the popup gets false as its first flag when the tutor is the
					// student's own team leader and true otherwise; the return then skips the
					// chat.
					if (ydbUserInfoVO.getUserItemType().equals(
							YdbUserInfoVO.YdbUserItemType.tutor)) {
						// 学员查看讲师时
						if (ydbUserInfoVO.getUserID() == mentorInfo.getUserID()) {
							editMenuPop = new EditMenuPop(this, false, true);
						} else {
							editMenuPop = new EditMenuPop(this, true, true);
						}
						if (!editMenuPop.isShowing()) {
							editMenuPop.show();
						}
						return;
					}
				}
				MobStatisticUtils.onEvent(this, "UMEnterPrivateChat");
				YdbIntentUtils.intentToChatAct(this, selfUserInfo,
						ydbUserInfoVO);
			}
		}

	}

	private void loadData() {
		MentorTeamDetailRequestData mentorTeamDetailRequestData = new MentorTeamDetailRequestData(
				this);
		// Page 0 is always requested and the handler ignores isNextEnabled, so one page of members
		// is all the grid shows.
		mentorTeamDetailRequestData.getUsersByDoctorTeam(0, resquestHandler);
		mentorTeamDetailRequestData.excute();
	}

	AbsUIResquestHandler<DoctorTeamInfoVO> resquestHandler = new AbsUIResquestHandler<DoctorTeamInfoVO>() {

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> requestData,
				DoctorTeamInfoVO returnData, boolean isNextEnabled) {
			if (returnData != null) {
				userInfoList.clear();
				doctorTeamInfo = returnData;
				// Experts go in before students, so they appear first in the grid; 2 experts and
				// 30 students give the title 班级信息(32人).
				List<YdbUserInfoVO> infoVOs = new ArrayList<YdbUserInfoVO>();
				if (returnData.getExpertList() != null) {
					infoVOs.addAll(returnData.getExpertList());
				}
				if (returnData.getStudentList() != null) {
					infoVOs.addAll(returnData.getStudentList());
				}
				top_textview.setText("班级信息(" + infoVOs.size() + "人)");
				userInfoList.addAll(infoVOs);
				headerAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> requestData) {
			showProgressBar();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> requestData,
				String errorMsg) {
			YdbManager.showToast(getApplicationContext(), errorMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> requestData) {
			dismissProgressBar();
		}
	};

}
