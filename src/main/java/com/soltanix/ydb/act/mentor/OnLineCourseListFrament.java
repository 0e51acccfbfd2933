/*
 * Shows a paged list of online courses and opens a course's resource screen when it is tapped.
 * Loading happens on refresh, on scroll, and on resume while the fragment is visible and empty.
 * One anonymous handler takes every reply, and the adapter is refreshed on completion rather than
 * on success. The latest request is cancelled in onPause.
 */
package com.soltanix.ydb.act.mentor;

import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.adapter.CourseListAdapter;
import com.soltanix.ydb.net.MentorCourseRequestData;
import com.soltanix.ydb.net.MentorInfoRequestData;
import com.soltanix.ydb.vo.OnLineCourseVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

public class OnLineCourseListFrament extends AbsListFragment<List<OnLineCourseVO>> {

    private List<OnLineCourseVO> list = new ArrayList<OnLineCourseVO>();
    private int pageIndex;
    private MentorCourseRequestData courseRequestData;

    /**
     * One handler is shared by every page request; it reads and advances the fragment's pageIndex.
     */
    AbsUIResquestHandler<List<OnLineCourseVO>> absUIResquestHandler = new AbsUIResquestHandler<List<OnLineCourseVO>>() {
        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            getFreshListView().onPreRefreshView();
        }

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<OnLineCourseVO> object, boolean hasNext) {
            // Page 0 replaces the courses, and later pages add to them.
            if (pageIndex == 0) {
                list.clear();
            }
            // The adapter is not told about new rows here; onCompleteExcute does that.
            list.addAll(object);
            if (hasNext) {
                pageIndex++;
                getFreshListView().addAutoFooterView();
            } else {
                getFreshListView().removeAutoFooterView();
            }
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            YdbManager.showToast(getActivity(), failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            getFreshListView().onRefreshComplete();
            // The adapter is refreshed after every request, successful or failed.
            getCurrentListAdapter().notifyDataSetChanged();
        }
    };

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        OnLineCourseVO onLineCourse = (OnLineCourseVO) arg0.getItemAtPosition(arg2);
        // A position with no item, such as a header, returns null and is ignored.
        if (onLineCourse != null) {
            YdbIntentUtils.resourceDataIntentAct(getActivity(), onLineCourse);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void OnScrollLoadMore(View v) {
        loadData();
    }

    @Override
    protected AbsListAdapter<?, ?> createAbsListAdapter() {
        return new CourseListAdapter(getActivity(), super.getFreshListView(), list);
    }

    public void onResume() {
        super.onResume();
        // Loads only when the fragment is marked visible to the user; an already filled list just
        // redraws.
        if (getUserVisibleHint()) {
            if (list.isEmpty()) {
                loadData();
            } else {
                getCurrentListAdapter().notifyDataSetChanged();
            }
        }
    }

    private void loadData() {
        // A new request object is made for each load, and the field keeps only the latest one for
        // onPause.
        courseRequestData = new MentorCourseRequestData(getActivity());
        new MentorInfoRequestData(getActivity());
        courseRequestData.requestMentorCourseData(absUIResquestHandler, pageIndex);
        courseRequestData.excute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (courseRequestData != null) {
            // Only the most recent request is cancelled; null means no load has started yet.
            courseRequestData.cancel();
        }
    }

}
