/*
 * Shows the message list of one colleague circle, passed in the intent under INTENT_StaffGrop, and
 * loads it page by page by circle type. The edit button opens YdbStaffGroupDisplayActionUtil,
 * whose camera or photo-picker results come back to onActivityResult and open the message editor
 * with the chosen image path. A detail-screen result raises the count of the matching message in
 * place. pageIndex works as in the colleague list: a refresh sets it to zero, a success on page
 * zero replaces the list, and hasNext advances it.
 */
package com.soltanix.ydb.act.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbStaffGroupDisplayActionUtil;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.MessageV2ListAdapter;
import com.soltanix.ydb.net.MessageV2ListRequestData;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.StaffGropVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/** 同行圈子消息列表 */
public class StaffGroupListActivity extends YdbBaseListActivity implements View.OnClickListener{
    /**
     * Intent extra key under which the caller passes the StaffGropVO to show.
     */
    public final static String INTENT_StaffGrop = "intent-staffGrop";
    private StaffGropVO staffGrop;
    private List<MessageV2VO> list =  new ArrayList<MessageV2VO>();
    private MessageV2ListAdapter listAdapter;
    private int pageIndex;
    private YdbStaffGroupDisplayActionUtil actionUtil=null;
    /**
     * File in the external cache dir where a camera shot is saved; it is used when the camera
     * result carries no content URI.
     */
    private String photoPath=null;//拍照保存路径
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initBaseView();
    }
    
    private void getIntentData(){
        // Without this extra the title stays unset, and the later staffGrop.getType() calls need
        // it to be present.
        staffGrop=(StaffGropVO)getIntent().getSerializableExtra(INTENT_StaffGrop);
        if(staffGrop!=null){
            top_textview.setText(staffGrop.getName());
        }
    }
    
    private void initBaseView(){
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);
        
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
        rightButton.setOnClickListener(this);

        listAdapter=new MessageV2ListAdapter(this, mListView, list);
        mListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        
        actionUtil=new YdbStaffGroupDisplayActionUtil();
        photoPath=getExternalCacheDir() + File.separator+"chat_temp.jpg";
        // The circle type decides which message kind the action menu creates.
        actionUtil.initAction(this, photoPath,staffGrop.getType());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageV2VO message= (MessageV2VO)parent.getItemAtPosition(position);
        if(message!=null){
            YdbIntentUtils.intentToMessageDetailAct(this, message.getId());
        }
    }

    @Override
    public void onRefresh() {
        pageIndex=0;
        requestData();
    }

    @Override
    public void OnScrollLoadMore(View v) {
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            onBackPressed();
        }else if(v.equals(rightButton)&& actionUtil!=null){
            actionUtil.showPop(v);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            // Detail result: a probe message carrying only the returned issue id is located with
            // indexOf, so the match goes by MessageV2VO.equals; -1 leaves the list untouched.
            if(requestCode==YdbIntentUtils.RequestCode_detail){
                if(data!=null){
                    String issueId=data.getStringExtra("intent-issueId");
                    if(!TextUtils.isEmpty(issueId)){//就地更新点攻列表数据
                        MessageV2VO message=new MessageV2VO();
                        message.setId(issueId);
                        int pos= list.indexOf(message);
                        if(pos!=-1){
                            // Increments the stored count by one, for example 4 becomes 5, without
                            // reloading from the network.
                            list.get(pos).setNum(list.get(pos).getNum()+1);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            
            // Request code 0 reloads from page zero; 1 is a single-image result; 2 is a
            // multi-photo selection of which only the first photo is used.
            if(requestCode==0){
                onRefresh();
            }else if(requestCode==1){
                String originalPath=null;
                // A content URI in the result is resolved to a file path; otherwise the image is
                // taken from photoPath, where the camera was told to write.
                if(data!=null && data.getData()!=null){
                    originalPath=CommonUtils.query(this.getApplicationContext(), data.getData());
                }else{
                    originalPath=photoPath;
                }
                if(staffGrop!=null){
                    YdbIntentUtils.intentToMessageEditAct(this, 0, staffGrop.getType(), originalPath);
                }
            }else if(requestCode==2){
                if(data!=null && data.getExtras()!=null){
                    @SuppressWarnings("unchecked")
                    List<PhotoModel>pathList=(ArrayList<PhotoModel>)data.getExtras().getSerializable("photos");
                    if(pathList!=null && !pathList.isEmpty()){
                        String originalPath=pathList.get(0).getOriginalPath();
                        if(staffGrop!=null){
                            YdbIntentUtils.intentToMessageEditAct(this, 0, staffGrop.getType(), originalPath);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning from detail or editor screens keeps the
        // current rows and paging.
        if(list.isEmpty()){
            requestData();
        }
    }
    
    /**
     * A new request per call, asking for the current pageIndex of this circle's type; results go
     * to reqHandler.
     */
    private void requestData(){
        MessageV2ListRequestData requestData=new MessageV2ListRequestData(this);
        requestData.requestDataByType(pageIndex, staffGrop.getType(), reqHandler);
        requestData.excute();
    }
    
    AbsUIResquestHandler<List<MessageV2VO>> reqHandler=new AbsUIResquestHandler<List<MessageV2VO>>() {

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
             mListView.onPreRefreshView();
        }
        
        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<MessageV2VO> messageList,boolean hasNext) {
            // Page zero replaces the list; a null messageList adds nothing but still updates the
            // footer and redraws.
            if (pageIndex == 0)
                list.clear();
            if (messageList!=null)
            	list.addAll(messageList);
            // Example: page 0 with hasNext true sets pageIndex to 1 and keeps the footer, so the
            // next scroll-to-bottom asks for page 1.
            if (hasNext) {
                pageIndex++;
                mListView.addAutoFooterView();
            } else {
                mListView.removeAutoFooterView();
            }
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            showToast(failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            mListView.onRefreshComplete();
        }
    };
}
