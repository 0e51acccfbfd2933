/*
 * Shows a paged, refreshable list of activities, either one channel's activities or the current
 * user's followed activities, chosen by the object held in the tab bar. loadData picks the source:
 * a ChannelMenuVO yields a channel key for loadActiveData, and a MyResourceEnum goes to
 * loadMyActiveData. Both send the current pageIndex and share absUIResquestHandler, which writes
 * into activeList, the same list the adapter renders, and advances pageIndex while more pages
 * exist. onRefresh resets pageIndex to 0 so the next success replaces rows instead of appending.
 * The tab bar reaches the fragment only through the arguments bundle written by setTabBar and is
 * read lazily by getTabBar.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.act.MyActiveActivity;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.vo.ActiveDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

/**
 * 活动列表
 *
 */
public class ActiveDataFragment extends AbsListFragment<ActiveDataVO> {

	/**
	 * Filled once by getChannelKey and reused; it stays null when the tab object is not a
	 * ChannelMenuVO.
	 */
	private String channelKey;
	/**
	 * Filled once by getMyResourceEnum; createAbsListAdapter also uses it to decide the adapter's
	 * delete state.
	 */
	private ZZSContant.MyResourceEnum myResourceEnum;
	private DataFragmentCallBack dataFragmentCallBack;
	/**
	 * The adapter is built over this exact list, so in-place changes from the handler appear after
	 * notifyDataSetChanged.
	 */
	protected List<ActiveDataVO> activeList = new ArrayList<ActiveDataVO>();
	//分页索引
	protected int pageIndex;
	private LinearLayout emptyLayout;
	/**
	 * Only created for the followed-activities tab inside MyActiveActivity; while null, the
	 * handler skips the empty-state toggling.
	 */
	private View emptyView;

