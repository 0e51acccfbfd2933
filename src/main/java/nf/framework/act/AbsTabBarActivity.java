package nf.framework.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs: a tab bar (the indicator) over a view pager of fragments, inside the base
 * navigation screen. The subclass names its layout, the tab bar layout and the pager in it, and
 * builds the tabs (makeTabBarList) and one fragment per tab (getFragmentList).
 * <p>
 * The tabs are built after onCreate, so a subclass may set up in its onCreate what
 * makeTabBarList reads; onRebuildTabView builds them again. A list fragment loads its first page
 * itself when it resumes visible to the user (the tab shown when the pager adds it); whenever
 * another tab becomes current, its fragment is handed to buildCurrentFragmentListData. A fragment
 * that instead reports its views ready through dataCallBack.fragmentCallBack is handed over then,
 * when it is the current tab's (unless setAutoLoadTab(false)). So each tab asks for its first
 * page once.
 */
public abstract class AbsTabBarActivity extends AbsBaseActivity {

	protected TabPageIndicator indicator;
	protected ViewPager viewPager;
	protected View tabBarLayout;
	protected List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
	protected List<Fragment> fragmentList = new ArrayList<Fragment>();

	private boolean autoLoadTab = true;
	private boolean tabViewBuilt = false;
	/** The tab to show once the tabs are built, set by setCurrentTabItem before that. */
	private int pendingTabIndex = -1;

	/** 内容层布局 */
	protected abstract int getMainLayout();

	/** The id of the (linear) layout in getMainLayout that holds the tab bar. */
	protected abstract int getTabBarLinearLayoutId();

	/** The id of the ViewPager in getMainLayout. */
	protected abstract int getViewPagerId();

	/** The tabs, in order. */
	protected abstract List<TabBarVO> makeTabBarList();

	/** The pages, one per tab and in the tabs' order. */
	protected abstract List<Fragment> getFragmentList(List<TabBarVO> tabBarList);

