/*
 * Shows search results in a pull-to-refresh list, with a placeholder layout when there are no
 * rows. Rows live in one list owned by this fragment and shared with the adapter. setList appends
 * to it, refreshes the adapter and switches between the list and the placeholder. View creation
 * and item clicks are reported to a DataFragmentCallBack, and a fling can hide the soft keyboard.
 */
package com.soltanix.ydb.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.adapter.YdbSearchListAdapter;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.expand.widgets.UpFreshListView;

public class YdbSearchListFragment extends Fragment{
	private UpFreshListView mlistView;//列表视图
	private YdbSearchListAdapter mlistAdapter = null;//列表适配器
	/**
	 * Same object handed to the adapter and returned by getList, so clearing it through getList
	 * also empties the adapter's data.
	 */
	private List list = new ArrayList();
	
	private TabBarVO mTabBarVO;
	private DataFragmentCallBack mDataCallBack;
	
	private LinearLayout nonLayout;//无数据时显示的视图
	
	public View onCreateView(LayoutInflater inflater, 
			 ViewGroup container, 
			 Bundle savedInstanceState)
	 {
		View viewLayout = inflater.inflate(R.layout.search_list_fragment_main,container, false);
		initView(viewLayout);
		return viewLayout;
	 }
	 
	private void initView(View viewLayout)
	{
		mlistView = (UpFreshListView) viewLayout.findViewById(R.id.search_list_fragment_main_listview);
		// Runs before setAdapter, where a ListView expects header views to be added; the hook is
		// empty here.
		addListHeaderView(mlistView);
		mlistAdapter = new YdbSearchListAdapter(getActivity(), mlistView, list);
		mlistView.setAdapter(mlistAdapter);
		mlistAdapter.notifyDataSetChanged();
		nonLayout = (LinearLayout) viewLayout.findViewById(R.id.search_non_part_layout);
		nonLayout.setVisibility(View.GONE);
		if(mDataCallBack != null)
		{
			// Reports that the view is built; getmTabBarVO needs setmTabBarVO to have been called,
			// since it reads the arguments bundle.
			mDataCallBack.fragmentCallBack(YdbSearchListFragment.this, getmTabBarVO());
		}
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				if (mDataCallBack != null) {
					mDataCallBack.fragmentListOnItemClick(
							YdbSearchListFragment.this, arg0, arg1, arg2, arg3);
				}
			}
		});
		
		// Fetched once and captured by the scroll listener.
		final InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// On a fling, the keyboard is hidden only when the window's soft input mode is
					// unspecified.
					if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
						View focus = getActivity().getCurrentFocus();
						if (focus != null) {
							// HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED
							// on screen.
							imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		
	}
	
	public void addListHeaderView(ListView listView)
	{
		 
	}

	public List<?> getList() {
		return list;
	}

	/**
	 * Appends rather than replaces, so callers clear getList first; it must run after
	 * onCreateView, which creates mlistView and nonLayout.
	 */
	public void setList(List list) {
		this.list.addAll(list) ;
		mlistView.onRefreshComplete();
		mlistAdapter.notifyDataSetChanged();
		// Emptiness is checked after the append, so the placeholder shows only when the whole list
		// is empty.
		if(this.list.isEmpty())
		{	
			getNonLayout().setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
		}else 
		{
			getNonLayout().setVisibility(View.GONE);
			getListView().setVisibility(View.VISIBLE);
		}
	}

	public LinearLayout getNonLayout() {
		return nonLayout;
	}

	public UpFreshListView getListView()
	{
		return mlistView;
	}
	
	/**
	 * 更新数据源
	 */
	public void notifyDataSetChanged() {
		 // Does nothing until onCreateView has built the adapter.
		 if(mlistAdapter != null)
		 {
			 mlistAdapter.notifyDataSetChanged();
		 }
	}
	
	/**
	 * 设置tab标签
	 * @param mTabBarVO
	 */
	public void setmTabBarVO(TabBarVO mTabBarVO) {
		// Kept in the arguments bundle under "TabBarVO" and read back once by getmTabBarVO.
		Bundle bundle = new Bundle();
		bundle.putSerializable("TabBarVO", mTabBarVO);
		this.setArguments(bundle);
	}

	/**
	 * 获取tab标签
	 * @return
	 */
	public TabBarVO getmTabBarVO() {
		if(mTabBarVO == null)
		{
			mTabBarVO =(TabBarVO) getArguments().getSerializable("TabBarVO");
		}
		return mTabBarVO;
	}

	public DataFragmentCallBack getmDataCallBack() {
		return mDataCallBack;
	}

	public void setmDataCallBack(DataFragmentCallBack mDataCallBack) {
		this.mDataCallBack = mDataCallBack;
	}
	
}
