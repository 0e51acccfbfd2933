/*
 * Runs the two-tab chat screen for one knowledge activity: a live-lecture tab and an
 * interactive-chat tab, each bound to its own topic. getIntentData reads the resource, the live
 * flag and the sponsor flag from the intent, then subscribes to both topics. makeTabBarList and
 * the button setup in onCreate read the fields it fills, so it must run before them. The right
 * navigation button either opens the courseware browser or, for a live session, asks to end it.
 * Ending it sends a close request and, on success, broadcasts a "refresh" message and leaves the
 * screen.
 */
package com.soltanix.ydb.act.knowledge;

import android.os.Bundle;
import android.view.View;

import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.mqservice.SubscribeTopicManager;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.net.CloseYitjjActionRequestData;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;

public class KnoChatActivity extends ChatActivity {
    /**
     * Intent keys; the boolean stored under INTENT_IsSoon is the one that fills isLive.
     */
    public final static String INTENT_ResourceData = "intent-resource";
    public final static String INTENT_IsSoon = "intent-isSoon";
    public final static String INTENT_IsSponsor = "intent-isSponsor";

    //当前用户是否为主办方
    private boolean isSponsor=false;

    /**
     * Tags stored on the right button to record which action it performs; onClick dispatches on
     * them.
     */
    private static final int State_stopLive=1;
    private static final int State_courseBrowser=2;
    //直播状态的直播Topic
    private String liveSubject=null;
    //非直播状态的互动聊天Topic,这是活动的Topic
    private String actSubject=null;
    //是否直接开课
    private boolean isLive;
    //课程的ResoureData数据，可以通过itemid id 等属性获取到一个直播、互动topic信息
    private ResourceDataVO mResourceData=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A live session turns the button into stop-live; otherwise it opens the courseware
        // browser and is always visible.
        if (isLive){
            rightButton.setImageResource(R.drawable.navigate_stoplive_btn);
            rightButton.setTag(State_stopLive);

            //只有导师及以上版本的主办方才能停止直播
            rightButton.setVisibility( (YdbManager.isMentorVersion(this) && isSponsor)? View.VISIBLE:View.GONE);
        }else {
            rightButton.setImageResource(R.drawable.navigate_course_browser_btn);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTag(State_courseBrowser);
        }
        rightButton.setOnClickListener(this);

        // The tab index here follows the order in makeTabBarList: an activity chat type opens the
        // interactive tab (1), while any other type, or none, opens the live tab (0).
        if (mChatTypeEnum!=null && mChatTypeEnum.equals(ChatTypeEnum.activity))
            setCurrentTabItem(1);
        else
            setCurrentTabItem(0);
    }

    @Override
    public void getIntentData() {
        // These two extras are read with literal keys rather than the class constants.
        mChatTypeEnum= (ChatTypeEnum)this.getIntent().getSerializableExtra("intent_type");
        mSource=this.getIntent().getStringExtra("intent-source");
        isLive=this.getIntent().getBooleanExtra(INTENT_IsSoon,false);
        isSponsor=this.getIntent().getBooleanExtra(INTENT_IsSponsor,false);
        mResourceData=(ResourceDataVO) this.getIntent().getSerializableExtra(INTENT_ResourceData);
        // The resource extra is required at this point: its title becomes the header and its item
        // id keys both topics.
        top_textview.setText(mResourceData.getTitle());

        int activeId=mResourceData.getItemId();

        // Both topics are subscribed up front, so each tab has its topic whichever tab is opened
        // first.
        liveSubject = SubscribeTopicManager.subLiveActivitySubject(this,activeId);
        LogUtil.d(ChatActivity.class.getName(), "当前聊天主题" + liveSubject);

        actSubject = SubscribeTopicManager.subActivitySubject(this,activeId);
        LogUtil.d(ChatActivity.class.getName(), "当前聊天主题" + actSubject);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(rightButton)){
            if (v.getTag()!=null){
                // setTag boxed the int constant into an Integer, and equals boxes the constant
                // again, so the value comparison matches.
                if (v.getTag().equals(State_stopLive)){
                    closeLiveDialog();
                }else if (v.getTag().equals(State_courseBrowser)){
                    if (mResourceData!=null){
                        YdbIntentUtils.intentToCoursewareBrowserAct(this,mResourceData);
                    }
                }
            }
        }else{
            super.onClick(v);
        }
    }

    @Override
    protected List<TabBarVO> makeTabBarList() {
        List<TabBarVO> lstTabBar = new ArrayList<>();

        // The live tab also receives the resource and the negation of isSponsor; the interactive
        // tab gets only its type, the item id and its topic.
        lstTabBar.add(new TabBarVO(0, "直播讲堂", new ChatParam(ChatTypeEnum.live_activity,String.valueOf(mResourceData.getItemId()),liveSubject,mResourceData,!isSponsor)));
        lstTabBar.add(new TabBarVO(1, "互动聊天", new ChatParam(ChatTypeEnum.activity,String.valueOf(mResourceData.getItemId()),actSubject)));

        return lstTabBar;
    }

    /*关闭直播对话框*/
    private void closeLiveDialog(){
        BaseDialog dialog=new BaseDialog(this);

        dialog.show();
        dialog.setContent("确定要退出直播吗？");
        dialog.setBtnName(null, "确定", "取消");
        // Only the left (confirm) button is wired; the cancel button gets no listener here.
        dialog.setDialogLeftBtnOnClickListener(new AbsBaseDialog.DialogLeftBtnOnClickListener() {
            @Override
            public void onButtonClick(View view) {
                clostYitjj();
            }
        });
    }

    /**
     * 关闭直播
     */
    private void clostYitjj(){
        CloseYitjjActionRequestData closeYitjjActionRequestData = new CloseYitjjActionRequestData(this);
        closeYitjjActionRequestData.closeYitjj(String.valueOf(mResourceData.getItemId()),getClostYitjjHandler());
        closeYitjjActionRequestData.excute();
    }

    private AbsUIResquestHandler<String> getClostYitjjHandler(){
        return new AbsUIResquestHandler<String>() {
            @Override
            public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasData) {
                // The "refresh" title is what KnoResourceDetailActivity.onMessageChanged listens
                // for, so a successful close also finishes an open detail screen before this chat
                // goes back.
                MqttMsg msg = new MqttMsg();
                msg.setTitle("refresh");
                MessageChangedWatcher.getInstance().notifyAllWatcher(msg);
                onBackPressed();
            }

            @Override
            public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
                showProgressBar();
            }

            @Override
            public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String msg) {
                // On failure the screen stays open and shows the server message; the progress bar
                // is dismissed in onCompleteExcute in both cases.
                YdbManager.showWarnningToast(KnoChatActivity.this.getApplicationContext(), msg);
            }

            @Override
            public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData){
                dismissProgressBar();
            }
        };
    }
}
