/*
 * Shows the user's activities in two tabs, followed and signed-up, on top of the tab bar framework
 * in AbsTabBarActivity. makeTabBarList defines each tab by position, title and resource enum.
 * getFragmentList turns each tab into an ActiveDataFragment that shares dataCallBack.
 * buildCurrentFragmentListData loads a tab's data the first time that tab is shown empty. Tapping
 * a row opens the detail screen for that activity, and leaving plays the left-push transition.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;

public class MyActiveActivity extends AbsTabBarActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initBaseView(){
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText("我的活动");//标题
		indicator.setTabViewTextColor(R.color.res_tab_font_selector);//标签字体颜色
		indicator.setTabViewTextSize(16);//字体大小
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
	public void onClick(View arg0) {
		if(arg0.equals(leftButton)){
			onBackPressed();
		}
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
		// The first argument is the tab position, and the third is the resource enum that the
		// matching fragment receives through setTabBar.
		tabBarList.add(new TabBarVO(0,"关注",ZZSContant.MyResourceEnum.getMyFavActives));
		tabBarList.add(new TabBarVO(1,"已报名",ZZSContant.MyResourceEnum.getMyActives));
		return tabBarList;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment activeListFragment = null;
		for (TabBarVO tabBar : tabBarList) {
			// One fragment per tab, in list order, so each fragment's index equals the tab
			// position set in makeTabBarList.
			ActiveDataFragment dataFragment = new ActiveDataFragment();
			dataFragment.setTabBar(tabBar);
			dataFragment.setDataFragmentCallBack(dataCallBack);
			activeListFragment = dataFragment;
			fragmentList.add(activeListFragment);
		}
		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		ActiveDataFragment fragment = (ActiveDataFragment) currentFragment;
		// Loads only when the list is empty, so switching back to a tab that already has rows does
		// not fetch again.
		if(fragment.getActiveList().isEmpty()){
			fragment.loadData();
		}
	}

	@Override
	protected void currentFragmentListOnItemClick(
			Fragment tabBarListFragment, AdapterView<?>  arg0,
			View arg1, int arg2, long arg3) {
		// Rows from any other fragment type are ignored, and a null item at the tapped position
		// opens nothing.
		if(tabBarListFragment instanceof ActiveDataFragment) {
			ActiveDataVO activeData = (ActiveDataVO) arg0.getItemAtPosition(arg2);
			if(activeData!=null){
				IntentUtils.resourceDataIntentAct(this, activeData);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// After the default handling, the activity is finished and the left-push animation plays.
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
	
	
}
