package nf.framework.act;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.R;

/**
 * The tab bar of AbsTabBarActivity: one equally wide tab view per page of the view pager, titled
 * from the screen's TabBarVO list. A tap on a tab turns the pager to that page and the tab of the
 * page shown is the selected one. The setTabView* styles apply to the tabs built now and later.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
	private final List<TextView> tabViews = new ArrayList<TextView>();

	private int tabViewBackgroundResId = R.drawable.expand_tab_indicator_bg;
	private ColorStateList tabViewTextColor;
	private int tabViewTextSize = 16;
	private int tabViewGravity = Gravity.CENTER;
	private int[] tabViewPadding;

	public TabPageIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.expend_tab_bottom_bg));
		tabViewTextColor = ColorStateList.valueOf(getResources().getColor(R.color.expend_tab_front_bg));
	}

	/** Follows this pager: its pages become the tabs. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Gets the page events of the pager once this indicator follows it. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** The tabs' titles and icons, by page position. */
	public void setTabBarList(List<TabBarVO> tabBarList) {
		this.tabBarList = tabBarList == null ? new ArrayList<TabBarVO>() : tabBarList;
	}

	/** Rebuilds the tab views from the pager's pages. */
	public void notifyDataSetChanged() {
		removeAllViews();
		tabViews.clear();
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tabView = new TextView(getContext());
			final int position = i;
			if (i < tabBarList.size()) {
				TabBarVO tabBar = tabBarList.get(i);
				tabView.setText(tabBar.getTitle());
				if (tabBar.getImageResId() != 0) {
					tabView.setCompoundDrawablesWithIntrinsicBounds(tabBar.getImageResId(), 0, 0, 0);
				}
			}
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			styleTabView(tabView);
			tabViews.add(tabView);
			addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setSelectedTab(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	private void styleTabView(TextView tabView) {
		tabView.setBackgroundResource(tabViewBackgroundResId);
		tabView.setTextColor(tabViewTextColor);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabViewTextSize);
		tabView.setGravity(tabViewGravity);
		// The background sets its own padding, so the chosen padding goes on after it.
		if (tabViewPadding != null) {
			tabView.setPadding(tabViewPadding[0], tabViewPadding[1], tabViewPadding[2], tabViewPadding[3]);
		}
		tabView.setSingleLine(true);
	}

	private void restyleTabViews() {
		for (TextView tabView : tabViews) {
			styleTabView(tabView);
		}
	}

	/** A drawable (usually a selector with a selected state) behind every tab. */
	public void setTabViewBackground(int drawableResId) {
		tabViewBackgroundResId = drawableResId;
		restyleTabViews();
	}

	/** A colour resource, a plain colour or a selector with a selected state. */
	public void setTabViewTextColor(int colorResId) {
		tabViewTextColor = getResources().getColorStateList(colorResId);
		restyleTabViews();
	}

	/** Title size in sp. */
	public void setTabViewTextSize(int sizeSp) {
		tabViewTextSize = sizeSp;
		restyleTabViews();
	}

	/** Padding of every tab, in pixels. */
	public void setTabViewPadding(int left, int top, int right, int bottom) {
		tabViewPadding = new int[] { left, top, right, bottom };
		restyleTabViews();
	}

	/** Gravity of the title (and icon) inside a tab. */
	public void setTabViewGravity(int gravity) {
		tabViewGravity = gravity;
		restyleTabViews();
	}

	private void setSelectedTab(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setSelectedTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
