/*
 * Shows questionnaires in two swipeable tabs, the newest ones and the ones already joined, under a
 * title bar with a back button. makeTabBarList defines the tabs, and each tab carries the resource
 * key its list is fetched with. getFragmentList builds one questionnaire fragment per tab in the
 * same order and hands each its tab. buildCurrentFragmentListData then loads a tab's list only
 * when that tab is first shown.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.template.QuestionnaireFragment;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;

public class QuestionnaireActivity extends AbsTabBarActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
	}

	private void initBaseView() {
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText("参与问卷");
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
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}

	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
		// Tab ids 0 and 1 are fixed, and the object on each tab is the resource key that its
		// fragment receives through setTabBar.
		tabBarList.add(new TabBarVO(0, "最新问卷",
				ZZSContant.PublicResourceEnum.getQuestionnaireList));
		tabBarList.add(new TabBarVO(1, "已参与", ZZSContant.MyResourceEnum.getMyQuestionList));
		return tabBarList;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (TabBarVO tabBar : tabBarList) {
			QuestionnaireFragment questionnaireFragment = new QuestionnaireFragment();
			questionnaireFragment.setTabBar(tabBar);
			fragmentList.add(questionnaireFragment);
		}
		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		if (currentFragment instanceof QuestionnaireFragment) {
			QuestionnaireFragment fragment = (QuestionnaireFragment) currentFragment;
			// Only a shown tab whose list is still empty is loaded, so returning to a filled tab
			// keeps its rows instead of fetching them again.
			if (fragment.isVisible() && fragment.getQuestionnaireList().isEmpty()) {
				fragment.loadData();
			}
		}
	}

	@Override
	protected void currentFragmentListOnItemClick(Fragment tabBarListFragment,
			AdapterView<?> parent, View view, int position, long id) {

	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes explicitly after the default back handling, then the left-push
        // transition is applied as it closes.
        finish();
        TransitionUtility.LeftPushInTrans(this);
    }

}
