/*
 * Shows one staff member's profile page as a tab-bar screen with a single tab, which holds a
 * UserZoneFragment. onCreate reads the StaffInfoVO intent extra and then sets the title and the
 * navigation buttons. The fragment loads its data for the id returned by getCurrentUserId. A tap
 * on the right button sends a friend request chosen by the member's invite state, and a successful
 * reply moves that state forward so the next tap sends the next action.
 */
package com.soltanix.ydb.act.userzone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.staff.StaffInfoActionUnity;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.StaffInviteState;
import com.soltanix.ydb.vo.UserZoneType;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class UserZoneActivity extends AbsTabBarActivity implements View.OnClickListener{
	/**
	 * Intent extra key for the serialized StaffInfoVO
	 */
	public static final String Intent_StaffInfo = "intent-staffInfo";
	/**
	 * Null when the extra is missing; then the title is left unchanged, right-button taps are
	 * ignored and getCurrentUserId returns 0.
	 */
	private StaffInfoVO staffInfo;

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initBaseView, which branches on it.
		staffInfo = (StaffInfoVO) getIntent().getSerializableExtra(Intent_StaffInfo);
		initBaseView();
	 }
	 
	 private void initBaseView(){
		 leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		 leftButton.setVisibility(View.VISIBLE);
		 leftButton.setOnClickListener(this);
		 if(staffInfo != null){
			 // Compares the member's id with the logged-in user's id from shared preferences, so
			 // your own profile gets a different title from a peer's.
			 if(staffInfo.getDoctorId() == UserInfoSharepre.getInstance(getApplicationContext()).getUserId()){
				 top_textview.setText("个人资料");
				 // setRightButnState hides the right button whatever it is passed, so both
				 // branches end with the button gone.
				 setRightButnState(null);
			 }else{
				 top_textview.setText("同行资料");
				 setRightButnState(staffInfo);
			 }
		 }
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
		List<TabBarVO> list = new ArrayList<TabBarVO>();
		// Only one tab is built, so getFragmentList returns a single UserZoneFragment.
		list.add(new TabBarVO(0, UserZoneType.userZone.getValue(), UserZoneType.userZone));
		return list;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (TabBarVO tabBar : tabBarList) {
			// Each tab carries its UserZoneType as its object; a type with no case here adds no
			// fragment.
			UserZoneType userZoneType = (UserZoneType) tabBar.getObject();
			switch (userZoneType) {
			case userZone:
				UserZoneFragment userZoneFragment = new UserZoneFragment();
				fragmentList.add(userZoneFragment);
				break;
			case recommendResource:
				RecResourceFragment resourceFragment = new RecResourceFragment();
				fragmentList.add(resourceFragment);
				break;
			}
		}
		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		if (!(currentFragment instanceof UserZoneFragment)) {
			
		}
		else if (currentFragment instanceof RecResourceFragment) {//推荐资源
			
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)){
			onBackPressed();
		}else if(v.equals(rightButton) && staffInfo != null){
			StaffInfoActionUnity staffInfoActionUnity = new StaffInfoActionUnity(UserZoneActivity.this, actionResquestHandler(staffInfo));
			// add sends a friend application, invited accepts the invite and finish removes the
			// friend; any other state, such as waitting, sends nothing.
			switch(staffInfo.getInviteState()){
			case add:
				staffInfoActionUnity.applyForFriend(staffInfo.getDoctorId());
				break;
			case invited:
				staffInfoActionUnity.agreeFriendInvite(staffInfo.getDoctorId());
				break;
			case finish:
				staffInfoActionUnity.removeFriend(staffInfo.getDoctorId());
				break;
			}
			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes after the default back handling, then plays the push-in-from-left transition.
		finish();
		YdbTransitionUtility.LeftPushInTrans(UserZoneActivity.this);
	}
	
	public int getCurrentUserId(){
		return (staffInfo != null) ? staffInfo.getDoctorId() : 0;
	}
	
	private void setRightButnState(StaffInfoVO staffInfo){
		rightButton.setVisibility(View.GONE);
	}
	
	/**
	 * The handler captures the same StaffInfoVO that onClick reads, so the state it changes on
	 * success decides which action the next tap sends.
	 */
	private AbsUIResquestHandler<Object> actionResquestHandler(final StaffInfoVO staffInfo){
		return new AbsUIResquestHandler<Object>() {
			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				showProgressBar();
				
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, Object object, boolean hasNext) {
				// Success moves add to waitting, invited to finish, and finish back to add.
				StaffInviteState state = staffInfo.getInviteState();
				if(state == StaffInviteState.add){
					staffInfo.setInviteState(StaffInviteState.waitting);
				}else if(state == StaffInviteState.invited){
					staffInfo.setInviteState(StaffInviteState.finish);
				}else if(state == StaffInviteState.finish){
					staffInfo.setInviteState(StaffInviteState.add);
				}
				setRightButnState(staffInfo);
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showToast(UserZoneActivity.this, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				dismissProgressBar();
			}
		};
		
	}

}
