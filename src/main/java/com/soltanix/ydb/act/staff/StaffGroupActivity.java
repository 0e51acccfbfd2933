/*
 * Lists the user's colleague circles and opens a circle's message list on tap. loadData first
 * shows cached circles when the list is empty, then starts a network request whose result replaces
 * the list. The activity itself is that request's handler, so the callbacks below drive the
 * pull-to-refresh state. In the mentor version it shows the mentor tabs, turns off double-click
 * exit and makes the left button go back.
 */
package com.soltanix.ydb.act.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbTabBaseListActivity;
import com.soltanix.ydb.net.StaffGroupRequestData;
import com.soltanix.ydb.vo.StaffGropVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/** 同行管理首页 */
public class StaffGroupActivity extends YdbTabBaseListActivity implements AbsUIResquestHandler<List<StaffGropVO>>{
    
    private StaffGroupAdapter staffGroupAdapter;
    /**
     * Backing list shared with staffGroupAdapter; it is filled from cache or from the network.
     */
    List<StaffGropVO>list=new ArrayList<StaffGropVO>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        top_textview.setText(R.string.tab_name_staffgroup);
        
        if(YdbManager.isMentorVersion(this)){
            initMentorTabView();
            setDoubleClickExit(false);
        }
        
        staffGroupAdapter=new StaffGroupAdapter(this, list);
        mListView.setAdapter(staffGroupAdapter);
        staffGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StaffGropVO staffGrop=(StaffGropVO)parent.getItemAtPosition(position);
        YdbIntentUtils.intentToStaffGroupListAct(this, staffGrop);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void OnScrollLoadMore(View v) { }

    @Override
    public void onClick(View v) {
         if(v.equals(leftButton) && YdbManager.isMentorVersion(this)){
             onBackPressed();
         }else{
             super.onClick(v);   
         }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Loads only on the first visit or while nothing is loaded; later resumes keep the current
        // list.
        if(list.isEmpty()){
            loadData();
        }
    }
    
    private void loadData(){
        StaffGroupRequestData requestData=new StaffGroupRequestData(this);
        // Cache is used only when the list is empty, so a refresh of an already filled list does
        // not add cached rows twice.
        if(list.isEmpty()){
            List<StaffGropVO>cachelist=  requestData.getDataFromCache();
            if(cachelist!=null){
                list.addAll(cachelist);          
                staffGroupAdapter.notifyDataSetChanged();
            }
        }
        requestData.requestStaffGroupData(this);
        requestData.excute();
    }

    @Override
    public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
        mListView.onPreRefreshView();
    }

    @Override
    public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<StaffGropVO> object, boolean hasNext) {
         // A null result keeps what is shown, such as the cached rows; a non-null one replaces the
         // list completely.
         if(object!=null){
             list.clear();
             list.addAll(object);
             staffGroupAdapter.notifyDataSetChanged();
         }
    }

    @Override
    public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        YdbManager.showToast(this, failureMsg);
    }

    @Override
    public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
        mListView.onRefreshComplete();
    }
}
