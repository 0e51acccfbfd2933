/*
 * Shows the detail page of a resource or activity and drives its sign button from the activity's
 * group type and registration state. setSignBtnStyle picks the button look, and onSignBtnClick
 * checks the same states in a fixed order. Depending on the state, a tap opens the staff group
 * list, the chat screen or the invite-code page, or posts a sign-up request. In the "about to
 * start" state a Timer task recounts the time to the start once a second and stores its result on
 * the button's tag, which onSignBtnClick reads. The screen registers for broadcast messages in
 * onCreate and finishes itself on a "refresh" message.
 */
package com.soltanix.ydb.act.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.inter.OnMessageChangedListener;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.net.PostSignInfoRequestData;
import com.soltanix.ydb.vo.StaffGropVO;
import com.soltanix.ydb.widget.KnowledgeMenuDialogUtils;

import java.util.Timer;
import java.util.TimerTask;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class KnoResourceDetailActivity extends ResourceDetailActivity implements OnMessageChangedListener {
    /**
     * Created in onCreate; onClick checks it for null before showing the menu.
     */
    private KnowledgeMenuDialogUtils dialogUtils;

    /*倒计时的显示相关*/
    private Timer mTimer;
    /**
     * Only one timer and task pair runs at a time: startCountDownTime cancels the previous pair
     * and onDestroy cancels both.
     */
    private TimerTask mTimerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogUtils=new KnowledgeMenuDialogUtils();

        ResourceDataVO resourceDataVO = (ResourceDataVO) this.getIntent().getSerializableExtra("intent-resourceData");
        // Only active and question items hide the two parameter rows and the address row; zeroing
        // paramView2's margins keeps its hidden slot from leaving a gap.
        if (resourceDataVO!=null && (ItemTypeEnum.active.equals(resourceDataVO.getItemType()) || ItemTypeEnum.question.equals(resourceDataVO.getItemType()))){
            paramView1.setVisibility(View.GONE);
            paramView2.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)paramView2.getLayoutParams();
            params.setMargins(0,0,0,0);
        }

        // Registration lets a "refresh" message reach onMessageChanged; it is undone in onDestroy.
        MessageChangedWatcher.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rightButton) && dialogUtils!=null){
            if (getResourceDetailVO()!=null){
                // Only an activity has a group type; a resource's menu keeps its favourite item.
                dialogUtils.hidenFocusBtn(resourceData instanceof ActiveDataVO && isYtjj());
                dialogUtils.showDetailActMenuDialog(this,getResourceDetailVO());
            }
        }else{
            super.onClick(v);
        }
    }

    @Override
    protected void onSignBtnClick() {
        // Returns until the detail data has loaded.
        if (getResourceDetailVO()==null)
            return;
        ResourceDetailVO mResourceDetailVO=getResourceDetailVO();
        //进入会场状态，进入人员组列表页面
        if (isJchgState()){
            isNeedRefresh=false;
            intentToStaffGroupListAct(mResourceDetailVO,signBtn.getText().toString());
            return;
        }
        ActiveDetailInfo activeInfo=mResourceDetailVO.getActiveInfo();
        int activeId=activeInfo.getId();
        //已提交进入状态
        String title=getString(R.string.ytjj_title);
        if (isYtjjPassState()){
            isNeedRefresh=false;
            // resourceData's title is overwritten with the ytjj title before the resource is
            // handed to the chat screen.
            resourceData.setTitle(title);
            YdbIntentUtils.intentToKnoChatAct(this,resourceData,false, YdbManager.isSponsor(this,activeInfo.getSponsor()));
            return;
        }
        //是否已报名状态，如果已报名，并且为已提交即将开始，走 直播状态逻辑
        if (!mResourceDetailVO.isHasRegistrate()){
            isNeedRefresh=true;
            //没有报名，需验证码
            if (mResourceDetailVO.isNeedInviteCode()){
                // The active id is inserted into the invite-code page URL, which opens in the
                // in-app browser.
                String invitionCodeUrl=String.format("http://app.example/show/active/invitationCode.html?id=%s",activeId);
                YdbIntentUtils.intentToInnerBrowserAct(KnoResourceDetailActivity.this,"","",invitionCodeUrl,true);
            }else{
                postSignInfo(activeId);
            }
        }else if(isYtjjSoonState()){
            //已提交即将开始状态
            if (signBtn.getTag()!=null){
                // The tag holds the latest countdown result. Before the first tick it is null and
                // the tap does nothing; the "prepare" and "illegal" results also block entry, so
                // only a reached start time opens the live chat.
                CountDownMsg countDownMsg=(CountDownMsg)signBtn.getTag();
                if (countDownMsg.state!=CountDownMsg.State_prepare && countDownMsg.state!=CountDownMsg.State_illegal){
                    isNeedRefresh=true;
                    resourceData.setTitle(title);
                    YdbIntentUtils.intentToKnoChatAct(this,resourceData,true,YdbManager.isSponsor(this,activeInfo.getSponsor()));
                }
            }
        }else {
            isNeedRefresh=false;
            intentToStaffGroupListAct(mResourceDetailVO,signBtn.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setSignBtnStyle(boolean isHasReg) {
        // The meeting state and "ytjj_pass" share the same "会场互动" button.
        if (isJchgState()||isYtjjPassState()){
            setJchgSignBtnStyle();
        }else if (isYtjjSoonState()){
            setYtjjSoonSignBtnStyle(isHasReg);
        }else {
            setDefaultActiveSignBtnStyle(isHasReg);
        }
    }

    /*进入会场按钮*/
    private void setJchgSignBtnStyle(){
        signBtn.setVisibility(View.VISIBLE);
        signBtn.setText("会场互动");
        signBtn.setBackgroundResource(R.drawable.login_btn_selector);
    }

    /*设置活动的基本状态的注册按钮*/
    private void setDefaultActiveSignBtnStyle(boolean isHasReg){
        signBtn.setVisibility(View.VISIBLE);
        signBtn.setText(isHasReg?"会场互动":"我要参加");
        signBtn.setBackgroundResource(R.drawable.login_btn_selector);
    }

    /*已提交即将开始 按钮需要做下倒计时*/
    private void setYtjjSoonSignBtnStyle(boolean isHasReg){
        // An unregistered user in the "about to start" state sees the normal join button; a
        // registered one sees "正在计算..." until the first countdown tick replaces it.
        if (!isHasReg){
            setDefaultActiveSignBtnStyle(isHasReg);
        }else {
            signBtn.setBackgroundResource(R.drawable.logout_btn_bg_n);
            signBtn.setTextColor(getResources().getColor(R.color.logout_btn_bg_stroke));
            signBtn.setText("正在计算...");
            startCountDownTime();
        }
    }

    /**
     * 
     * 是否为进入会场状态，是则走人员组
     */
    private boolean isJchgState(){
        // Calling equalsIgnoreCase on the literal makes a null group type compare false instead of
        // throwing.
        return "jchg".equalsIgnoreCase(((ActiveDataVO)resourceData).getGroupType());
    }

    /**
     *
     * 已提交进入状态
     */
    private boolean isYtjjPassState(){
        return "ytjj_pass".equalsIgnoreCase(((ActiveDataVO)resourceData).getGroupType());
    }

    /**
     *
     * 是否为已提交状态
     */
    private boolean isYtjj(){
        // The non-short-circuit | evaluates both checks, but the result is the same as with ||.
        return isYtjjPassState()|isYtjjSoonState();
    }


    /**
     *
     * 已提交即将开始状态
     */
    private boolean isYtjjSoonState(){
        return "ytjj_soon".equalsIgnoreCase(((ActiveDataVO)resourceData).getGroupType());
    }

    private void intentToStaffGroupListAct(ResourceDetailVO mResourceDetailVO,String defaultTitle){
        ActiveDetailInfo activeInfo=mResourceDetailVO.getActiveInfo();
        // With no topic type, a warning toast is shown and no navigation happens.
        if (TextUtils.isEmpty(activeInfo.getTopicType())){
            YdbManager.showWarnningToast(getApplicationContext(),"缺少topicType字段值，这个是故意加的，具体什么意思要问张三和李四");
        }else{
            String title=activeInfo.getActiveName();
            StaffGropVO mStaffGropVO=new StaffGropVO();
            mStaffGropVO.setType(activeInfo.getTopicType());
            // The sign button's current text is used as the group name, falling back to the
            // activity name when it is empty.
            mStaffGropVO.setName(TextUtils.isEmpty(defaultTitle)?title:defaultTitle);
            YdbIntentUtils.intentToStaffGroupListAct(this,mStaffGropVO);
        }
    }


    private void postSignInfo(int activeId){
        PostSignInfoRequestData postSignInfoRequestData=new PostSignInfoRequestData(this);
        postSignInfoRequestData.postSignInfo(String.valueOf(activeId),getPostSignInfoHandler());
        postSignInfoRequestData.excute();
    }

    private AbsUIResquestHandler<String> getPostSignInfoHandler(){
        return new AbsUIResquestHandler<String>() {
            @Override
            public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasData) {
                YdbManager.showSuccessToast(KnoResourceDetailActivity.this.getApplicationContext(),"提交成功");

                // Registration is marked locally and the button is restyled without reloading; in
                // the "about to start" state this starts the countdown.
                ResourceDetailVO mResourceDetailVO=getResourceDetailVO();
                if (mResourceDetailVO!=null){
                    mResourceDetailVO.setHasRegistrate(true);
                }
                setSignBtnStyle(true);
            }

            @Override
            public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
                showProgressBar();
            }

            @Override
            public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String msg) {
                YdbManager.showWarnningToast(KnoResourceDetailActivity.this.getApplicationContext(), msg);
            }

            @Override
            public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData){
                dismissProgressBar();
            }
        };
    }
    /**
     * 
     * 倒计时显示
     */
    private class CountDownMsg{
        /**
         * "prepare" and "illegal" keep the greyed button and block entry; "start" gives the active
         * look and allows entry.
         */
        public final static int State_illegal=1;
        public final static int State_start=2;
        public final static int State_end=3;
        public final static int State_prepare=4;

        int state;
        String msg;
    }
    private void startCountDownTime(){
        // Cancelling the previous pair keeps repeated restyles from stacking timers that update
        // the same button.
        if (mTimer!=null){
            mTimerTask.cancel();
            mTimer.cancel();
            mTimerTask=null;
        }
        // The task cancels this local timer rather than mTimer, so it always stops the timer it
        // runs on, even after mTimer is replaced.
        final Timer timer=new Timer();
        mTimer=timer;
        mTimerTask=new TimerTask() {
            @Override
            public void run() {
                final CountDownMsg countMsg=new CountDownMsg();
                try{
                    // Until the detail data loads, the tick posts nothing and the timer keeps
                    // running.
                    if (getResourceDetailVO()==null)
                        return;

                    ResourceDetailVO mResourceDetailVO=getResourceDetailVO();
                    // The registration start time is parsed as epoch milliseconds and compared
                    // with System.currentTimeMillis; a non-numeric value throws and is caught
                    // below as "illegal".
                    String str=mResourceDetailVO.getActiveInfo().getRegStartTime();

                    if (!TextUtils.isEmpty(str)){
                        long countTime=Long.valueOf(str);
                        long currTime = System.currentTimeMillis();
                        // Once the start time has passed, the final message is shown and the timer
                        // stops.
                        if (countTime<=currTime){
                            countMsg.state=CountDownMsg.State_start;
                            countMsg.msg="医探究竟开讲了";
                            cancel();
                            timer.cancel();
                        }else{
                            // For example, 90061000 ms left gives "距离开课: 1天01:01:01".
                            String time=getFormatTime((countTime-System.currentTimeMillis()));
                            countMsg.state=CountDownMsg.State_prepare;
                            countMsg.msg="距离开课: "+time;
                        }
                    }else{
                        countMsg.state=CountDownMsg.State_illegal;
                        countMsg.msg="参数错误";
                        cancel();
                        timer.cancel();
                    }

                }catch (Exception e){
                    countMsg.state=CountDownMsg.State_illegal;
                    countMsg.msg="参数错误";
                    cancel();
                    timer.cancel();
                }

                // The task runs on the Timer thread, so the button is updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countMsg.state==CountDownMsg.State_prepare || countMsg.state==CountDownMsg.State_illegal){
                            signBtn.setBackgroundResource(R.drawable.logout_btn_bg_n);
                            signBtn.setTextColor(getResources().getColor(R.color.logout_btn_bg_stroke));
                        }else{
                            signBtn.setBackgroundResource(R.drawable.login_btn_selector);
                            signBtn.setTextColor(getResources().getColor(R.color.login_btn_bg_stroke));
                        }
                        // Longer messages are compressed: "距离开课: 01:01:01" has 14 characters and
                        // gets 0.8, "医探究竟开讲了" has 7 and gets 0.9.
                        signBtn.setTextScaleX(caculateScaleX(countMsg.msg.length()));
                        signBtn.setText(countMsg.msg);
                        // The tag carries this result to onSignBtnClick.
                        signBtn.setTag(countMsg);
                        signBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // The first run starts at once, then the task repeats every 1000 ms.
        mTimer.schedule(mTimerTask,0, 1000);
    }

    public String getFormatTime(long time){
        // Each unit subtracts the larger units already counted. For 90061000 ms: Day 1, Hour
        // 25-24=1, Minute 1501-1440-60=1, Second 90061-86400-3600-60=1, giving "1天01:01:01". The
        // day prefix is omitted when Day is 0.
        long Day = time / (1000 * 60 * 60 * 24);
        long Hour = (time / (1000 * 60 * 60)) - (Day * 24);
        long Minute = (time / (1000 * 60)) - (Day * 24 * 60) - (Hour * 60);
        long Second = (time / 1000) - (Day * 24 * 60 * 60) - (Hour * 60 * 60) - (Minute * 60);

        String data = formatDoubleShow(Hour) + ":"
                + formatDoubleShow(Minute) + ":"
                + formatDoubleShow(Second);

        if(Day != 0){
            data = Day + "天" + data;
        }
        return data;
    }

    private String formatDoubleShow(long value){
        // Single digits are zero-padded, so 5 becomes "05"; longer values are left unchanged.
        String time=Integer.toString((int)value);
        if (time.length()==1)
            time="0"+time;
        return time;
    }
    
    /**
     * 
     * 调整scaleX
     */
    private float caculateScaleX(int length){
        // Above 8 characters the scale is 0.8, from 6 to 8 it is 0.9, and at 5 or fewer it is 1.0.
        if (length>8){
            return 0.8f;
        }else if (length>5){
            return 0.9f;
        }else{
            return 1.0f;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns OK with isFresh true is passed on: this screen sets the same
        // result for its own caller and closes.
        if (resultCode==RESULT_OK && data!=null){
            boolean isFresh= data.getBooleanExtra("isFresh",false);

            if (isFresh)
            {
                Intent intent=new Intent();
                intent.putExtra("isFresh",true);
                setResult(RESULT_OK,intent);
                onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops further ticks from posting updates to a destroyed screen.
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        if (mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }

        MessageChangedWatcher.getInstance().unRegister(this);
    }

    @Override
    public void onMessageChanged(MqttMsg msg) {
        if (msg!=null){
            // KnoChatActivity broadcasts this title after closing a live session; a null message
            // is ignored.
            if ("refresh".equals(msg.getTitle())){
                finish();
            }
        }
    }
}
