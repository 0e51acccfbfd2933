/*
 * Runs a chat screen with a single chat tab. onCreate builds the base views, then reads intent
 * extras to choose a chat type and build a topic string (subject) through SubscribeTopicManager.
 * For most types it announces that topic, and for every type it subscribes through
 * ClientConnectionAction. makeTabBarList and getFragmentList turn the chat type, param and subject
 * into one ChatFragment. The activity then passes activity results, title-bar clicks, ack and
 * connection-state broadcasts, and MessageChangedWatcher callbacks to that fragment. Lifecycle and
 * key events go to VideoPlayerHelper. onNewIntent closes and relaunches the screen when a new
 * intent names a different topic.
 */
package com.soltanix.im.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.VideoPlayerHelper;
import com.jalnetor.zzs.vo.VDVideoInfoVO;
import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.inter.OnMessageChangedListener;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.MqttConversation;
import com.soltanix.im.mqservice.SubscribeTopicManager;
import com.soltanix.im.mqtt.ActionListener;
import com.soltanix.im.mqtt.ChatConstants;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.im.mqtt.Connection;
import com.soltanix.im.mqtt.Connections;
import com.soltanix.im.mqtt.MqttCallbackHandler;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.core.util.android.PhoneInfoUtils;

public class ChatActivity extends AbsTabBarActivity implements View.OnClickListener,OnMessageChangedListener {

	/**
	 * One receiver instance is registered twice, once for each of two filters, and unregistered
	 * once in onDestroy. onDestroy then sets it to null so a later pass skips the unregister.
	 */
	private MessageBroadcastReceiver messageReceiver = new MessageBroadcastReceiver();
	
	public static final String INTENT_Type = "intent_type";  
	
	public static final String INTENT_AttachItem = "intent-attachItem"; 
	
    /**
     * On RESULT_OK, this request clears the fragment's history through onRequestEmptyHistory.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    
    /**
     * Results for this request are dispatched by resultCode (RESULT_CODE_COPY or
     * RESULT_CODE_DELETE) whether or not RESULT_OK was returned.
     */
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    
    /**普通聊天*/
    public static final int CHATTYPE_SINGLE = 1;
    
    /**班级群聊*/
    public static final int CHATTYPE_GROUP = 2;
    
    /**
     * TEXT, VOICE, PICTURE, LOCATION, VIDEO and FILE share one path: on RESULT_OK each makes the
     * fragment call resendMessage.
     */
    public static final int REQUEST_CODE_TEXT = 5;
    
    public static final int REQUEST_CODE_VOICE = 6;
    
    public static final int REQUEST_CODE_PICTURE = 7;
    
    public static final int REQUEST_CODE_LOCATION = 8;
    
    public static final int REQUEST_CODE_NET_DISK = 9;
    
    public static final int REQUEST_CODE_FILE = 10;
    
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    
    public static final int REQUEST_CODE_VIDEO = 14;

    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    
    public static final int REQUEST_CODE_CAMERA = 18;
    
    public static final int REQUEST_CODE_LOCAL = 19;

    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;

    /*选择视频文件*/
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    /*选择文件*/
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

    //引用课件意向
    public static final int REQUEST_CODE_COURSEWARE = 26;
    
    /**
     * These are compared against resultCode in onActivityResult. Only COPY and DELETE (under
     * REQUEST_CODE_CONTEXT_MENU) and EXIT_GROUP are acted on here. They are positive, so none of
     * them equals RESULT_OK (-1).
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    /**
     * Closes this screen with RESULT_OK whatever the request code was.
     */
    public static final int RESULT_CODE_EXIT_GROUP = 7;
    
    /**
     *	同一主题
     */
    protected static String subject ;
    
    /**类型*/
    protected ChatTypeEnum mChatTypeEnum;
    
    /**跳转至该页面的来源*/
    protected String mSource;
    
    /**主题参数（转诊id或期刊id）*/
    private String param;
    
    /**
     * Obtained from the VideoPlayerHelper singleton in onCreate. The pause, resume, stop, destroy
     * and key events are forwarded to it, each guarded by a null check.
     */
    public VideoPlayerHelper mVideoPlayHelper;
    
    //视频层容器
    private AbsoluteLayout videoContainer;
    
    //唤醒锁
	private PowerManager.WakeLock wakeLock;
	
	//错误内容
	public RelativeLayout errorItem;
	/**
	 * Filled on DISCONNECT broadcasts with one of two strings, chosen by whether the network check
	 * reports a connection.
	 */
	public TextView errorText;
	
