/*
 * Sliding-menu tab container with course and homework tabs, built from createItemTabData and drawn
 * by buildItemTabView. It registers in CloseActivityClass.activityList, which lets
 * MentorHostActivity and MentorTaskListActivity close it by simple name. TOUCHMODE_NONE stops
 * swipes on the main content from opening the menu.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.soltanix.ydb.R;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsSlidingTabActivity;
import nf.framework.core.util.android.CloseActivityClass;

public class MentorTabActivity extends AbsSlidingTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		slidingMenu = getSlidingMenu();
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	protected View getBehindContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.slidingmenumain, null);
	}

	@Override
	public List<TabItemActVO> createItemTabData() {
		// Each entry pairs the activity class shown in the tab with its icon and title.
		List<TabItemActVO> list = new ArrayList<TabItemActVO>();
		list.add(new TabItemActVO(CourseListActivity.class,
				R.drawable.tab_lesson_btn, getString(R.string.tab_name_course)));
		list.add(new TabItemActVO(MentorTaskListActivity.class,
				R.drawable.tab_task_btn, getString(R.string.tab_name_homework)));
		return list;
	}

	@Override
	public View buildItemTabView(TabItemActVO tabItem) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because the tab host attaches the returned view itself.
		View view = inflater.inflate(R.layout.tab_item_menu, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.tab_item_layout);

		ImageView iv = (ImageView) view.findViewById(R.id.tab_item_image);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_text);
		// A color state list lets the label color follow the tab's selected state.
		tv.setTextColor(getResources().getColorStateList(
				R.color.tab_font_selector));
		iv.setImageResource(tabItem.getImageResId());
		tv.setText(tabItem.getTitle());
		tv.setVisibility(View.VISIBLE);
		view.setBackgroundResource(R.color.tab_layout_bg);
		return view;
	}
}
