/*
 * Puts one refreshable list under the tab screen's navigation bar and makes the activity itself
 * the list's listener for row clicks, header pulls and scroll-end loads.
 */
package com.soltanix.ydb.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.R;

import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

/***
 * Tab 页的列表基类：YdbTabBaseActivity 的导航按钮（搜索、编辑菜单）加上一个下拉刷新、滚动加载的列表。
 * 子类设置适配器并处理点击、刷新和加载更多。
 */
public abstract class YdbTabBaseListActivity extends YdbTabBaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnScrollLoadMoreListener {

	/**
	 * Null until this onCreate returns, so subclasses use it only after calling super.onCreate.
	 */
	protected UpFreshListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first because it provides mainlayout and the tab buttons.
		super.onCreate(savedInstanceState);

		// 列表
		View getListlayout = LayoutInflater.from(this).inflate(
				R.layout.listview_layout, mainlayout, false);
		// Inflated against mainlayout without attaching, so it gets LinearLayout params, then
		// appended after any views the superclass placed there.
		mainlayout.addView(getListlayout);

		mListView = (UpFreshListView) getListlayout
				.findViewById(R.id.common_listview);
		// A transparent selector hides the default highlight on pressed rows.
		mListView.setSelector(R.color.transparent);

		// Passing this makes the concrete subclass implement each callback.
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollLoadMoreListener(this);
		mListView.setOnHeaderRefreshListener(this);
	}
}