	/**
	 * 聊天窗口参数实体类
	 */
	public static class ChatParam
	{
		/**
		 * These fields are package-private, so code in the same package can read them directly as
		 * well as through the getters.
		 */
		ChatTypeEnum type;
		
		String param;
		
		String subject;
		
		boolean cancelEdit;
		
		Object obj;
		
		public ChatParam(ChatTypeEnum type,String param,String subject)
		{
			// Defaults obj to null, and through the next constructor also defaults cancelEdit to
			// false.
			this(type, param, subject, null);
			
		}
		
		
		
		public ChatParam(ChatTypeEnum type,String param,String subject ,Object obj)
		{
			// Defaults cancelEdit to false.
			this(type, param, subject, obj, false);
		}
		
		
		public ChatParam(ChatTypeEnum type,String param,String subject ,Object obj,boolean cancelEdit)
		{
			this.type = type;
			this.param = param;
			this.subject = subject;
			this.obj = obj;
			this.cancelEdit = cancelEdit;
		}

		

		public ChatTypeEnum getType()
		{
			return type;
		}

		public void setType(ChatTypeEnum type)
		{
			this.type = type;
		}

		public String getParam()
		{
			return param;
		}

		public void setParam(String param)
		{
			this.param = param;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}



		public boolean isCancelEdit() {
			return cancelEdit;
		}



		public void setCancelEdit(boolean cancelEdit) {
			this.cancelEdit = cancelEdit;
		}



		public Object getObj() {
			return obj;
		}



		public void setObj(Object obj) {
			this.obj = obj;
		}
		
		
		
	}

	/**
	 * Order matters here. The video helper is fetched first. Base views and the error banner are
	 * set up before getIntentData writes the title and right button. Receivers are registered
	 * last, once subject is known.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mVideoPlayHelper = VideoPlayerHelper.getInstanse();
		
		initActBaseView();
		
		getIntentData();
		
		registerBroastCastReceiver();
	}
	
	/**
	 * Sets mChatTypeEnum, param and the static subject, which is shared by every instance of this
	 * activity. A null type falls into the private-chat branch. Each branch sets the title. After
	 * the branches, the topic is logged and subscribed.
	 */
	public void getIntentData()
	{
		YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(this);
		mChatTypeEnum = (ChatTypeEnum) getIntent().getSerializableExtra(INTENT_Type);
		mSource = getIntent().getStringExtra("intent-source");
		/*判断类型*/
		if(ChatTypeEnum.transfer.equals(mChatTypeEnum))
		{
			/*患者转诊消息*/
			param = getIntent().getStringExtra("intent-aidTransferId");
			// Missing user ids default to 0 and are still passed into the topic.
			int toUserId = getIntent().getIntExtra("intent-toUserId", 0);
			int fromUserId = getIntent().getIntExtra("intent-fromUserId", 0);
		    // Argument order is (fromUserId, toUserId, transferId). buildIntentSubject uses the
		    // same order so both produce the same topic for one intent.
		    subject = SubscribeTopicManager.getAidTransferSubject(fromUserId, toUserId, param);
		    setAidTransferView();
		    /*转诊需要告知其主题*/
		    YdbUserInfoVO fromUser = (YdbUserInfoVO) UserInfoSharepre.getInstance(this).getUserInfo();
		    // The announcement uses the logged-in user from UserInfoSharepre and the team leader
		    // stored in prefs, not the ids from the intent.
		    SubscribeTopicManager.sendAidTransferSubject(this, fromUser, sharePre.getMyDocTeamLeaderVO(), subject);
		    
		}else if(ChatTypeEnum.question.equals(mChatTypeEnum))
		{
			/*期刊问答页面*/
			param = getIntent().getStringExtra("intent-issueId");
			YdbUserInfoVO fromUser = (YdbUserInfoVO) getIntent().getSerializableExtra("intent-fromUser");
			//组织主题
			subject = SubscribeTopicManager.getIssueSubject(fromUser, sharePre.getMyDoctorTeamId(), param);
			setQuestionView();
			
			//发布主题，通知所有订阅者询问了期刊
			SubscribeTopicManager.sendIssueSubject(this, fromUser, sharePre.getMyDoctorTeamId(), subject);
		}else if(ChatTypeEnum.group_chat.equals(mChatTypeEnum))
		{
			// The topic depends only on the doctor team id, so users who see the same team id
			// share one group topic.
			subject = SubscribeTopicManager.getGroupSubject(sharePre.getMyDoctorTeamId());
			top_textview.setText("班级群聊");
		}else if(ChatTypeEnum.private_chat.equals(mChatTypeEnum) || mChatTypeEnum == null)
		{
			//默认为普通聊天
			YdbUserInfoVO toUser = (YdbUserInfoVO) getIntent().getSerializableExtra("intent-toUser");
			// This branch reads toUser without a null check, so intent-toUser must be present.
			// When toUser is the current user, fromUser is shown instead and must be present as
			// well.
			YdbUserInfoVO fromUser = (YdbUserInfoVO) getIntent().getSerializableExtra("intent-fromUser");
			//组织主题
			subject = SubscribeTopicManager.buildSubject(toUser, fromUser);
			SubscribeTopicManager.sendSubject(this, fromUser, toUser, subject);
			
			int selfId = UserInfoSharepre.getInstance(this).getUserId();
			// The title always names the other party. If toUser's id equals the logged-in id, the
			// sender's name is shown.
			if(toUser.getUserID() != selfId)
			{
				top_textview.setText(toUser.getTrueName());
			}else
			{
				top_textview.setText(fromUser.getTrueName());
			}
		}
		
		LogUtil.d(ChatActivity.class.getName(), "当前聊天主题"+subject);
		// Runs for every branch. If the type matches none of them, the subscription uses whatever
		// value subject already holds.
		ClientConnectionAction.getInstance(this).subscribe(subject);
	}
	
