/*
 * Shows a paged list of questionnaires, either the public list for the current channel or the
 * user's own, chosen by which enum constant the tab bar object is. loadData dispatches on that
 * constant; each loader fills an empty questionnaireList from cache, then requests pageIndex with
 * the shared handler. The handler clears the list on page 0, appends results and advances
 * pageIndex while hashNext is true; onRefresh resets to 0 and OnScrollLoadMore asks for the next
 * page. The adapter reads questionnaireList directly, so notifyDataSetChanged in onCompleteExcute
 * is what shows new rows. The tab bar is kept in a plain field, not in arguments.
 */
package com.jalnetor.zzs.template;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.net.QuestionRequestData;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

/**
 * 调查问卷列表
 */
public class QuestionnaireFragment extends AbsListFragment<QuestionnaireVO> {

    /**
     * Next page to request; 0 marks a first page that replaces the list.
     */
    private int pageIndex;
    private TabBarVO mTabBarVO;
    private List<QuestionnaireVO> questionnaireList = new ArrayList<>();

    /**
     * Item clicks do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    @Override
    protected String getPageName() {
        return "questionnaireFragment";
    }

    @Override
    public void OnScrollLoadMore(View v) {
        loadData();
    }

    @Override
    protected AbsListAdapter<?, ?> createAbsListAdapter() {
        return new ResourceDataAdapter(getActivity(), getFreshListView(), questionnaireList);
    }

    /**
     * 设置栏目
     */
    public void setTabBar(TabBarVO tabBarVO) {
        // Until this is set, loadData loads nothing.
        this.mTabBarVO = tabBarVO;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {	//判断UI是否对用户可见
            // An empty list triggers a fetch; otherwise the adapter is only redrawn.
            if (questionnaireList.isEmpty()) {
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
        if (mTabBarVO != null && mTabBarVO.getObject() != null) {	//判断栏目是否为空
            Object enumObj = mTabBarVO.getObject();
            // Enum constants are compared by identity; any other tab object loads nothing.
            if (enumObj == ZZSContant.PublicResourceEnum.getQuestionnaireList) {	//判断是否是调查问卷
                loadQuestionData();
            } else if (enumObj == ZZSContant.MyResourceEnum.getMyQuestionList) {	//判断是否是“我的调查”
                loadMyQuestionData();
            }
        }
    }

    /**
     * 获取页面的List数据
     *
     * @return
     */
    public List<QuestionnaireVO> getQuestionnaireList() {
        return questionnaireList;
    }

    /**
     * 加载页面数据
     */
    private void loadQuestionData() {
        ZZSManager zzsManager = new ZZSManager();
        // The channel key comes from the channel ZZSManager reports as shown, not from the tab
        // bar.
        String channelKey = zzsManager.getChannelVOShow(getActivity()).getChannelkey();
        QuestionRequestData questionRequestData = new QuestionRequestData(getActivity(),
                channelKey, ZZSContant.PublicResourceEnum.getQuestionnaireList.name());
        // Cached items fill an empty list before the network answer, and a page-0 success replaces
        // them.
        if (questionnaireList.isEmpty()) {	//判断列表是否为空
            List<QuestionnaireVO> cacheList = questionRequestData
                    .getDataFromCache();
            questionnaireList.addAll(cacheList);
        }
        questionRequestData.requestNewQuestionnaireData(
                absUIResquestHandler, pageIndex);
        questionRequestData.excute();
    }

    private void loadMyQuestionData() {
        // The user's own list passes a null channel key; the enum name tells the request which
        // list to fetch.
        QuestionRequestData questionRequestData = new QuestionRequestData(getActivity(),
                null, ZZSContant.MyResourceEnum.getMyQuestionList.name());
        if (questionnaireList.isEmpty()) {	//判断列表是否为空
            List<QuestionnaireVO> cacheList = questionRequestData
                    .getDataFromCache();
            questionnaireList.addAll(cacheList);
        }
        questionRequestData.requestMyQuestionListData(
                absUIResquestHandler, pageIndex);
        questionRequestData.excute();
    }

    AbsUIResquestHandler<List<QuestionnaireVO>> absUIResquestHandler = new AbsUIResquestHandler<List<QuestionnaireVO>>() {

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
                                         List<QuestionnaireVO> list, boolean hashNext) {
            // E.g. 8 cached items and a first page of 3 leave 3 rows.
            if (pageIndex == 0) {	//如果是第一页,列表清空旧数据
                questionnaireList.clear();
            }
            questionnaireList.addAll(list);
            if (hashNext) {
                // With pageIndex 0 and hashNext true, the next scroll load asks for page 1 and the
                // footer stays shown.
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
            // Only a toast; pageIndex is unchanged, so the next load repeats the same page.
            ZZSManager.showToast(getActivity(), failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            getFreshListView().onRefreshComplete();
            // Ends the refresh indicator and redraws the adapter from questionnaireList.
            getCurrentListAdapter().notifyDataSetChanged();
        }
    };


}
