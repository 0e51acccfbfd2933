package com.jalnetor.zzs.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons under a view pager, one per page, the icon of the page shown being the selected
 * one. The pager's adapter must be an IconPagerAdapter, which gives each page's icon (normally a
 * selector drawable with a selected state). A tap on an icon turns the pager to that page.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Follows this pager: it becomes the pager's page listener (the listener set before is
	 * replaced; pass it to setOnPageChangeListener to keep getting the events).
	 */
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Gets the pager's page events once this indicator follows it. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the icons from the pager's adapter. */
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
		int count = iconAdapter.getCount();
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageResource(iconAdapter.getIconResId(i));
			final int position = i;
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(iconView, lp);
		}
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(Math.max(selectedIndex, 0));
	}

	/** Turns the pager to this page and selects its icon. */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = item;
		viewPager.setCurrentItem(item);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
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
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
