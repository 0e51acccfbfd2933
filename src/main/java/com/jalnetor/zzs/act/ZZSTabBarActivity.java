/*
 * Abstract tab-bar screen that builds its tabs from the channel ZZSManager picks, turns each tab's
 * ChannelMenuVO into a list fragment, and hosts them in a view pager with a left sliding menu
 * behind. The base class asks for the layout, the tab list and the fragment list. makeTabBarList
 * stores the current channel in mChannelVO. onActivityResult later compares that channel with one
 * returned from another screen to decide whether to rebuild the tabs. Loading is lazy: a fragment
 * fetches data only when it is shown and its list is still empty.
 */
package com.jalnetor.zzs.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.template.ResourceDataFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsSlidingTabBarActivity;
import nf.framework.act.TabBarVO;

public abstract class ZZSTabBarActivity  extends AbsSlidingTabBarActivity {

	protected ChannelVO mChannelVO;
	
	private ZZSManager zzsManager = new ZZSManager();
	
	private SlidingMenu slidingMenu = null;
	
	/**
	 * Request code for the channel-picking screen; onActivityResult acts only on results that
	 * carry this code.
	 */
	protected static final int Intent_TO_Channel = 2;
	
	
	InitDataParser initDataParser = new InitDataParser(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBehindContentView(R.layout.slidingmenu_layout);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);

		// TOUCHMODE_NONE means swiping the content does not open the menu, so it must be opened in
		// code.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// Sizes follow the display width: on a 720 px wide display the shadow is 18 px (720/40),
		// and 120 px (720/6) of content stays visible while the menu is open.
		slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
				.getWidth() / 40);

		slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay()
				.getWidth() / 6);

		slidingMenu.setFadeEnabled(true);

		slidingMenu.setFadeDegree(0.4f);

		// A scale of 0 keeps the menu still while the content slides over it.
		slidingMenu.setBehindScrollScale(0.0f);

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

		// Side effect: mChannelVO is set here and read again by onActivityResult, so this must run
		// before a channel result comes back.
		mChannelVO = zzsManager.getChannelVOShow(getApplicationContext());

		return zzsManager.getCurrentTabBarList(mChannelVO);
	}

	@Override
	protected int getViewPagerId() {
		return R.id.tabbar_main_viewpager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Intent_TO_Channel: 
				Bundle bundle = data.getExtras();
				ChannelVO channel = (ChannelVO)bundle.getSerializable("channel");
				// A returned channel with the same key as the current one is ignored, so the tabs
				// are rebuilt only when the channel really changes.
				if(!channel.getChannelkey().equals(mChannelVO.getChannelkey())){
					mChannelVO = channel;
					onRebuildTabView();
				}
				break;
			}

		}
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		// 内容层表框架
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Tabs whose object is null, and question menus, add no fragment, so this list can hold
		// fewer entries than the tab list.
		for (TabBarVO tabBar : tabBarList) {
			if (tabBar.getObject() != null) {
				ChannelMenuVO channelMenu = (ChannelMenuVO) tabBar.getObject();

				// Resource and topic menus both get a ResourceDataFragment that is told its menu.
				if (channelMenu.getItemTypeEnum() == ItemTypeEnum.resource) {

					ResourceDataFragment reqDataFragment = new ResourceDataFragment();

					reqDataFragment.setChannelMenu(channelMenu);

					fragmentList.add(reqDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.topic) {

					ResourceDataFragment reqDataFragment = new ResourceDataFragment();

					reqDataFragment.setChannelMenu(channelMenu);

					fragmentList.add(reqDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.active) {

					// Active fragments get the whole tab and the shared data callback rather than
					// the menu alone.
					ActiveDataFragment activeDataFragment = new ActiveDataFragment();
					activeDataFragment.setTabBar(tabBar);
					activeDataFragment.setDataFragmentCallBack(dataCallBack);
					fragmentList.add(activeDataFragment);
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.question){
					// question menus get no fragment
					
				} else if (channelMenu.getItemTypeEnum() == ItemTypeEnum.unknow) {
					
					fragmentList.add(new ResourceDataFragment());
				}
			}
		}

		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		
		if (currentFragment instanceof ResourceDataFragment) {
			ResourceDataFragment fragment = (ResourceDataFragment) currentFragment;
			// Loads only when the fragment is on screen and still empty; otherwise it closes the
			// pull-to-refresh indicator so that it stops spinning.
			if (fragment.isVisible() && fragment.getResourceList().isEmpty()) {

					fragment.loadData();
				
			} else {
				fragment.getFreshListView().onRefreshComplete();
			}
		} else if (currentFragment instanceof ActiveDataFragment) {
			ActiveDataFragment fragment = (ActiveDataFragment) currentFragment;

			if (fragment.isVisible() && fragment.getActiveList().isEmpty()) {
					fragment.loadData();
				
			} else {

				fragment.getFreshListView().onRefreshComplete();
			}
		}

	}

	@Override
	protected void currentFragmentListOnItemClick(Fragment tabBarListFragment,
			AdapterView<?> arg0, View arg01, int arg2, long arg3) {

		// Only rows in active lists open a detail screen; arg2 is the row's position in the list
		// view.
		if (tabBarListFragment instanceof ActiveDataFragment) {
			ActiveDataVO activeData = (ActiveDataVO) arg0
					.getItemAtPosition(arg2);
			if (activeData != null) {
				IntentUtils.resourceDataIntentAct(this, activeData);
			}
		}

	}

}
