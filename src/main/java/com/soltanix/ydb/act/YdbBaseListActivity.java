/*
 * Puts a pull-to-refresh list into the base activity's main layout and routes its item clicks,
 * header refresh and scroll load-more events to this activity. Concrete subclasses implement those
 * three listener interfaces.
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
 * 列表展示基类Activity
 */
public abstract class YdbBaseListActivity extends YdbBaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnScrollLoadMoreListener {

	protected UpFreshListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 列表
		View getListlayout = LayoutInflater.from(this).inflate(
				R.layout.listview_layout, mainlayout, false);
		mainlayout.addView(getListlayout);

		mListView = (UpFreshListView) getListlayout
				.findViewById(R.id.common_listview);
		mListView.setSelector(R.color.transparent);

		mListView.setOnItemClickListener(this);
		mListView.setOnScrollLoadMoreListener(this);
		mListView.setOnHeaderRefreshListener(this);
	}
}
