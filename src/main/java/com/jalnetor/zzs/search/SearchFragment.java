/*
 * Switches between a result list and a search-history view inside one container, and runs the
 * search request that fills the list. The host calls setSearchKey: an empty key shows history,
 * while another key shows the list and either refreshes it or issues a request through
 * SearchRequestData. The request handler flattens resources and activities into one list with
 * section header rows and optional more rows, then replaces the list fragment's data. View swaps
 * happen only while this fragment is visible.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.net.SearchRequestData;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.SearchResultDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class SearchFragment extends Fragment {
    private SearchListFragment searchListFragment;
    private SearchHistoryFragment searchHistoryFragment;
    private Context mcontext;
    /**
     * Set only through its accessor; setSearchKey takes its page number as a parameter instead.
     */
    private int pageIndex;
    private int NumRows = 0;
    /**
     * The last key loaded, and null while history is shown; setSearchKey compares against it to
     * choose between a refresh and a new request.
     */
    private String keyWords;
    private TabBarVO mTabBarVO;
    private DataFragmentCallBack mDataCallBack;
    /**
     * Created on the first load and reused for later requests.
     */
    private SearchRequestData searchRequestData;
    /**
     * Looked up from ZZSManager on the first load; while it stays null no request is made.
     */
    private ChannelVO mChannelVO;
    private SearchHistoryFragment.SearchHistoryFragmentListener historyListener;
    /**
     * Modes for setCurrentFragmentShow; the NonData mode falls to the default case and changes
     * nothing.
     */
    public static final int Search_Fragment_Model_List = 0;
    public static final int Search_Fragment_Model_History = 1;
    public static final int Search_Fragment_Model_NonData = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.search_fragment_main, container, false);
        mcontext = getActivity();
        // Both child fragments are created anew with each view and take their tab, listener and
        // callback from this fragment's fields.
        searchHistoryFragment = new SearchHistoryFragment();
        searchHistoryFragment.setmTabBar(getmTabBarVO());
        searchHistoryFragment.setOnSearchHistoryFragmentListener(getHistoryListener());
        searchListFragment = new SearchListFragment();
        searchListFragment.setmTabBarVO(getmTabBarVO());
        searchListFragment.setmDataCallBack(getmDataCallBack());
        initView(viewLayout);
        return viewLayout;
    }

    private void initView(View viewLayout) {
        // The first view shown is history.
        initCurrentFragmentShow();
    }

    public void setSearchKey(String searchKey, int pageIndex) {
        // Empty key: clears the stored key and shows history.
        if (TextUtils.isEmpty(searchKey)) {
            setKeyWords(null);
            // keyWords was just set to null, so this comparison is false for any non-null key, and
            // the list is reset to its first page and top row.
            if (!searchKey.equals(getKeyWords())) {
                if (null != searchListFragment) {
                    searchListFragment.clearPageIndex();
                    if (null != searchListFragment.getListView())
                        searchListFragment.getListView().setSelection(0);
                }
            }
            setCurrentFragmentShow(SearchFragment.Search_Fragment_Model_History);
        } else {
            // A new key resets the list's paging and scrolls it to the top before results arrive.
            if (!searchKey.equals(getKeyWords())) {
                if (null != searchListFragment) {
                    searchListFragment.clearPageIndex();
                    if (null != searchListFragment.getListView())
                        searchListFragment.getListView().setSelection(0);
                }
            }

            // This reduces to "same key and page 0", which only refreshes the visible list. A new
            // key, or the same key with a later page, stores the key and sends a request; for
            // example, setSearchKey("tea", 2) after "tea" loads again.
            if (searchKey.equals(getKeyWords()) && (!searchKey.equals(getKeyWords()) || pageIndex == 0)) {
                notifyDataSetChanged();
            } else {

                setKeyWords(searchKey);
                loadData(searchKey);
            }
            setCurrentFragmentShow(SearchFragment.Search_Fragment_Model_List);
        }
    }


    AbsUIResquestHandler<SearchResultDataVO> absUIResquestHandler = new AbsUIResquestHandler<SearchResultDataVO>() {
        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {

        }

        // A null result leaves the list unchanged.
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, SearchResultDataVO searchResult, boolean hasNext) {
            if (searchResult != null) {
                List<ResourceDataVO> resourceDataList = searchResult.getResourceItemList();
                List<ActiveDataVO> activeDataList = searchResult.getActiveItemList();
                List<ResourceDataVO> list = new ArrayList<ResourceDataVO>();
                if (resourceDataList != null && !resourceDataList.isEmpty()) {
                    // A header row typed columnTxt opens the resource section.
                    ResourceDataVO titleData = new ResourceDataVO();
                    titleData.setTitle("专题、文章");
                    titleData.setItemType(ItemTypeEnum.columnTxt.name());
                    list.add(titleData);
                    list.addAll(resourceDataList);
                    // A more row typed columnMore carries the search key and a source naming its
                    // section. For example, three resources with a next page give a header, three
                    // items and a more row: five rows.
                    if (searchResult.isHasNextPageResource()) {
                        ResourceDataVO moreData = new ResourceDataVO();
                        moreData.setTitle("更多专题和文章");
                        moreData.setSource(ZZSContant.ChannelEnum.searchResource.name());
                        moreData.setItemType(ItemTypeEnum.columnMore.name());
                        moreData.setSearchKey(searchResult.getSearchKey());

                        list.add(moreData);
                    }
                }

                if (activeDataList != null && !activeDataList.isEmpty()) {
                    ResourceDataVO titleData = new ResourceDataVO();
                    titleData.setTitle("活动");
                    titleData.setItemType(ItemTypeEnum.columnTxt.name());
                    list.add(titleData);
                    // ActiveDataVO items join the same list, so ActiveDataVO must be a
                    // ResourceDataVO subtype.
                    list.addAll(activeDataList);
                    if (searchResult.isHasNextPageActive()) {
                        ResourceDataVO moreData = new ResourceDataVO();
                        moreData.setTitle("更多活动");
                        moreData.setItemType(ItemTypeEnum.columnMore.name());
                        moreData.setSource(ZZSContant.ChannelEnum.searchActive.name());
                        moreData.setSearchKey(searchResult.getSearchKey());
                        list.add(moreData);
                    }
                }

                // The old rows are cleared and the new list is set at index 0, so each response
                // replaces the rows rather than appending; with both sections empty the list ends
                // up empty.
                searchListFragment.getList().clear();
                searchListFragment.setList(list, 0);
            }
        }

        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            // A failure only shows a toast; the list keeps its previous rows.
            ZZSManager.showToast(mcontext, failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {

        }
    };

    private void loadData(String searchKey) {
        if (mChannelVO == null) {
            mChannelVO = new ZZSManager().getChannelVOShow(getActivity());
        }
        // No request is sent without a channel or with an empty key; only the channel key and the
        // search key go into it.
        if (mChannelVO != null && !TextUtils.isEmpty(searchKey)) {
            if (searchRequestData == null) {
                searchRequestData = new SearchRequestData(getActivity());
            }
            searchRequestData.requestSearchData(absUIResquestHandler, mChannelVO.getChannelkey(), searchKey);
            searchRequestData.excute();
        }
    }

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

    public void setmTabBarVO(TabBarVO mTabBarVO) {
        // The tab is kept in the arguments bundle, not the field; getmTabBarVO reads it back
        // lazily, so this must run before getmTabBarVO.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TabBarVO", mTabBarVO);
        setArguments(bundle);
    }

    public TabBarVO getmTabBarVO() {
        if (mTabBarVO == null) {
            mTabBarVO = (TabBarVO) getArguments().getSerializable("TabBarVO");
        }
        return mTabBarVO;
    }

    public SearchHistoryFragment.SearchHistoryFragmentListener getHistoryListener() {
        return historyListener;
    }

    public void setHistoryListener(SearchHistoryFragment.SearchHistoryFragmentListener historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * 初始化搜索列表的显示
     */
    public void initCurrentFragmentShow() {
        // Removes the list fragment, puts history in the container, then refreshes history.
        setFragmentView(searchListFragment, searchHistoryFragment);
        searchHistoryFragment.refreshView();
    }

    /**
     * 设置搜索列表当前显示
     *
     * @param searchFragmentModel:controller the fragments to be show
     */
    public void setCurrentFragmentShow(int searchFragmentModel) {
        // Does nothing while this fragment is not visible.
        if (isVisible())
            switch (searchFragmentModel) {
                case Search_Fragment_Model_List:
                    // Swaps only when the target is not already showing, so repeated calls do not
                    // rebuild the container.
                    if (!searchListFragment.isVisible())
                        setFragmentView(searchHistoryFragment, searchListFragment);
                    break;

                case Search_Fragment_Model_History:
                    if (!searchHistoryFragment.isVisible()) {
                        setFragmentView(searchListFragment, searchHistoryFragment);
                        searchHistoryFragment.refreshView();
                    }
                    break;

                default:
                    break;
            }
    }

    private void setFragmentView(Fragment removeFragment, Fragment addFragment) {
        setFragmentView(R.id.search_fragment_main, removeFragment,
                addFragment);
    }

    public void setFragmentView(int layoutId, Fragment removeFragment, Fragment addFragment) {
        // 验证fragment参数是否有效

        if (addFragment == null || removeFragment == null
                || addFragment == null)
            return;
        // An already added target is left as is, and no transaction runs.
        if (addFragment.isAdded())
            return;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The old fragment is removed explicitly before replace puts the new one into the layoutId
        // container.
        if (removeFragment.isAdded())
            ft.remove(removeFragment);
        ft.replace(layoutId, addFragment);
        ft.commit();
        ft.show(addFragment);

    }

    public void notifyDataSetChanged() {
        // The refresh reaches the list only while it is visible.
        if (searchListFragment != null && searchListFragment.isVisible()) {
            searchListFragment.notifyDataSetChanged();
        }
    }

    public List<ResourceDataVO> getList() {
        // Gives a new empty list when the list fragment is missing or hidden, otherwise the list
        // fragment's own list.
        List<ResourceDataVO> list = (null == searchListFragment || !searchListFragment.isVisible()) ? new ArrayList<ResourceDataVO>() : searchListFragment.getList();
        return list;
    }
}
