/*
 * Runs a search screen that swaps two child fragments, a result list and a search history, in one
 * container. setSearchKey is the entry point. A non-empty key either sends a network request
 * through loadData or only refreshes the list, and then shows the list. An empty key clears the
 * stored keyword and shows the history. Responses arrive in absUIResquestHandler, which flattens
 * people, article and activity results into one list of section titles, items and "more" rows and
 * hands it to the list fragment. setmTabBarVO, setmDataCallBack and setHistoryListener must be
 * called before onCreateView, because it passes their values to the children it builds.
 */
package com.soltanix.ydb.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.search.SearchHistoryFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.SearchResultDataVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.net.YdbSeachRequestData;
import com.soltanix.ydb.vo.YdbSearchResultDataVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class YdbSearchFragment extends Fragment{
	
	private Context mcontext;
	/**
	 * Modes for setCurrentFragmentShow; the NonData value falls to the default branch there and
	 * changes nothing.
	 */
	public static final  int Search_Fragment_Model_List = 0;
	public static final  int Search_Fragment_Model_History = 1;
	public static final  int Search_Fragment_Model_NonData = 2;
	
	private TabBarVO mTabBarVO;//统计标签
	private DataFragmentCallBack mDataCallBack;//FragmentCallBack
	private SearchHistoryFragment.SearchHistoryFragmentListener historyListener;//SearchHistoryFragmentListener
	
	private YdbSearchListFragment searchListFragment;//列表视图
	private SearchHistoryFragment searchHistoryFragment;//历史记录视图
	/**
	 * Last keyword sent; setSearchKey compares against it to choose between a new request and a
	 * plain refresh, and sets it to null when given an empty key.
	 */
	private String keyWords;//关键字
	/**
	 * Set only through setPageIndex; setSearchKey reads its own pageIndex parameter, not this
	 * field.
	 */
	private int pageIndex;//下拉刷新页数
	/**
	 * Resolved on the first load and reused for later searches.
	 */
	private ChannelVO mChannelVO;//搜索频道对象
	/**
	 * Built once and reused for every later search.
	 */
	private YdbSeachRequestData searchRequestData;//搜索请求对象
	private int NumRows = 0;
	
	public View onCreateView(LayoutInflater inflater, 
			 ViewGroup container, 
			 Bundle savedInstanceState)
	 {
		View viewLayout = inflater.inflate(R.layout.search_fragment_main,container, false);
		 
		mcontext =getActivity();
		// New child instances are made on each onCreateView, so any rows held by earlier children
		// are not carried over.
		searchHistoryFragment = new SearchHistoryFragment();
		// getmTabBarVO reads the arguments bundle written by setmTabBarVO, so that setter must
		// have run first.
		searchHistoryFragment.setmTabBar(getmTabBarVO());
		searchHistoryFragment.setOnSearchHistoryFragmentListener(getHistoryListener());
		
		searchListFragment = new YdbSearchListFragment();
		searchListFragment.setmTabBarVO(getmTabBarVO());
		searchListFragment.setmDataCallBack(getmDataCallBack());
		initView(viewLayout);
		return viewLayout;
	 }

	private void initView(View viewLayout) {
		initCurrentFragmentShow();
	}
	
   /**
    * 设置关键字
    * @param searchKey 关键字
    * @param pageIndex 页数
    */
   public void setSearchKey(String searchKey,int pageIndex)
   {
	   if(!TextUtils.isEmpty(searchKey))
	   {
		   if(!searchKey.equals(getKeyWords()))//如果关键字与之与之搜索的关键字是不同的话，滚动条自动定位列表的第一条
		   {
			   if(searchListFragment != null && searchListFragment.getListView() != null)
			   {
				   searchListFragment.getListView().setSelection(0);
			   } 
		   }
		   // Example: key "a" repeated with page 0 only refreshes the adapter; "a" with page 2, or
		   // a new key "b", stores the key and sends a request.
		   if(!searchKey.equals(getKeyWords()) || pageIndex != 0)//关键字改变或页码不为0时重新搜索
		   {
			   // The key is stored before the request, so a repeat call with the same key and page
			   // 0 does not send it again.
			   setKeyWords(searchKey);
			   loadData(searchKey);
		   }else
		   {
			   notifyDataSetChanged();//关键字没有变化且页码为0时，直接刷新列表
		   }
		   // The list is shown at once; rows fill in later when the handler receives the response.
		   setCurrentFragmentShow(Search_Fragment_Model_List);
	   }else 
	   {
		   // The keyword is cleared first, so the check below compares against null: a key of ""
		   // differs and resets the scroll, while a null key matches and does not.
		   setKeyWords(null);
		   if(!TextUtils.equals(searchKey, getKeyWords()))//如果关键字与之与之搜索的关键字是不同的话，滚动条自动定位列表的第一条
		   {
			   if(searchListFragment != null && searchListFragment.getListView() != null)
			   {
				   searchListFragment.getListView().setSelection(0);
			   } 
		   }
		   setCurrentFragmentShow(Search_Fragment_Model_History);
	   }
   } 
   
   private void loadData(String searchKey)
   {
	   // If no channel can be resolved, nothing is requested and no error is shown.
	   if(mChannelVO == null)
		{
			mChannelVO =new ZZSManager().getChannelVOShow(getActivity());
		}
		
		if(mChannelVO!= null &&  !TextUtils.isEmpty(searchKey))
		{
			if(searchRequestData == null)
			{
				searchRequestData=new YdbSeachRequestData(getActivity());
			}
			// The response comes back to absUIResquestHandler; excute starts the request.
			searchRequestData.requestSearchData(absUIResquestHandler, mChannelVO.getChannelkey(), searchKey);
			searchRequestData.excute();
		}
   }
	
	
	AbsUIResquestHandler<SearchResultDataVO> absUIResquestHandler =  new AbsUIResquestHandler<SearchResultDataVO>() {
		
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
				SearchResultDataVO t, boolean hasNext) {
			// A null result leaves the current rows as they are.
			if(t != null)
			{
				List<Object> list = new ArrayList<Object>();
				List<YdbUserInfoVO> userInfoList = new ArrayList<YdbUserInfoVO>();
				// People sections are built only when the result is the Ydb subtype; otherwise
				// only article and activity sections appear.
				if(t instanceof YdbSearchResultDataVO)
				{
					YdbSearchResultDataVO resultTemp= (YdbSearchResultDataVO) t;
					List<YdbUserInfoVO> tutorItemList =resultTemp.getTutorItemList();
					List<YdbUserInfoVO> doctorItemList =resultTemp.getDoctorItemList();
					
					// Each section is a title row, its items, and an optional "more" row carrying
					// the search key and source. Example: 3 tutors with further pages give 5 rows
					// (title, 3 items, more).
					if(tutorItemList != null && !tutorItemList.isEmpty())
					{
						YdbUserInfoVO doctorTitle = new YdbUserInfoVO();
						doctorTitle.setTrueName("导师团");
						doctorTitle.setDoctorType(YdbUserInfoVO.YdbUserItemType.columnTxt.name());
						userInfoList.add(doctorTitle);
						userInfoList.addAll(tutorItemList);
						if(resultTemp.isHasNextPageTutor())
						{//是否有更多的导师团数据
							YdbUserInfoVO moreDoctorItem = new YdbUserInfoVO();
							moreDoctorItem.setTrueName("更多导师团");
							moreDoctorItem.setSource(ZZSContant.ChannelEnum.searchResource.name());
							moreDoctorItem.setDoctorType(ItemTypeEnum.columnMore.name());
							moreDoctorItem.setSearchKey(t.getSearchKey());
							userInfoList.add(moreDoctorItem);
						}
					}
					if(doctorItemList != null && !doctorItemList.isEmpty())
					{
						YdbUserInfoVO doctorTitle = new YdbUserInfoVO();
						doctorTitle.setTrueName("同行");
						doctorTitle.setDoctorType(ItemTypeEnum.columnTxt.name());
						userInfoList.add(doctorTitle);
						userInfoList.addAll(doctorItemList);
						if(resultTemp.isHasNextPageDoctor())
						{//是否有更多的同行数据
							YdbUserInfoVO moreDoctorItem = new YdbUserInfoVO();
							moreDoctorItem.setTrueName("更多同行");
							moreDoctorItem.setSource(ZZSContant.ChannelEnum.searchResource.name());
							moreDoctorItem.setDoctorType(YdbUserInfoVO.YdbUserItemType.columnMore.name());
							moreDoctorItem.setSearchKey(t.getSearchKey());
							userInfoList.add(moreDoctorItem);
						}
					}
					list.addAll(userInfoList);
				}
				
				// Activities are added to the same ResourceDataVO list as articles, which compiles
				// only because ActiveDataVO is a ResourceDataVO subtype.
				List<ResourceDataVO> resourceDataList =t.getResourceItemList();
				List<ActiveDataVO> activeDataList = t.getActiveItemList();
				
				List<ResourceDataVO> reslist = new ArrayList<ResourceDataVO>();
				if(resourceDataList != null && !resourceDataList.isEmpty())
				{//文章数据不为空
					ResourceDataVO resourceTitle = new ResourceDataVO();
					resourceTitle.setTitle("专题、文章");
					resourceTitle.setItemType(ItemTypeEnum.columnTxt.name());
					reslist.add(resourceTitle);
					reslist.addAll(resourceDataList);//专题、文章
					if(t.isHasNextPageResource())
					{//是否有更多的文章数据
						ResourceDataVO moreResourceItem = new ResourceDataVO();
						moreResourceItem.setTitle("更多专题和文章");
						moreResourceItem.setSource(ZZSContant.ChannelEnum.searchResource.name());
						moreResourceItem.setItemType(ItemTypeEnum.columnMore.name()); 
						moreResourceItem.setSearchKey(t.getSearchKey());
						reslist.add(moreResourceItem);
					}
				} 
				if(activeDataList != null && !activeDataList.isEmpty())
				{//活动数据不为空
					ResourceDataVO activeTitle = new ResourceDataVO();
						activeTitle.setTitle("活动");
						activeTitle.setItemType(ItemTypeEnum.columnTxt.name());
						reslist.add(activeTitle);
					reslist.addAll(activeDataList);//活动数据
					if(t.isHasNextPageActive())
					{//是否有更多的活动数据
						ResourceDataVO moreActiveItem = new ResourceDataVO();
						moreActiveItem.setTitle("更多活动");
						moreActiveItem.setItemType(ItemTypeEnum.columnMore.name());
						// Unlike the other "more" rows, the activity one is tagged with the
						// searchActive source.
						moreActiveItem.setSource(ZZSContant.ChannelEnum.searchActive.name());
						moreActiveItem.setSearchKey(t.getSearchKey());
						reslist.add(moreActiveItem);
					}
				}
				// Final order is tutors, peers, articles, then activities.
				list.addAll(reslist);
				
				// setList appends to the list fragment's list, so clearing it first leaves exactly
				// this response's rows.
				searchListFragment.getList().clear();
				searchListFragment.setList(list);
			}
		}
		
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			
		}
		
		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
				String errorMsg) {
			// On failure the message is shown as a toast and the rows are left unchanged.
			ZZSManager.showToast(mcontext,errorMsg );
		}
		
		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			
		}
	};
	 
	
	
	
	
	public DataFragmentCallBack getmDataCallBack() {
		return mDataCallBack;
	}

	public void setmDataCallBack(DataFragmentCallBack mDataCallBack) {
		this.mDataCallBack = mDataCallBack;
	}

	public int getPageIndex() {
		return pageIndex;
	}


	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}


	public String getKeyWords() {
		return keyWords;
	}


	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}


	/**
	 * 设置统计标签
	 * @param mTabBarVO
	 */
	public void setmTabBarVO(TabBarVO mTabBarVO) {
		// The value is kept in the arguments bundle under "TabBarVO"; the getter reads it from
		// there once and caches it.
		Bundle bundle = new Bundle();
		bundle.putSerializable("TabBarVO", mTabBarVO);
		this.setArguments(bundle);
	}

	/**
	 * 获取统计标签
	 * @return
	 */
	public TabBarVO getmTabBarVO() {
		if(mTabBarVO == null)
		{
			mTabBarVO =(TabBarVO) getArguments().getSerializable("TabBarVO");
		}
		return mTabBarVO;
	}

	/**
	 * 获取SearchHistoryFragmentListener
	 * @return
	 */
	public SearchHistoryFragment.SearchHistoryFragmentListener getHistoryListener() {
		return historyListener;
	}

	 
	/**
	 * 设置SearchHistoryFragmentListener
	 * @param listener
	 */
	public void setHistoryListener(SearchHistoryFragment.SearchHistoryFragmentListener listener) {
		historyListener = listener;
	}
	
	/**
	 * 默认设置
	 */
	public void initCurrentFragmentShow()
	{
		// Initial state: the list is removed if added, and the history is placed in the container
		// and refreshed.
		this.setFragmentView(searchListFragment,searchHistoryFragment);//初始显示历史纪录
		searchHistoryFragment.refreshView();
	}
	
	/**
	 * 设置当前Fragment的显示
	 * @param searchFragmentModle 显示模式（列表或历史记录）
	 */
	public void setCurrentFragmentShow(int searchFragmentModle)
	{

		// Calls made while this fragment is not visible are ignored, so no swap happens before it
		// is shown.
		if(this.isVisible())
		{
			switch (searchFragmentModle) {
			case Search_Fragment_Model_List:
				// Swaps only when the target is not already visible, avoiding a redundant
				// transaction.
				if(!searchListFragment.isVisible())
				{
					 setFragmentView(searchHistoryFragment,searchListFragment);
				}				
				break;
			case Search_Fragment_Model_History:
				if(!searchHistoryFragment.isVisible())
				{
					 setFragmentView(searchListFragment,searchHistoryFragment);
					 // History is reloaded every time it becomes visible again.
					 searchHistoryFragment.refreshView();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 设置Fragment对象的显示
	 * @param removeFragment 要remove的Fragment对象
	 * @param addFragment 要add的Fragment对象
	 */
	private void setFragmentView(Fragment removeFragment,Fragment addFragment)
	{
		setFragmentView(R.id.search_fragment_main,removeFragment,addFragment);
	}
	
	 public void setFragmentView(int layoutId, Fragment removeFragment,
			Fragment addFragment) {

		// Does nothing if either fragment is null or the target is already added.
		if (addFragment != null && removeFragment != null
				&& addFragment != null && !addFragment.isAdded()) {
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			if (removeFragment.isAdded()) {
				ft.remove(removeFragment);
			}
			// replace puts addFragment in place of whatever currently occupies layoutId.
			ft.replace(layoutId, addFragment);
			ft.commit();
			ft.show(addFragment);
		}
	}
	
	public void notifyDataSetChanged()
	{
		// Only refreshes the adapter while the list is on screen.
		if(searchListFragment != null && searchListFragment.isVisible())
		{
			searchListFragment.notifyDataSetChanged();
		}
	}
	
	public List<?> getList()
	{
		// While the history is showing, callers get a fresh empty list rather than the hidden
		// results.
		return (searchListFragment != null && searchListFragment.isVisible()) ? searchListFragment.getList() :new ArrayList<Object>();
	}
	
}