	/**
	 * 转诊界面设置
	 */
	private void setAidTransferView()
	{
		top_textview.setText("患者转诊");
		// A tap on this button goes through onClick to ChatFragment.addTopicMessage.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.case_reproduction_logo);
		rightButton.setOnClickListener(this);
	}
	
	/**
	 * 提问界面视图设置
	 */
	private void setQuestionView() {
		// The title depends only on whether YdbManager reports the mentor build.
		if(YdbManager.isMentorVersion(this))
		{
			top_textview.setText("同行提问");
		}else {
			top_textview.setText("询问导师");
		}
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.ques_reproduction_logo);
		rightButton.setOnClickListener(this);
	}
	

	private void initActBaseView(){
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		// Inflated with attachToRoot false and then added by hand, so mainView is the inflated
		// root and can be searched for the video container.
		View mainView = LayoutInflater.from(this).inflate(R.layout.chat_main, mainlayout, false);
		mainlayout.addView(mainView);
		// Created here but only released in onPause. The isHeld check there matters, because
		// releasing a reference-counted lock that is not held throws.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		errorText = (TextView) findViewById(R.id.tv_connect_errormsg);
		//视频层
		videoContainer = (AbsoluteLayout) mainView.findViewById(R.id.chat_main_videolayout);
		// Stays hidden until videoPlugInShow sizes and shows it.
		videoContainer.setVisibility(View.GONE);
	}
	
	private void registerBroastCastReceiver()
	{
		//注册消息改变通知
		MessageChangedWatcher.getInstance().register(this);
		IntentFilter ackMessageIntentFilter = new IntentFilter(ChatConstants.Chat_AckMessageBroadcastAction);
		// Priority 5 orders this receiver among receivers of an ordered broadcast. The ack handler
		// calls abortBroadcast, so lower-priority receivers of an ordered ack broadcast do not
		// receive it.
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(messageReceiver, ackMessageIntentFilter);
		
		IntentFilter connectStateIntentFilter = new IntentFilter(ChatConstants.Chat_ConnectStateBroadcastAction);
		connectStateIntentFilter.setPriority(5);
		registerReceiver(messageReceiver, connectStateIntentFilter);
	}

	/**
	 * Example: requestCode 18 (CAMERA) with RESULT_OK reaches onRequestCameraResult(data).
	 * resultCode 7 finishes with RESULT_OK before any fragment handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// finish() does not return early, so a resultCode of 100 still falls through to the checks
		// below.
		if(resultCode == 100)
		{
			finish();
		}
		if(resultCode == RESULT_CODE_EXIT_GROUP)
		{
			setResult(RESULT_OK);
            finish();
		}else
		{
			// The current tab is cast to ChatFragment directly. Nothing is dispatched when no tab
			// fragment exists.
			ChatFragment chatFragment = (ChatFragment) getCurrentTabFragment();
			if(chatFragment != null)
			{
				if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                    switch (resultCode) {
                        case RESULT_CODE_COPY: //复制消息
                        	chatFragment.onMenuResultCopy(data);
                        	
                            break;
                        case RESULT_CODE_DELETE: //删除消息
                        	chatFragment.onMenuResultDelete(data);
                            break;
                    }
                }
				if (resultCode == RESULT_OK) {
                    if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                        // 清空消息
                    	chatFragment.onRequestEmptyHistory();
                    } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                    	chatFragment.onRequestCameraResult(data);
                    } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                    	chatFragment.onRequestLocalPicResult(data);
                    } else if (requestCode == REQUEST_CODE_TEXT || 
                    		requestCode == REQUEST_CODE_VOICE ||
                    		requestCode == REQUEST_CODE_PICTURE ||
                    		requestCode == REQUEST_CODE_LOCATION || 
                    		requestCode == REQUEST_CODE_VIDEO ||
                    		requestCode == REQUEST_CODE_FILE) { //重发消息
                    	chatFragment.resendMessage();
                    } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) { //复制并粘贴
                    	chatFragment.requestCopyAndPaste();
                    }
                    else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                    	// Only refreshes the list after the group detail screen returns OK.
                    	// Nothing is resent.
                    	chatFragment.notifyDataSetChanged();
                    }
                    else if(requestCode == REQUEST_CODE_COURSEWARE)
                    {
                    	chatFragment.sendAttachFiles(data);
                    }
                }
			}
		}
        
    }


	@Override
    public void onClick(View v) {
        // The back button reuses onBackPressed, so a tap closes the more panel first when it is
        // open.
        if(leftButton.equals(v)){
    		//返回
    		onBackPressed();
    	}else if(rightButton.equals(v)){
    		ChatFragment chatFragment = getChatFragment();
    		if(chatFragment != null)
    		{
    			chatFragment.addTopicMessage();
    		}
    	}
    }
	
	/**
	 * 获得聊天片段
	 * @return
	 */
	public ChatFragment getChatFragment(){
		// Returns the current tab only when it is a ChatFragment, and null otherwise, which
		// callers check before use.
		return (ChatFragment) (getCurrentTabFragment() != null && 
				getCurrentTabFragment() instanceof ChatFragment ? getCurrentTabFragment():null);
	}
	
	/**
	 * Sets the container size before making it visible, then hands the container and a non-live
	 * VDVideoInfoVO to the helper to play.
	 */
	public void videoPlugInShow(String url,String title)
	{
		VDVideoInfoVO videoInfo = new VDVideoInfoVO();
		videoInfo.setUrl(url);
		videoInfo.setTitle(title);
		videoInfo.setLive(false);
		
		videoContainer.setLayoutParams(buildDefultVideoLayoutParams());
		videoContainer.setVisibility(View.VISIBLE);
		//开始播放
		mVideoPlayHelper.setPlayUrl(videoContainer, videoInfo);
	}
	
	/**
	 * 获得视频默认显示尺寸，宽度占满屏幕，宽高比为4：3
	 * @return
	 */
	private ViewGroup.LayoutParams buildDefultVideoLayoutParams()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getVideoScaleHeight());
		return lp;
	}
	
	/**
	 * Returns null when no ChatFragment is current. Otherwise returns the fragment's own topic,
	 * which may differ from the static subject.
	 */
	public String getCurrentTopic()
	{
		String topic = null;
		ChatFragment chatFragment = getChatFragment();
		if(chatFragment != null)
		{
			topic = chatFragment.getTopic();
		}
		return topic;
	}
	
	/**
	 * 获取高度值
	 * @return
	 */
	private int getVideoScaleHeight()
	{
		// Multiplying before dividing keeps integer precision. A 1080-pixel-wide screen gives
		// 1080*3/4 = 810, and 1081 also gives 3243/4 = 810 after truncation.
		int ww = PhoneInfoUtils.getScreenWidth(this);
		return ww*3/4;
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mVideoPlayHelper){
        	mVideoPlayHelper.onVideoDestroy();
        }
        //注销监听函数
        MessageChangedWatcher.getInstance().unRegister(this);
        //解除广播
        if (messageReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered. The exception is
            // swallowed, and the field is nulled so this is attempted at most once.
            try {
            	unregisterReceiver(messageReceiver);
                messageReceiver = null;
            } catch (Exception e) {
            }
        }
    }
	
	@Override
	protected void onResume() {
        super.onResume();
        if(null != mVideoPlayHelper){
        	mVideoPlayHelper.onVideoResume();
        }
        // 确保更新连接中Callback引用
        for (Connection connection : Connections.getInstance(this).getConnections().values()) {
            connection.getClient().registerResources(this);
            connection.getClient().setCallback(new MqttCallbackHandler(this, connection.getClient().getServerURI() + connection.getClient().getClientId()));
        }
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        if(null != mVideoPlayHelper){
        	mVideoPlayHelper.onVideoPause();
        }
        // Runs on every pause, whether or not the lock was acquired.
        if (wakeLock.isHeld())
			wakeLock.release();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        if(null != mVideoPlayHelper){
        	mVideoPlayHelper.onVideoStop();
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the helper consumes the key (returns true), false is returned and super is skipped.
		// A null helper also returns false without calling super.
		if(mVideoPlayHelper != null && !mVideoPlayHelper.onVDKeyDown(keyCode, event))
		{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	};
	
	@Override
	public void onBackPressed() {
		
		ChatFragment chatFragment = (ChatFragment)getCurrentTabFragment();
		// First back press with the more panel open only resets the fragment's view. The next one
		// leaves the screen with a left-push transition.
		if(chatFragment != null && chatFragment.isMoreBtnVisible())
		{
			chatFragment.setInitViewState();
			return;
		}
		finish();
        super.onBackPressed();
        TransitionUtility.LeftPushInTrans(this);
    }
	
	private class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing, and does not abort, unless a ChatFragment is current.
            if (intent != null && intent.getAction() != null)
            {
                ChatFragment chatFragment = (ChatFragment) getCurrentTabFragment();
                if(chatFragment != null)
                {
                	// An ack marks the message with that msgid in the sender's conversation as
                	// acked. The list is refreshed even when the conversation or message is not
                	// found.
                	if (intent.getAction().equals(ChatConstants.Chat_AckMessageBroadcastAction)) {
                		abortBroadcast();
                		String msgid = intent.getStringExtra("msgid");
                		String from = intent.getStringExtra("from");
                		MqttConversation conversation = ChatManager.getInstance().getConversation(from);
                		if (conversation != null) {
                			MqttMsg msg = conversation.getMessage(msgid);
                			if (msg != null) {
                				msg.isAcked = true;
                			}
                		}
                		// 通知更新数据
                		chatFragment.notifyDataSetChanged();
                		} else if (intent.getAction().equals(
    							ChatConstants.Chat_ConnectStateBroadcastAction)) {
    						// 连接状态
    						ActionListener.Action action = (ActionListener.Action) intent
    								.getSerializableExtra("intent-contactState");

    						if (action != null) {
    							// On CONNECT the error banner is hidden and the conversation's
    							// failed messages are handed to ChatManager for sending again.
    							if (action.equals(ActionListener.Action.CONNECT)) {
    								// 连接成功，关闭错误提示
    								if (errorItem != null) {
    									if(errorItem.getVisibility()!=View.GONE){
    	    								errorItem.setVisibility(View.GONE);
    	    							}
    								}
    								if(chatFragment.getConversation()!=null){		
    									//发送失败的消息的处理
    									List<MqttMsg> list = chatFragment.getConversation().getFailureMsgList();
        								if(!list.isEmpty()){
        									// The application context is passed rather than this
        									// activity, for the resend call.
        									ChatManager.getInstance().sendMessages(getApplicationContext(), list);
        								}
    								}

    							} else if (action.equals(ActionListener.Action.DISCONNECT)) {
    								// 未连接成功
    								if (errorItem != null && errorText != null) {
    									if(errorItem.getVisibility()==View.GONE){
    	    								errorItem.setVisibility(View.VISIBLE);
    	    							}
    									((errorText)).setText(
    											CheckInternet.checkInternet(context)?R.string.unable_to_connect : R.string.unable_to_no_net);
    								}
    								
    								if(chatFragment.getConversation()!=null){
    									//连接失败则处理发送失败的所有消息
    									List<MqttMsg> list = 
    											chatFragment.getConversation().getFailureMsgList();
        								if(!list.isEmpty()){
        									for (MqttMsg msg : list) {
        										msg.setStatus(MqttMsg.Status.FAIL);
											}
        									chatFragment.notifyDataSetChanged();
        								}
    								}
    							}
    						}
    					}
                	}
                }
            }

    }
	
	@Override
	protected void onNewIntent(Intent intent) {//如果新的主题发生，不在本聊天窗口继续了
		// The stored topic is compared with the topic built from the new intent; if they differ, this
		// screen closes and reopens with the new intent instead of reusing the current
		// conversation.
		if(!(subject.equals(buildIntentSubject(intent)))){
			// The relaunched screen reads this intent in getIntentData, which announces and
			// subscribes its topic.
			finish();
			startActivity(intent);
		}else {
			super.onNewIntent(intent);
		}
	}

	/**
	 * 根据意图组织主题（与getIntentData一致）
	 */
	private String buildIntentSubject(Intent intent)
	{
		// Mirrors the branch selection of getIntentData but only computes the topic. It changes no
		// views, fields or subscriptions. Any type other than transfer, question or group_chat,
		// including null, uses the private-chat topic.
		YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(this);
		ChatTypeEnum type = (ChatTypeEnum) intent.getSerializableExtra(INTENT_Type);
		if(ChatTypeEnum.transfer.equals(type))
		{
			return SubscribeTopicManager.getAidTransferSubject(intent.getIntExtra("intent-fromUserId", 0),
					intent.getIntExtra("intent-toUserId", 0), intent.getStringExtra("intent-aidTransferId"));
		}else if(ChatTypeEnum.question.equals(type))
		{
			return SubscribeTopicManager.getIssueSubject((YdbUserInfoVO) intent.getSerializableExtra("intent-fromUser"),
					sharePre.getMyDoctorTeamId(), intent.getStringExtra("intent-issueId"));
		}else if(ChatTypeEnum.group_chat.equals(type))
		{
			return SubscribeTopicManager.getGroupSubject(sharePre.getMyDoctorTeamId());
		}
		return SubscribeTopicManager.buildSubject((YdbUserInfoVO) intent.getSerializableExtra("intent-toUser"),
				(YdbUserInfoVO) intent.getSerializableExtra("intent-fromUser"));
	}

	@Override
	public void onMessageChanged(final MqttMsg message) {
		// The watcher may call this from a non-UI thread, so the list refresh and scroll are
		// posted to the UI thread.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				LogUtil.w("onMessageChanged", "当前状态:::::"+message.getStatus()+"--------");
	            ChatFragment chatFragment = (ChatFragment) getCurrentTabFragment();
                if(chatFragment != null)
                {
                	chatFragment.notifyDataSetChanged();
                	chatFragment.scrollToBottom();
                }
			}
			
		});

	}
	
	

	@Override
	protected int getMainLayout() {
		// getMainLayout also returns chat_main, the same layout that initActBaseView inflates into
		// mainlayout.
		return R.layout.chat_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.chat_main_titleLayout;
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
		// Captures mChatTypeEnum, param and subject as they are when the base class calls this.
		// The fragment's chat is fixed by those values.
		ChatParam chatParam = new ChatParam(mChatTypeEnum,param,subject);
		// One tab only, with id 0, so getCurrentTabFragment is always this chat's fragment when it
		// exists.
		tabBarList.add(new TabBarVO(0,"互动聊天",chatParam));
		return tabBarList;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.chat_main_viewpager;
	}

	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Creates one ChatFragment per tab and passes it the ChatParam stored as the tab's object.
		for(TabBarVO tabBar:tabBarList)
		{
			ChatFragment chatFragment = new ChatFragment();
			chatFragment.setCurrChatParam((ChatParam)tabBar.getObject());
			fragmentList.add(chatFragment);
		}
		return fragmentList;
	}

	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		//此处无需加载数据
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//处理全屏切换事件
		ChatFragment chatFragment = getChatFragment();
		if(chatFragment != null)
		{
			// This local uses the fragment's own helper, not the activity's mVideoPlayHelper
			// field.
			VideoPlayerHelper mVideoPlayHelper = chatFragment.mVideoPlayHelper;
			if(null != mVideoPlayHelper){
				// Landscape switches the player to full screen and portrait switches it back. Any
				// other orientation value leaves it unchanged.
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					//切换到全屏模式
					mVideoPlayHelper.setIsFullScreen(true);
					LogUtil.e("ChatAct", "onConfigurationChanged---横屏");
		        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		        	mVideoPlayHelper.setIsFullScreen(false);
		        	LogUtil.e("ChatAct", "onConfigurationChanged---竖屏");
		        }
	        	
			 }
		}
	}
	
}
