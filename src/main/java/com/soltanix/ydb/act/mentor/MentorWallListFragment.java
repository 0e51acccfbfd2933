/*
 * Shows doctor teams as a paged list, with the first team of the first page shown in a header
 * above the other rows. Each team is turned into a YdbUserInfoVO so the shared search adapter can
 * draw it. While the list is empty, cached teams are shown first and a network request for the
 * current page is still sent. The fragment is its own request handler. pageIndex is shared by
 * every load: refresh sets it to 0, and each success with more pages adds one.
 */
package com.soltanix.ydb.act.mentor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.adapter.YdbSearchListAdapter;
import com.soltanix.ydb.net.MentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

public class MentorWallListFragment extends AbsListFragment<List<YdbUserInfoVO>> implements View.OnClickListener, AbsUIResquestHandler<List<DoctorTeamInfoVO>> {

    /**
     * Rows for the adapter: teams after the header team, already mapped to user objects.
     */
    private List<YdbUserInfoVO> list = new ArrayList<YdbUserInfoVO>();
    /**
     * Page to ask for next; 0 means the reply replaces the rows and the header.
     */
    private int pageIndex = 0;
    // top data
    private View headerView;
    private Button enterBtn;
    private ImageView logoView;
    private TextView titleView;
    private TextView desView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's userID and trueName were replaced with the team's item id and title in
        // exchangeUserInfoShow, so the staff screen gets team values.
        YdbUserInfoVO userInfo = (YdbUserInfoVO) parent.getItemAtPosition(position);
        YdbIntentUtils.intentToStaffInfoListAct(getActivity(), userInfo.getUserID(), userInfo.getTrueName(), StaffInfoListActivity.State_MentorGroup);
    }

    @Override
    protected View getListHeaderView() {
        // Inflated with no parent and kept hidden until setMentorTopData receives a team.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mentorwalllist_top, null);
        logoView = (ImageView) headerView.findViewById(R.id.mentorWallTop_logo_view);
        titleView = (TextView) headerView.findViewById(R.id.mentorWallTop_name_view);
        desView = (TextView) headerView.findViewById(R.id.mentorWallTop_des_view);
        enterBtn = (Button) headerView.findViewById(R.id.mentorWallTop_enter_btn);
        enterBtn.setOnClickListener(this);
        headerView.setOnClickListener(this);
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the success handler clear the rows and rebuild the header.
        pageIndex = 0;
        loadData(pageIndex);
    }

    @Override
    public void OnScrollLoadMore(View v) {
        // Uses pageIndex as last advanced by a success that reported more pages.
        loadData(pageIndex);
    }

    @Override
    protected AbsListAdapter<?, ?> createAbsListAdapter() {
        return new YdbSearchListAdapter(getActivity(), getFreshListView(), list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when empty, so coming back to a filled list does not fetch again.
        if (list.isEmpty()) {
            loadData(pageIndex);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(enterBtn) || v.equals(headerView)) {
            YdbIntentUtils.intentToClassMateInfoAct(getActivity());
        }
    }

    private void loadData(int pageIndex) {
        MentorTeamRequestData requestData = new MentorTeamRequestData(getActivity());
        // The cache is read only while the list is empty; the network request below is sent in
        // every case.
        if (list.isEmpty()) {
            List<DoctorTeamInfoVO> cacheList = requestData.getDataFromCache();
            if (cacheList != null && !cacheList.isEmpty()) {
                List<YdbUserInfoVO> userList = new ArrayList<YdbUserInfoVO>();
                for (DoctorTeamInfoVO teamInfo : cacheList) {
                    userList.add(teamInfo.getLeaderInfoVO());
                }
                setMentorTopData(cacheList.get(0));
                userList.remove(0);
                // the first team is shown in the header, not in the list
                list.addAll(exchangeUserInfoShow(cacheList.subList(1, cacheList.size())));
                getCurrentListAdapter().notifyDataSetChanged();
            }
        }
        // The reply reaches onSuccessPostExecute; for page 0 it replaces any rows taken from the
        // cache.
        requestData.getDoctorTeamList(pageIndex, this);
        requestData.excute();
    }

    @Override
    public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
        getFreshListView().onPreRefreshView();
    }

    @Override
    public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<DoctorTeamInfoVO> object, boolean hasNext) {
        if (object != null && !object.isEmpty()) {
            // On the first page the received list itself loses its first item to the header; for
            // example, 10 teams give 1 header and 9 rows.
            if (pageIndex == 0) {
                list.clear();
                setMentorTopData(object.get(0));
                object.remove(0);
            }
            //适配是数据(来自YdbUserInfoVO)格式
            list.addAll(exchangeUserInfoShow(object));
            getCurrentListAdapter().notifyDataSetChanged();
        } else {
            // An empty first page hides the header and clears the rows; an empty later page only
            // shows the toast.
            if (pageIndex == 0) {
                list.clear();
                headerView.setVisibility(View.GONE);
                getCurrentListAdapter().notifyDataSetChanged();
            }
            YdbManager.showToast(getActivity(), "暂无数据");
        }

        // More pages move pageIndex forward and show the load-more footer; otherwise the footer is
        // removed.
        if (hasNext) {
            pageIndex++;
            getFreshListView().addAutoFooterView();
        } else {
            getFreshListView().removeAutoFooterView();
        }
    }

    private List<YdbUserInfoVO> exchangeUserInfoShow(List<DoctorTeamInfoVO> list) {
        List<YdbUserInfoVO> userList = new ArrayList<YdbUserInfoVO>();
        for (DoctorTeamInfoVO teamInfo : list) {
            // The leader object is changed in place: its picture, name and id become the team's
            // logo, title and item id.
            YdbUserInfoVO userInfo = teamInfo.getLeaderInfoVO();
            userInfo.setHeadImg(teamInfo.getLogoUrl());
            userInfo.setTrueName(teamInfo.getTitle());
            userInfo.setUserID(teamInfo.getItemId());
            userList.add(userInfo);
        }
        return userList;
    }

    private void setMentorTopData(DoctorTeamInfoVO teamInfo) {
        headerView.setVisibility(View.VISIBLE);
        titleView.setText(teamInfo.getTitle());
        // The description line is the leader's goodAt text, not a team field.
        desView.setText(teamInfo.getLeaderInfoVO().getGoodAt());
        YdbManager.asyncLoadCircleImage(logoView, teamInfo.getLogoUrl());
    }

    @Override
    public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        YdbManager.showToast(getActivity(), failureMsg);
    }

    @Override
    public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
        getFreshListView().onRefreshComplete();
    }

}
