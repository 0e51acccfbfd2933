/*
 * Shows the user's saved search keys in a list and passes clicks on them to the host. Each time
 * the fragment resumes while user-visible, it reads the records from the db4o-backed
 * SearchRecorderDb4oHelper off the main thread, but only once a TabBarVO has been placed in its
 * arguments. Row clicks and the "clear history" footer are passed to
 * SearchHistoryFragmentListener. The fragment itself only changes the in-memory list and switches
 * between the empty-state layout and the footer. searchHistoryList is the adapter's backing list,
 * so every change edits it in place and then calls notifyDataSetChanged.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;

public class SearchHistoryFragment extends Fragment {
	private SearchHistoryListAdapter searchHistoryAdapter;
	/**
	 * The adapter holds this exact instance, so it is cleared and refilled, never reassigned; a
	 * new list would leave the adapter showing stale rows.
	 */
	private List<SearchHistoryVO> searchHistoryList = new ArrayList<SearchHistoryVO>();
	private ListView searchHistoryListView;
	private View footerLayout = null;
	private LinearLayout nonLayout;
	/**
	 * May stay null; clicks then only update this fragment's own views.
	 */
	public SearchHistoryFragmentListener onSearchHistoryFragmentListener;
	private TabBarVO mTabBar;

	/**
	 * Fragments are recreated through this no-argument constructor, so the tab bar is passed
	 * through setmTabBar's arguments instead.
	 */
	public SearchHistoryFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(
				R.layout.search_history_fragment, container, false);
		initView(viewLayout);
		return viewLayout;
	}

	private void initView(View viewLayout) {
		searchHistoryListView = (ListView) viewLayout
				.findViewById(R.id.search_history_part_gridView);
		footerLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_history_fragment_footer, null);
		TextView footerView = (TextView) footerLayout
				.findViewById(R.id.search_history_fragment_txt_footer);
		searchHistoryListView.addFooterView(footerLayout);
		// Hidden until onPostExecute receives a non-empty result, so "clear history" is never
		// offered for an empty list.
		footerLayout.setVisibility(View.GONE);
		searchHistoryAdapter = new SearchHistoryListAdapter(getActivity(),
				searchHistoryList);
		searchHistoryListView.setAdapter(searchHistoryAdapter);
		searchHistoryAdapter.notifyDataSetChanged();

		nonLayout = (LinearLayout) viewLayout.findViewById(R.id.search_non_part_layout);
		// The empty-state view starts visible and is hidden only when loaded records exist.
		nonLayout.setVisibility(View.VISIBLE);
        //列表 item 点击事件的处理
		searchHistoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int pos,
							long id) {
						if (onSearchHistoryFragmentListener != null) {
							onSearchHistoryFragmentListener
									.onSearchHistoryListItemClickListener(SearchHistoryFragment.this,
											parent, v, pos, id);
						}
					}
				});
		//“清除历史纪录”的点击事件处理
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the in-memory rows are dropped here; deleting the stored records is left to
				// the listener's onClearHistoryRecordBtnClick.
				searchHistoryList.clear();
				if (onSearchHistoryFragmentListener != null) {
					onSearchHistoryFragmentListener.onClearHistoryRecordBtnClick(v);
				}
				footerLayout.setVisibility(View.GONE);
				nonLayout.setVisibility(View.VISIBLE);
				searchHistoryAdapter.notifyDataSetChanged();
			}
		});
		
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		searchHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				/** 滚动时隐藏软键盘 */
					View focus = getActivity().getCurrentFocus();
					// The keyboard is hidden only on a fling, only when some view has focus and
					// only when the window's soft input mode is unspecified; HIDE_NOT_ALWAYS
					// leaves a keyboard the user forced open.
					if (focus != null && getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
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

	public void onResume() {
		super.onResume();
		// Off-screen pages, whose user-visible hint is false, skip the database read.
		if (getUserVisibleHint())
			refreshView();
	}

	public void refreshView() {
		// Does nothing until a TabBarVO is available; each call starts a separate task, and each
		// finished task replaces the list.
		if(getmTabBarVO() != null){
			new getHistoryListAsynck().execute();
		}
	}
	

	/**
	 * 搜索历史记录
	 */
	public class getHistoryListAsynck extends AsyncTask<String, Integer, List<SearchHistoryVO>> {

		/**
		 * Returns null when the fragment is detached or the fetch throws; onPostExecute treats
		 * null as "keep what is shown".
		 */
		@Override
		protected List<SearchHistoryVO> doInBackground(String... params) {
			if (getActivity() != null)
					try {
						SearchRecorderDb4oHelper searchDb4oHelper = SearchRecorderDb4oHelper
								.getInstance(getActivity());
						List<SearchHistoryVO> list = searchDb4oHelper.fetchAllRows();
						return list;
					} catch (Exception e) {

					}

			return null;
		}

		@Override
		protected void onPostExecute(List<SearchHistoryVO> result) {
			// Example: 3 records give 3 rows, hide the empty view and show the footer; 0 records
			// show the empty view and hide the footer.
			if (result != null) {
				searchHistoryList.clear();
				searchHistoryList.addAll(result);
				nonLayout.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
				footerLayout.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
				searchHistoryAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Stored in the arguments bundle so it survives recreation; getmTabBarVO caches the first
	 * value it reads, so a later call here has no effect once that read has happened.
	 */
	public void setmTabBar(TabBarVO mTabBarVO) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("TabBarVO", mTabBarVO);
		setArguments(bundle);
	}

	/**
	 * Reads and caches the tab bar from the arguments on first use; returns null when no arguments
	 * were set.
	 */
	public TabBarVO getmTabBarVO() {
		if (mTabBar == null && getArguments() != null) {
			mTabBar = (TabBarVO) getArguments().getSerializable("TabBarVO");
		}
		return mTabBar;
	}

	/*
	 * 此Fragment抛出给外部Fragment的监听器
	 * */
	public interface SearchHistoryFragmentListener {
        /*
         * 此Fragment中列表 Item 的点击回调事件
         * */
		void onSearchHistoryListItemClickListener(Fragment fragment,
				AdapterView<?> parent, View v, int pos, long id);

        /*
         * 此Fragment中点击 清除搜索历史 按钮事件
         * */
		void onClearHistoryRecordBtnClick(View v);
	}

	public void setOnSearchHistoryFragmentListener(
			SearchHistoryFragmentListener onSearchHistoryFragmentListener) {
		this.onSearchHistoryFragmentListener = onSearchHistoryFragmentListener;
	}

}
