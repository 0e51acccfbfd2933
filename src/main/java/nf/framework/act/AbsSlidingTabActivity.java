package nf.framework.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * A tab host of activities with a side menu behind it (TabActivity way): one tab per
 * createItemTabData entry, in list order, each showing its activity above a tab bar at the bottom
 * whose tab views come from buildItemTabView. The menu's view comes from getBehindContentView.
 */
@SuppressWarnings("deprecation")
public abstract class AbsSlidingTabActivity extends TabActivity {

	protected SlidingMenu slidingMenu;

	/** The view of the side menu. */
	protected abstract View getBehindContentView();

	/** The tabs, in order. */
	public abstract List<TabItemActVO> createItemTabData();

	/** The view of one tab in the tab bar. */
	public abstract View buildItemTabView(TabItemActVO tabItem);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createTabHostView());
		TabHost tabHost = getTabHost();
		List<TabItemActVO> tabItems = createItemTabData();
		for (int i = 0; i < tabItems.size(); i++) {
			TabItemActVO tabItem = tabItems.get(i);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i))
					.setIndicator(buildItemTabView(tabItem))
					.setContent(new Intent(this, tabItem.getActClass()));
			tabHost.addTab(tabSpec);
		}
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(getBehindContentView());
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** The tab host: the tab's activity on top, the tab bar below. */
	private View createTabHostView() {
		TabHost tabHost = new TabHost(this, null);
		tabHost.setId(android.R.id.tabhost);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout tabContent = new FrameLayout(this);
		tabContent.setId(android.R.id.tabcontent);
		layout.addView(tabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TabWidget tabWidget = new TabWidget(this);
		tabWidget.setId(android.R.id.tabs);
		tabWidget.setDividerDrawable(null);
		layout.addView(tabWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tabHost.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return tabHost;
	}

	/** One tab: the activity it shows, its icon and its title. */
	public static class TabItemActVO {

		private Class<?> actClass;
		private int imageResId;
		private String title;

		public TabItemActVO(Class<?> actClass, int imageResId, String title) {
			this.actClass = actClass;
			this.imageResId = imageResId;
			this.title = title;
		}

		public Class<?> getActClass() {
			return actClass;
		}

		public int getImageResId() {
			return imageResId;
		}

		public String getTitle() {
			return title;
		}
	}
}
