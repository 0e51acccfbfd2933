/*
 * Shows search results supplied from outside this fragment. The DataFragmentCallBack owner is told
 * when the view has been built and when a row is clicked. It then pushes results in through
 * setList, which appends them and switches between the list and the empty-state layout. The tab
 * bar is carried in the arguments bundle and cached on the first read. A fling hides the soft
 * keyboard. Subclasses may override addListHeaderView to add header views.
 */
package com.jalnetor.zzs.search;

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

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.expand.widgets.UpFreshListView;

public class SearchListFragment extends Fragment {
	private ResourceDataAdapter mlistAdapter = null;
	private List<ResourceDataVO> list = new ArrayList<ResourceDataVO>();
	private UpFreshListView mlistView;
	private TabBarVO mTabBarVO;
	private DataFragmentCallBack mDataCallBack;
	private int pageIndex=0;
	private LinearLayout nonLayout;
	private int numRows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.search_list_fragment_main,container,false);
		initView(viewLayout);
		return viewLayout;
	}

	private void initView(View viewLayout) {
		mlistView = (UpFreshListView) viewLayout.findViewById(R.id.search_list_fragment_main_listview);
		// Called before setAdapter, so any header a subclass adds is in place when the adapter is
		// attached.
		addListHeaderView(mlistView);
		mlistAdapter = new ResourceDataAdapter(getActivity(), mlistView,list);
		mlistView.setAdapter(mlistAdapter);
		mlistAdapter.notifyDataSetChanged();
		nonLayout = (LinearLayout) viewLayout.findViewById(R.id.search_non_part_layout);
		// Starts hidden and is shown only when setList leaves the list empty.
		nonLayout.setVisibility(View.GONE);

		// Fires inside onCreateView, so setmDataCallBack must be called before the view is built
		// and the arguments must already hold the tab bar; getView() still returns null at this
		// point.
		if(mDataCallBack != null){
			mDataCallBack.fragmentCallBack(SearchListFragment.this, getmTabBarVO());
		}

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				if(mDataCallBack != null){
					mDataCallBack.fragmentListOnItemClick(SearchListFragment.this, parent, v, pos, id);
				}
			}
		});	
		
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				/** 滚动时隐藏软键盘 */
					if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
						View focus = getActivity().getCurrentFocus();
						if (focus != null) {
							imm.hideSoftInputFromWindow(focus.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
			           }
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/*
	 * 子类可以实现此方法添加 ListHeaderView 
	 * */
	public void addListHeaderView(ListView listView) {
		
	}

	public List<ResourceDataVO> getList() {
		return list;
	}

	/**
	 * Appends, never replaces; to show fresh results, the caller first clears getList(). Example:
	 * an empty first result shows the empty view and hides the list, and a later non-empty call
	 * swaps them back. The view must already exist.
	 */
	public void setList(List searchDataList,int numRows) {
		list.addAll(searchDataList);
		this.numRows = numRows;
		mlistView.onRefreshComplete();
		mlistAdapter.notifyDataSetChanged();
		if(list.isEmpty()){
			getNonLayout().setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
		}else{
			getNonLayout().setVisibility(View.GONE);
			getListView().setVisibility(View.VISIBLE);
		}
	}
	
	public void clearPageIndex(){
		pageIndex = 0;
	}

	public LinearLayout getNonLayout() {
		return nonLayout;
	}

	public UpFreshListView getListView() {
		return mlistView;
	}
	
	/**
	 * Checks for null so it can be called before onCreateView has built the adapter.
	 */
	public void notifyDataSetChanged() {
		if(mlistAdapter != null){
			mlistAdapter.notifyDataSetChanged();
		}
	}

	public ResourceDataAdapter getMlistAdapter() {
		return mlistAdapter;
	}

	/**
	 * Only replaces the field; the list view keeps the adapter it was given in initView.
	 */
	public void setMlistAdapter(ResourceDataAdapter mlistAdapter) {
		this.mlistAdapter = mlistAdapter;
	}
	
	public void setmTabBarVO(TabBarVO mTabBarVO) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("TabBarVO", mTabBarVO);
		setArguments(bundle);
	}

	/**
	 * Reads the tab bar from the arguments the first time it is needed and then returns the cached
	 * value.
	 */
	public TabBarVO getmTabBarVO() {
		if (mTabBarVO == null) {
			mTabBarVO = (TabBarVO) getArguments().getSerializable("TabBarVO");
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
