/*
 * Builds the main tabbed screen with a sliding menu behind it. createItemTabData sets the five tab
 * activities and their order, and buildItemTabView inflates one icon-and-text view for each.
 * onResume compares the stored user id with the last one seen and returns to the first tab when
 * they differ. Swipe gestures on the sliding menu are turned off, so it does not open by swiping.
 */
package com.soltanix.ydb.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.slidingmenu.lib.SlidingMenu;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.knowledge.KnowledgeActivity;
import com.soltanix.ydb.act.mentor.MentorWallActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.act.staff.StaffGroupActivity;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsSlidingTabActivity;
import nf.framework.core.util.android.AndroidVersionCheckUtils;

/***
 * tab管理界面
 * @see {@link AbsSlidingTabActivity} TabActivity继承方式
 * */
public class TabManagerActivity extends AbsSlidingTabActivity {
	/**
	 * Last user id seen by onResume. It starts at 0, so the first resume with a logged-in user
	 * records that id.
	 */
	private int mUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = getSlidingMenu();
		// 2: 不响应滑动手势
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	/**
	 * Layout shown behind the content by the sliding menu.
	 */
	@Override
	protected View getBehindContentView() {
		return LayoutInflater.from(this).inflate(R.layout.slidingmenumain, null);
	}

	/**
	 * List order is tab order. Index 0, MessageV2Activity, is the tab that onResume returns to
	 * after a user change.
	 */
	@Override
	public List<TabItemActVO> createItemTabData() {
		List<TabItemActVO> tabItems = new ArrayList<TabItemActVO>();

		tabItems.add(new TabItemActVO(MessageV2Activity.class, R.drawable.tab_message_btn,getString(R.string.tab_name_message)));
		tabItems.add(new TabItemActVO(MentorWallActivity.class, R.drawable.tab_grow_btn, getString(R.string.tab_name_wall)));
		tabItems.add(new TabItemActVO(KnowledgeActivity.class, R.drawable.tab_active_btn, getString(R.string.tab_name_knowledge)));
		tabItems.add(new TabItemActVO(StaffGroupActivity.class, R.drawable.tab_counterpart_btn, getString(R.string.tab_name_staffgroup)));
		tabItems.add(new TabItemActVO(UserCenterActivity.class, R.drawable.tab_me_btn, getString(R.string.tab_name_usercenter)));

		return tabItems;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * 当用户退出，或切换用户的时候，需要对返回界面进行处理
		 * 规定的处理方式为，返回第一页，并对ID重新进行赋值
		 * */
		int userId = UserInfoSharepre.getInstance(getApplicationContext()).getUserId() ;
		// For example, if user 5 logs out and user 8 logs in, 8 differs from 5, so the first tab
		// is selected and 8 becomes the id to compare against next time.
		if (mUserId != userId) {
			getTabHost().setCurrentTab(0) ;
			mUserId = userId ;
		}
	}

	@Override
	public View buildItemTabView(TabItemActVO tabItem) {
		View rootView = LayoutInflater.from(this).inflate(R.layout.tab_item_menu, null);
		RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.tab_item_layout);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.tab_item_image);
		TextView textView = (TextView) rootView.findViewById(R.id.tab_item_text);
		TextView referView = (TextView) rootView.findViewById(R.id.tab_item_refer_view);
		// The colour state list lets the tab text change with the tab's selected state.
		textView.setTextColor(getResources().getColorStateList(R.color.tab_font_selector));
		imageView.setImageResource(tabItem.getImageResId());
		textView.setText(tabItem.getTitle());
		textView.setVisibility(View.VISIBLE);
		rootView.setBackgroundResource(R.color.tab_layout_bg);
		return rootView;
	}
	
	/**
	 * From Honeycomb on, sets a thread policy that detects disk reads, disk writes and network
	 * access on the calling thread. It also sets a VM policy that ends the process when a closable
	 * object is leaked.
	 */
	@SuppressLint("NewApi") private void DealNetworkOnMainThreadException() {
		if (AndroidVersionCheckUtils.hasHoneycomb()) {   
			StrictMode.setThreadPolicy(new  StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().build());  
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyDeath().build());
		}
	}
}