	/**
	 * 活动列表的数据处理类
	 */
	protected AbsUIResquestHandler<List<ActiveDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ActiveDataVO>>() {

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
		                                 List<ActiveDataVO> list, boolean hashNext) {
			// Any cached rows added by loadActiveData are dropped here, e.g. 10 cached items and a
			// first page of 5 leave 5 rows.
			if (pageIndex == 0) {	//如果是第一页,列表清空旧数据
				activeList.clear();
			}
			activeList.addAll(list);
			if (emptyView != null) {
				// An empty merged list shows the empty view and hides the list, and a non-empty
				// one does the reverse.
				emptyView.setVisibility(activeList.isEmpty() ? View.VISIBLE
				                                             : View.GONE);
				getFreshListView().setVisibility(
						activeList.isEmpty() ? View.GONE : View.VISIBLE);
			}
			// With pageIndex 0 and hashNext true, pageIndex becomes 1 and the footer lets
			// scrolling call OnScrollLoadMore for page 1.
			if (hashNext) {		//判断是否有下一页
				pageIndex++;
				getFreshListView().addAutoFooterView();
			} else {
				getFreshListView().removeAutoFooterView();
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onPreRefreshView();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
		                                 String failureMsg) {
			// Only a toast; activeList and pageIndex stay as they were, so the next load asks for
			// the same page.
			ZZSManager.showToast(getActivity(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onRefreshComplete();
			// Redraws from activeList, which is what makes the rows added on success visible.
			getCurrentListAdapter().notifyDataSetChanged();
		}
	};
	private TabBarVO tabBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The empty view is set up only in MyActiveActivity and only when the tab object equals
		// getMyFavActives.
		if (getActivity() instanceof MyActiveActivity) {
			if (getTabBar() != null && ZZSContant.MyResourceEnum.getMyFavActives.equals(getTabBar().getObject())) {
				initEmptyView(view);
			}
		}
		return view;
	}

	private void initEmptyView(View view) {
		emptyLayout = (LinearLayout) view.findViewById(R.id.common_listview_empty_layout);
		// Inflated without attaching, added to emptyLayout below, and kept hidden until the
		// handler decides.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_empty_view, emptyLayout, false);
		TextView referView = (TextView) emptyView.findViewById(R.id.list_empty_view_tv_refer);
		referView.setVisibility(View.VISIBLE);
		referView.setText("暂无关注");
		TextView referView2 = (TextView) emptyView.findViewById(R.id.list_empty_view_tv_refer2);
		referView2.setText("好活动需要持续关注哦");
		referView2.setVisibility(View.VISIBLE);
		emptyLayout.addView(emptyView);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// 将点击事件传回activity再处理
		if (dataFragmentCallBack != null) {
			// Clicks are handed to the callback; with no callback set they are ignored.
			dataFragmentCallBack.fragmentListOnItemClick(this, parent, view,
			                                             position, id);
		}
	}

	/**
	 * 设置回调事件
	 *
	 * @param dataFragmentCallBack
	 */
	public void setDataFragmentCallBack(
			DataFragmentCallBack dataFragmentCallBack) {
		this.dataFragmentCallBack = dataFragmentCallBack;
	}

	@Override
	public void onRefresh() {
		// Resetting first makes the success handler clear old rows.
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View v) {
		// Uses pageIndex as already advanced by the previous successful page.
		loadData();
	}

	@Override
	protected AbsListAdapter<?, ?> createAbsListAdapter() {
		ResourceDataAdapter adapter = new ResourceDataAdapter(getActivity(),
		                                                      getFreshListView(), activeList);
		// Delete state is on only for the followed-activities resource.
		adapter.setDeleteState(myResourceEnum != null && myResourceEnum == ZZSContant.MyResourceEnum.getMyFavActives);
		return adapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while visible: an empty list triggers a fetch, otherwise the adapter is just
		// redrawn.
		if (getUserVisibleHint()) {
			if (activeList.isEmpty()) {
				loadData();
			} else {
				getCurrentListAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// A channel key takes precedence; with neither a key nor an enum, nothing is loaded.
		if (getChannelKey() != null || getMyResourceEnum() != null) {
			if (getChannelKey() != null) {
				loadActiveData();
			} else if (getMyResourceEnum() != null) {
				loadMyActiveData(getMyResourceEnum());
			}
		}
	}

	/**
	 * 加载活动分页数据
	 */
	protected void loadActiveData() {
		ActiveRequestData activeRequestData = new ActiveRequestData(
				getActivity(), getChannelKey());
		// Cached items fill an empty list at once, before the network request answers.
		if (activeList.isEmpty()) {
			List<ActiveDataVO> cacheList = activeRequestData
					.getDataFromCache();
			activeList.addAll(cacheList);
		}
		activeRequestData.requestActiveData(absUIResquestHandler, pageIndex);
		activeRequestData.excute();
	}


	/**
	 * 加载获取当前用户关注的活动列表的页面数据
	 */
	private void loadMyActiveData(ZZSContant.MyResourceEnum myResourceEnum) {
		// The followed list uses no cache, so it stays empty until the first response.
		ActiveRequestData requestData = new ActiveRequestData(getActivity());
		requestData.requestMyActiveData(absUIResquestHandler, myResourceEnum, pageIndex);
		requestData.excute();
	}


	/**
	 * 设置栏目
	 */
	public void setTabBar(TabBarVO tabBarVO) {
		// 栏目通过 bundle 参数传递
		Bundle bundle = new Bundle();
		// The key must match the one read in getTabBar.
		bundle.putSerializable("TabBarVO", tabBarVO);
		setArguments(bundle);
	}

	public TabBarVO getTabBar() {
		if (tabBar == null) {
			tabBar = (TabBarVO) getArguments().getSerializable("TabBarVO");
		}
		return tabBar;
	}

	protected String getChannelKey() {
		// Derived only once; a later change to the tab bar does not change the cached key.
		if (channelKey == null && getTabBar() != null) {
			if (tabBar.getObject() == null) {
				new NFRuntimeException(" tabBar is null ");
			}
			Object object = tabBar.getObject();
			// Other objects leave channelKey null, so loadData falls through to getMyResourceEnum.
			if (object instanceof ChannelMenuVO) {	//判断对应的是否是频道对象
				ChannelMenuVO channelMenu = (ChannelMenuVO) object;
				channelKey = channelMenu.getChannelKey();	//获取频道key
			}
		}
		return channelKey;
	}

	private ZZSContant.MyResourceEnum getMyResourceEnum() {
		if (myResourceEnum == null && getTabBar() != null) {
			if (tabBar.getObject() == null) {
				new NFRuntimeException(" tabBar is null ");
			}
			Object object = tabBar.getObject();
			if (object instanceof ZZSContant.MyResourceEnum) {
				myResourceEnum = (ZZSContant.MyResourceEnum) object;
			}
		}
		return myResourceEnum;
	}


	/**
	 * 获取内部的List数据
	 *
	 * @return
	 */
	public List<ActiveDataVO> getActiveList() {
		return activeList;
	}

	@Override
	protected String getPageName() {
		return "activefragment";
	}
}
