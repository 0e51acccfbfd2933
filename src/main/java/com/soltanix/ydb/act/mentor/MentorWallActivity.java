/*
 * Shows one of two mentor-wall fragments in the main content area: the web wall when the user
 * belongs to a doctor team, otherwise the team list. On each resume while logged in, the locally
 * stored team flag picks the fragment at once. When that flag says "not in a team", a status
 * request is also sent, and a reply of binded swaps the list for the web wall. Both fragments are
 * built once and only swapped after that.
 */
package com.soltanix.ydb.act.mentor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.act.YdbTabBaseActivity;
import com.soltanix.ydb.net.ApplyMentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class MentorWallActivity extends YdbTabBaseActivity {

    private MentorWallWebFragment wallWebFragment;
    private MentorWallListFragment listFragment;

    /**
     * Both fragments are made once per activity, so each onResume swap moves the same instances in
     * and out and they keep their loaded data.
     */
    public MentorWallActivity() {
        wallWebFragment = new MentorWallWebFragment();
        listFragment = new MentorWallListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        top_textview.setText(R.string.tab_name_wall);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新绑定的导师信息
        if (isloginState()) {
            ApplyMentorTeamRequestData requestData;
            // The stored flag decides immediately; the network check runs only in the "not in
            // team" branch, in case the user was bound since the flag was saved.
            if (YdbAppSharePre.getInstance_2(this).isInDoctorTeam()) {
                setFragmentView(wallWebFragment, listFragment);
            } else {
                setFragmentView(listFragment, wallWebFragment);
                requestData = new ApplyMentorTeamRequestData(this);
                requestData.getApplyDoctorTeamStatus(getRequestHandler(this));
                requestData.excute();
            }
        }

    }

    private AbsUIResquestHandler<String> getRequestHandler(final Context context) {
        return new AbsUIResquestHandler<String>() {

            @Override
            public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {

            }

            @Override
            public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasNext) {
                // The raw string reply is turned into a status; only binded changes the screen,
                // and any other status leaves the list in place.
                DoctorTeamInfoVO.ApplyStatus status = DoctorTeamInfoVO.ApplyStatus.getStatus(object);

                if (DoctorTeamInfoVO.ApplyStatus.binded.equals(status)) {
                    setFragmentView(wallWebFragment, listFragment);
                }
            }

            @Override
            public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {

            }

            @Override
            public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {

            }

        };
    }

    /**
     * The first fragment is removed and the second added into common_basemain_main_layout.
     */
    private void setFragmentView(Fragment removeFrag, Fragment addFrag) {
        setFragmentViewTimeShort(getSupportFragmentManager(), R.id.common_basemain_main_layout, removeFrag, addFrag);
    }

}