	/** Called with the current tab's fragment (already added) when its data should be shown. */
	protected abstract void buildCurrentFragmentListData(Fragment currentFragment);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = LayoutInflater.from(this).inflate(getMainLayout(), mainlayout, false);
		mainlayout.addView(mainView);
		tabBarLayout = findViewById(getTabBarLinearLayoutId());
		viewPager = (ViewPager) findViewById(getViewPagerId());
		indicator = new TabPageIndicator(this);
		((ViewGroup) tabBarLayout).addView(indicator, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		indicator.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!tabViewBuilt) {
			buildTabView();
		}
	}

	/**
	 * Whether a current tab's fragment that reports its views ready (fragmentCallBack) is handed
	 * to buildCurrentFragmentListData; true unless set otherwise. Tabs that become current by a
	 * page change always are.
	 */
	protected void setAutoLoadTab(boolean autoLoadTab) {
		this.autoLoadTab = autoLoadTab;
	}

	/** The pager of the tab fragments. */
	public ViewPager getmPager() {
		return viewPager;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	/** Drops the tabs and their fragments and builds them again from makeTabBarList. */
	protected void onRebuildTabView() {
		// The pager detaches its pages first; then the old fragments leave the manager.
		viewPager.setAdapter(null);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		boolean removed = false;
		for (Fragment fragment : fragmentList) {
			if (fragment != null && (fragment.isAdded() || fragment.isDetached())) {
				transaction.remove(fragment);
				removed = true;
			}
		}
		if (removed) {
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		buildTabView();
	}

	private void buildTabView() {
		tabViewBuilt = true;
		tabBarList = makeTabBarList();
		if (tabBarList == null) {
			tabBarList = new ArrayList<TabBarVO>();
		}
		fragmentList = getFragmentList(tabBarList);
		if (fragmentList == null) {
			fragmentList = new ArrayList<Fragment>();
		}
		indicator.setTabBarList(tabBarList);
		viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
		if (pendingTabIndex >= 0) {
			viewPager.setCurrentItem(Math.min(pendingTabIndex, fragmentList.size() - 1));
			pendingTabIndex = -1;
		}
		indicator.setViewPager(viewPager);
		// A single tab needs no tab bar.
		tabBarLayout.setVisibility(fragmentList.size() > 1 ? View.VISIBLE : View.GONE);
		afterFragmentFinished();
	}

	/**
	 * Called each time the tabs and their fragments have been built; getCurrentTabFragment is
	 * null here until the pager has added the first page.
	 */
	public void afterFragmentFinished() {
	}

	/** Shows the tab at index; called before the tabs are built, it picks the tab they open on. */
	protected void setCurrentTabItem(int index) {
		if (!tabViewBuilt) {
			pendingTabIndex = index;
		} else if (index >= 0 && index < fragmentList.size()) {
			viewPager.setCurrentItem(index);
		}
	}

	/** The fragment of the tab shown, or null while the pager has not added it yet. */
	public Fragment getCurrentTabFragment() {
		if (viewPager == null || fragmentList == null) {
			return null;
		}
		int position = viewPager.getCurrentItem();
		if (position < 0 || position >= fragmentList.size()) {
			return null;
		}
		Fragment fragment = fragmentList.get(position);
		return fragment != null && fragment.isAdded() ? fragment : null;
	}

	/** The tab shown, or null with no tabs. */
	protected TabBarVO getCurrentTabBarVO() {
		int position = viewPager == null ? -1 : viewPager.getCurrentItem();
		return position >= 0 && position < tabBarList.size() ? tabBarList.get(position) : null;
	}

	/**
	 * Hands the current tab's fragment to buildCurrentFragmentListData. A fragment the pager has
	 * not added yet is left to load itself when it resumes visible.
	 */
	private void loadCurrentTab() {
		Fragment fragment = getCurrentTabFragment();
		if (fragment != null) {
			buildCurrentFragmentListData(fragment);
		}
	}

	/** A row of a tab's list was clicked. */
	protected void currentFragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view,
			int position, long id) {
	}

	/** A tab's list asks for its next page; pageIndex is the count of rows it holds. */
	protected void listLoadMoreListener(Fragment fragment, TabBarVO tabBarVO, int pageIndex) {
	}

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			loadCurrentTab();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/** What the tabs' fragments report to this screen. */
	protected DataFragmentCallBack dataCallBack = new DataFragmentCallBack() {

		/** A fragment of the current tab has its views: the tab's data can be shown now. */
		@Override
		public void fragmentCallBack(Fragment fragment, TabBarVO vo) {
			Fragment current = getCurrentTabFragment();
			if (autoLoadTab && current != null && (fragment == current || (vo != null && vo == getCurrentTabBarVO()))) {
				loadCurrentTab();
			}
		}

		@Override
		public void fragmentListReloadCallBack(Fragment currentFragment, TabBarVO vo) {
			buildCurrentFragmentListData(currentFragment);
		}

		@Override
		public void fragmentListLoadMoreCallBack(Fragment fragment, TabBarVO vo, int currentCnt) {
			listLoadMoreListener(fragment, vo, currentCnt);
		}

		@Override
		public void fragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view,
				int position, long id) {
			currentFragmentListOnItemClick(fragment, parent, view, position, id);
		}
	};

	/**
	 * Pages of fragmentList: a page's fragment is added to the pager when the pager first needs
	 * it, detached when the pager lets it go and attached again when it comes back.
	 */
	private class TabFragmentPagerAdapter extends PagerAdapter {

		private final FragmentManager fragmentManager;
		private FragmentTransaction transaction;
		private Fragment primaryItem;

		TabFragmentPagerAdapter(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position < tabBarList.size() ? tabBarList.get(position).getTitle() : null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragmentList.get(position);
			if (fragment == null) {
				return null;
			}
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			if (fragment.isAdded() || fragment.isDetached()) {
				transaction.attach(fragment);
			} else {
				transaction.add(container.getId(), fragment);
			}
			// Only the page shown counts as visible to the user (see setPrimaryItem).
			if (fragment != primaryItem) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			if (fragment != primaryItem) {
				if (primaryItem != null) {
					primaryItem.setMenuVisibility(false);
					primaryItem.setUserVisibleHint(false);
				}
				if (fragment != null) {
					fragment.setMenuVisibility(true);
					fragment.setUserVisibleHint(true);
				}
				primaryItem = fragment;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object == null) {
				return;
			}
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.detach((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
				transaction = null;
				fragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object != null && ((Fragment) object).getView() == view;
		}
	}
}
