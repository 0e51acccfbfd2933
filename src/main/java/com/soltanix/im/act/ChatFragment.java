package com.soltanix.im.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.VideoPlayerHelper;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.VDVideoInfoVO;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;
import com.soltanix.im.adpater.ExpressionPagerAdapter;
import com.soltanix.im.adpater.MessageAdapter;
import com.soltanix.im.inter.OnUploadFileListener;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.MqttConversation;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.util.ExpressionUtils;
import com.soltanix.im.util.SmileUtils;
import com.soltanix.im.util.VoiceRecorder;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.CourseWareMessageBody;
import com.soltanix.im.vo.CourseWareVO;
import com.soltanix.im.vo.ImageMessageBody;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.TextMessageBody;
import com.soltanix.im.vo.TopicMessageBody;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbApplication;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.net.ChatHistoryRequestData;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.DateUtils;
import nf.framework.core.util.android.PhoneInfoUtils;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsBaseFragment;

public class ChatFragment extends AbsBaseFragment implements View.OnClickListener, AbsUIResquestHandler<List<MqttMsg>>, OnHeaderRefreshListener, ExpressionUtils.OnExpViewItemClickListener, ChatUtils.OnTopicMessageCallBack {
    
    
    /**
     * Position of the message that resendMessage marks for resending; because it is static, one
     * value is shared by every instance of this fragment.
     */
    public static int    resendPos;
    private MessageAdapter  adapter;
    private View            more;        
    private UpFreshListView listView;
    private EditText        mEditTextContent;
    
    private View            buttonPressToSpeak;
    private View            buttonSetModeVoice;
    
    private View            buttonSend, buttonVoiceCall;
    
    private View            buttonTakePic, buttonCourseware, buttonPic, buttonVideo, buttonFile, bottomLayout;
    private Button          btnMore;
    private View            buttonSetModeKeyboard;
    private RelativeLayout  edittext_layout;
    private ViewPager       expressionViewpager;
    private LinearLayout    emojiIconContainer;
    private LinearLayout    btnContainer;
    private ImageView       iv_emoticons_normal;
    private ImageView       iv_emoticons_checked;
    
    /**
     * Chat target with type, subject and extra object; null until setCurrChatParam is called,
     * which is why most methods check it before building messages.
     */
    private ChatActivity.ChatParam mChatParam;
    /**
     * Fetched from ChatManager by subject in setConversationData; the adapter wraps this same
     * object, so adding or removing messages here only shows once notifyDataSetChanged runs.
     */
    protected MqttConversation conversation;
    
    
    private ClipboardManager clipboard;
    public  VideoPlayerHelper mVideoPlayHelper;//视频播放助手
    private ChatUtils         chatUtils     = null;
    ChatHistoryRequestData    requestData   = null;
    YdbUserInfoVO             userInfo      = null;
    private PowerManager.WakeLock wakeLock;
    private ViewGroup         videoViewGroup;//视频展示窗口
    private AbsoluteLayout    videoContainer;
    private View              videoCloseBtn;
    
    /**
     * Set when the camera button is tapped and used by onRequestCameraResult as the fallback
     * source when the result Intent carries no content URI.
     */
    private String            photoPath;                 //拍照片的路径
    /**
     * Next history page to request; it starts at 0 and grows only after a page that returned
     * messages, and an empty response while it is still 0 clears the local conversation.
     */
    private int               pageIndex;//分页的页数
    
    /**
     * Voice-send flow: preUpload builds a voice message from its parameters and queues it into the
     * conversation right away with status CREATE, and uploadedcallBack passes the message it
     * receives on to ChatManager for sending. If no chat target is set, preUpload returns null and
     * nothing is shown.
     */
    public OnUploadFileListener onUploadVoiceFileListener = new OnUploadFileListener(){
                                                            
                                                            @Override
                                                            public void uploadedcallBack(MqttMsg message) {
                                                                ChatManager.getInstance().sendMessage(getActivity(), message);
                                                            }
                                                            
                                                            @Override
                                                            public MqttMsg preUpload(String... params) {
                                                                MqttMsg message = null;
                                                                if(mChatParam == null){
                                                                    return message;
                                                                }
                                                                message = new MqttMsg();//构建消息
                                                                VoiceMessageBody voiceBody = new VoiceMessageBody();
                                                                    VoiceMsgVO voiceMsg = new VoiceMsgVO();
                                                                    // The first parameter is stored as the voice URL;
                                                                    // the second must be a decimal string such as "12",
                                                                    // because Long.valueOf throws on anything else.
                                                                    voiceMsg.setUrl(params[0]);
                                                                    voiceMsg.setTimeLong(Long.valueOf(params[1]));
                                                                voiceBody.setVoiceMsg(voiceMsg);
                                                                message.setMsgBody(voiceBody);
                                                                
                                                                message.setUser(userInfo);
                                                                message.setChatType(mChatParam.getType());
                                                                message.setStatus(MqttMsg.Status.CREATE);
                                                                message.setTopic(mChatParam.getSubject());
                                                                message.setType(MessageTypeEnum.voice);
                                                                message.setId(UUID.randomUUID().toString());
                                                                final MqttMsg msg =  message;
                                                                // Posting to the UI thread keeps the conversation
                                                                // and adapter changes on the UI thread whichever
                                                                // thread calls preUpload; the message is returned
                                                                // before it has actually been added to the list.
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        conversation.addMessage(msg);
                                                                        notifyDataSetChanged();
                                                                        scrollToBottom();
                                                                    }
                                                                });
                                                                return message;
                                                            }
                                                            @Override
                                                            public void onError(final int errorCode) {
                                                                // Shows the numeric code from the upload layer, for
                                                                // example code 404 produces the toast text
                                                                // "发送失败:404".
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        YdbManager.showToast(getActivity(), "发送失败:"+errorCode);
                                                                    }
                                                                });
                                                            }
                                                        };
    

    /**
     * Before a recording starts, any playing video or voice message is stopped so playback and
     * recording do not overlap.
     */
    public VoiceRecorder.OnVoiceBtnTouchListener onVoiceBtnTouchListener = new VoiceRecorder.OnVoiceBtnTouchListener(){
                                                              
                                                              @Override
                                                              public void beforeRecord() {
                                                                  stopPlay();
                                                              }
                                                          };
    
    /**
     * The order matters: initBaseView must run before setConversationData because the latter sets
     * the adapter on listView, and the topic header is added only when a conversation exists and
     * does not already start with a topic message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The stored user info is cast to YdbUserInfoVO and attached as the sender of every
        // message this fragment builds.
        userInfo = ((YdbUserInfoVO)UserInfoSharepre.getInstance(getActivity()).getUserInfo());
        chatUtils = new ChatUtils(getActivity());
        View view = initBaseView(inflater);
        //初始化数据
        setConversationData();
        //历史聊天记录
        if(conversation != null && !conversation.isTopWithTopicMsg()){
            addTopicMessage();
        }
        requestHistoryData();
        // A screen-dim wake lock tagged with the package name is created here.
        wakeLock = ((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                                                                                                      PowerManager.SCREEN_DIM_WAKE_LOCK,
                                                                                                      getActivity().getPackageName());
        // The video helper is a process-wide instance obtained from VideoPlayerHelper;
        // videoPlugInShow and the lifecycle methods rely on it being set here.
        mVideoPlayHelper = VideoPlayerHelper.getInstanse();
        return view;
    }
    
    
    
    /**
     * Must be called before the view is created, since onCreateView and initBaseView read this
     * value to load the conversation and choose which bottom controls to show.
     */
    public void setCurrChatParam(ChatActivity.ChatParam chatParam) {
        this.mChatParam = chatParam;
    }

    /**
     * Inflates the layout without a parent, routes clicks of the input-bar controls to onClick,
     * hands the press-to-speak touches to VoiceRecorder, and fills the emoji pager. It then hides
     * the whole bottom bar for read-only chats and shows the courseware button only for
     * resource-backed chats.
     */
    protected View initBaseView(LayoutInflater inflater) {
        View mainView = inflater.inflate(R.layout.chat_fragment, null);
        bottomLayout = mainView.findViewById(R.id.bar_bottom);
        videoViewGroup = (ViewGroup) mainView.findViewById(R.id.chat_fragment_videogrop);
            // The video area stays hidden until videoPlugInShow makes it visible.
            videoViewGroup.setVisibility(View.GONE);
        videoContainer = (AbsoluteLayout) mainView.findViewById(R.id.chat_fragment_videolayout);
        videoCloseBtn = mainView.findViewById(R.id.chat_fragment_closebtn);
        videoCloseBtn.setOnClickListener(this);
        
        listView = (UpFreshListView) mainView.findViewById(R.id.list);
        listView.setOnHeaderRefreshListener(this);
        
        mEditTextContent = (EditText)mainView.findViewById(R.id.et_sendmessage);
        mEditTextContent.setOnClickListener(this);
        
        buttonSetModeKeyboard = mainView.findViewById(R.id.btn_set_mode_keyboard);
        buttonSetModeKeyboard.setOnClickListener(this);
        edittext_layout = (RelativeLayout)mainView.findViewById(R.id.edittext_layout);
        
        buttonSetModeVoice =        mainView.findViewById(R.id.btn_set_mode_voice);
        buttonSetModeVoice.setOnClickListener(this);
        
        buttonSend =                 mainView.findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(this);
        
        buttonTakePic =              mainView.findViewById(R.id.btn_take_picture);
        buttonTakePic.setOnClickListener(this);
        
        buttonPic =                 mainView.findViewById(R.id.btn_picture);
        buttonPic.setOnClickListener(this);
        
        buttonVideo =                mainView.findViewById(R.id.btn_video);
        buttonVideo.setOnClickListener(this);
        
        buttonFile =                 mainView.findViewById(R.id.btn_file);
        buttonFile.setOnClickListener(this);
        
        buttonVoiceCall =            mainView.findViewById(R.id.btn_voice_call);
        buttonVoiceCall.setOnClickListener(this);
        
        buttonCourseware =                 mainView.findViewById(R.id.btn_courseware);
        buttonCourseware.setOnClickListener(this);
        // Courseware starts hidden and is shown further down only when the chat's extra object is
        // a ResourceDataVO.
        buttonCourseware.setVisibility(View.GONE);
        
        
        buttonPressToSpeak =     mainView.findViewById(R.id.btn_press_to_speak);
        buttonPressToSpeak.setOnClickListener(this);
        VoiceRecorder  voiceRecorder = new VoiceRecorder(getActivity());
        // The recorder's touch listener combines both callbacks: beforeRecord is called when
        // recording starts and the upload listener turns the finished recording into a voice
        // message.
        buttonPressToSpeak.setOnTouchListener(voiceRecorder.getOnTouchListener(onVoiceBtnTouchListener,onUploadVoiceFileListener));
        
        expressionViewpager = (ViewPager)mainView.findViewById(R.id.vPager);
        emojiIconContainer =(LinearLayout)mainView.findViewById(R.id.ll_face_container);
        btnContainer = (LinearLayout)mainView.findViewById(R.id.ll_btn_container);
        iv_emoticons_normal = (ImageView)mainView.findViewById(R.id.iv_emoticons_normal);
        iv_emoticons_checked = (ImageView)mainView.findViewById(R.id.iv_emoticons_checked);
        btnMore = (Button)mainView.findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        more = mainView.findViewById(R.id.more);
        // Any touch on the message list collapses the keyboard, emoji and button panels and resets
        // the icons; returning false lets the list still scroll and handle its pull-to-refresh.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility") @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatUtils.hideKeyboard();
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                btnMore.setBackgroundResource(R.drawable.icon_chattype_add);
                return false;
            }
        });
        ExpressionUtils expressionUtils = new ExpressionUtils(this);
        List<View> views = expressionUtils.getExpressionViews(getActivity());
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        // Gaining focus closes the extra panels through showEditState; setModeKeyboard later
        // installs a different focus listener that replaces this one.
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_s);
                    showEditState();
                }else{
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_n);
                }
            }
        });
        // Keeps exactly one of Send and More visible: typing "a" shows Send, and deleting back to
        // empty, including the reset after sending, brings More back.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The soft keyboard starts hidden when the chat opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A chat flagged by isCancelEdit hides the whole input bar, so the conversation can only
        // be read.
        if(mChatParam != null && mChatParam.isCancelEdit()){
            this.setBottomViewVisible(View.GONE);
        }else{
            this.setBottomViewVisible(View.VISIBLE);
        }
        if(this.mChatParam != null && this.mChatParam.getObj() != null
                && (this.mChatParam.getObj() instanceof ResourceDataVO)){
            this.buttonCourseware.setVisibility(View.VISIBLE);
        }
        return mainView;
    }
    

    /**
     * Scrolls to the last item, closes the extra panel and restores the emoji and add icons, then
     * hides the emoji and button containers.
     */
    public void showEditState(){
        listView.setSelection(listView.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            btnMore.setBackgroundResource(R.drawable.icon_chattype_add);
        }
        
        if(emojiIconContainer.getVisibility() != View.GONE){
            emojiIconContainer.setVisibility(View.GONE);
        }
        
        if(btnContainer.getVisibility() != View.GONE){
            btnContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 点击表情：插入表情或执行删除
     * @param filename 表情在SmileUtils中的字段名，或删除键
     */
    @Override
    public void onExpViewItemClick(String filename) {
        try {
            // A visible keyboard-mode button means the text box is hidden in voice mode, so emoji
            // taps are ignored.
            if(buttonSetModeKeyboard.getVisibility() == View.VISIBLE){
                return;
            }
            // Every name except the delete marker is taken as a public static String field of
            // SmileUtils, read by reflection, and its value is appended as smiley text; a missing
            // field throws and the catch below silently ignores it.
            if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class<?> clz = Class.forName(SmileUtils.class.getName());
                Field field = clz.getField(filename);
                mEditTextContent.append(SmileUtils.getSmiledText(getActivity(),
                (String) field.get(null)));
            } else {
                // 删除图标，执行删除的代码
                if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                    // Deletion works back from the cursor: with text "ab[x]" and the cursor at 5,
                    // the last "[" is at 2, so if SmileUtils knows "[x]" the range 2..5 is
                    // removed, leaving "ab"; otherwise, and also when no "[" precedes the cursor,
                    // only the single character before the cursor goes.
                    int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                    if (selectionStart > 0) {
                        String tempStr = mEditTextContent.getText().toString().substring(0, selectionStart);
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i, selectionStart);
                            if(SmileUtils.containsKey(cs.toString())){
                                mEditTextContent.getEditableText().delete(i, selectionStart);
                            }else{
                                mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }else{
                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pulling the list header down fetches the next, older page of history.
     */
    @Override
    public void onRefresh() {
        requestHistoryData();
    }
    
    /**
     * Builds a fresh request for each call and passes this fragment as handler, so onPreExcute,
     * onSuccessPostExecute and onCompleteExcute receive the result. Nothing is requested unless a
     * chat target with a subject is set.
     */
    protected void requestHistoryData() {
        Log.d("ChatActivity", "获取历史记录");
        if(mChatParam != null && mChatParam.subject != null){
            requestData = new ChatHistoryRequestData(getActivity());
            requestData.requestHistoryData(pageIndex,mChatParam.getSubject(), this);
            requestData.excute();
        }
    }
    
    
    
    /**
     * Only transfer and question chats have a topic header; ChatUtils loads it from the chat
     * parameter and delivers it through onMessageCallBack, while other chat types get nothing.
     */
    public void addTopicMessage() {
        if(mChatParam != null){
            if(ChatTypeEnum.transfer.equals(mChatParam.getType())){
                chatUtils.onLoadAidTransferData(mChatParam.getParam(),this);
            }else if(ChatTypeEnum.question.equals(mChatParam.getType())){
                chatUtils.onLoadIssueData(mChatParam.getParam(), this);
            }
        }
    }
    
   /**
    * Conversations are looked up by subject in ChatManager, and the list starts out selected on
    * its last message when any exist.
    */
   private void setConversationData() {
        if(mChatParam != null){
            conversation = ChatManager.getInstance().getConversation(mChatParam.getSubject());
            adapter = new MessageAdapter(getActivity(), conversation);
            listView.setAdapter(adapter);
            int count = listView.getCount();
            if (count > 0) {
                listView.setSelection(count - 1);
            }
        }
    }

    
    /**
     * Resumes video and redraws the list so messages added to the conversation while the fragment
     * was not resumed appear on return.
     */
    @Override
    public void onResume() {
       super.onResume();
        if(mVideoPlayHelper != null){
            mVideoPlayHelper.onVideoResume();
        }
        if(listView != null){
            notifyDataSetChanged();
            scrollToBottom();
        }
    }
    
    /**
     * Dispatches by comparing the clicked view against each stored control; for Send, the panels
     * are closed before the text is sent and the box cleared.
     */
    @Override
    public void onClick(View view) {
        if(mEditTextContent.equals(view)){
            showEditState();
        }else if(btnMore.equals(view)){
            more(view);
        }else if(buttonSetModeVoice.equals(view)){
            setModeVoice(view);
        }else if(buttonSetModeKeyboard.equals(view)){
            setModeKeyboard(view);
        }else if (buttonSend.equals(view)) {
            showEditState();
            sendText(mEditTextContent.getText().toString());
        }else if(buttonTakePic.equals(view)){
            // Each camera shot uses the same temporary file in the external cache directory, so a
            // new shot replaces the previous one.
            photoPath = getActivity().getExternalCacheDir()+File.separator+"chat_temp.jpg";
            chatUtils.selectPicFromCamera(ChatActivity.REQUEST_CODE_CAMERA,photoPath);
        }else if(buttonPic.equals(view)){
            chatUtils.selectPicFromLocal(ChatActivity.REQUEST_CODE_LOCAL);
        }else if(iv_emoticons_normal.equals(view)){
            // The emoji icon reuses the extra panel, showing the emoji pager in place of the
            // button container and hiding the keyboard; the checked icon reverses this and closes
            // the panel.
            more.setVisibility(View.VISIBLE);
            iv_emoticons_normal.setVisibility(View.INVISIBLE);
            iv_emoticons_checked.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.GONE);
            emojiIconContainer.setVisibility(View.VISIBLE);
            chatUtils.hideKeyboard();
        }else if(iv_emoticons_checked.equals(view)){
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }else if(buttonVideo.equals(view)){
            // 视频按钮暂无操作
        }else if(buttonFile.equals(view)){
          chatUtils.selectFileFromLocal(ChatActivity.REQUEST_CODE_SELECT_FILE);
        }else if(buttonVoiceCall.equals(view)){
            // 语音通话按钮暂无操作
        }else if(this.buttonCourseware.equals(view)){
            // Opens the live courseware screen for the chat's resource, with
            // REQUEST_CODE_COURSEWARE as the request code for its result.
            if(mChatParam.getObj() != null && mChatParam.getObj() instanceof ResourceDataVO){
                YdbIntentUtils.intentToLiveCoursewareAct(
                        getActivity(), (ResourceDataVO)mChatParam.getObj(),ChatActivity.REQUEST_CODE_COURSEWARE);
            }
        }else if(this.videoCloseBtn.equals(view)){
            // Closing the video hides its area and stops the player.
            this.videoViewGroup.setVisibility(View.GONE);
            if(mVideoPlayHelper != null){
                mVideoPlayHelper.stopPlay();
            }            
        }
    }
    

    /**
     * Takes the message at resendPos, resets its status to CREATE and redraws; resendPos is passed
     * straight to conversation.getMessage and listView.setSelection.
     */
    public void resendMessage() {
        MqttMsg msg = conversation.getMessage(resendPos);
        msg.status = MqttMsg.Status.CREATE;
        notifyDataSetChanged();
        listView.setSelection(resendPos);
    }

    /**
     * 发送文本消息
     * 
     * @param content
     *            message content
     */
    private void sendText(String content){
        // An empty string is ignored; otherwise the message is added to the conversation before
        // sending so it appears at once, and clearing the box triggers the text watcher to swap
        // Send back for More.
        if(mChatParam != null){
            if (content.length() > 0){
                MqttMsg message = new MqttMsg();
                TextMessageBody txtBody = new TextMessageBody(content);
                message.setMsgBody(txtBody);

                message.setUser(userInfo);
                message.setChatType(mChatParam.getType());
                message.setStatus(MqttMsg.Status.CREATE);
                message.setTopic(mChatParam.getSubject());
                message.setType(MessageTypeEnum.text);
                message.setId(UUID.randomUUID().toString());
                conversation.addMessage(message);
                ChatManager.getInstance().sendMessage(getActivity(), message);
                notifyDataSetChanged();
                scrollToBottom();
                mEditTextContent.setText("");
            }   
        }
    }
    
    /***
     * 发送图片
     * @param selected
     */
    private void sendPictures(ArrayList<PhotoModel> selected, boolean is_share) {
        // Each selected photo is uploaded separately from its original path and becomes its own
        // image message.
        for (int i = 0; i < selected.size(); i++) {
            sendPicture(selected.get(i).getOriginalPath(),is_share);
        }
    }
    
    /***
     * 发送图片
     * @param filePath
     */
    public void sendPicture(String filePath,boolean is_share) {
        // Uploads the image through ChatManager; preUpload stores its first parameter as both body
        // and thumbnail path and queues the message on the UI thread, and uploadedcallBack sends
        // the message it receives.
        Log.e("filePath------>>>>", filePath);
        ChatManager.asyncUploadImage(getActivity(), filePath, new OnUploadFileListener(){
            
            @Override
            public void uploadedcallBack(MqttMsg message) {
                ChatManager.getInstance().sendMessage(getActivity(), message);
            }
            
            @Override
            public MqttMsg preUpload(String... params) {
                MqttMsg message = null;
                if(mChatParam == null){
                    return message;
                }
                message = new MqttMsg();//构建消息
                ImageMessageBody imageBody = new ImageMessageBody();
                    imageBody.setBody(params[0]);
                    imageBody.setThumbPath(params[0]);
                    message.setMsgBody(imageBody);
                message.setUser(userInfo);
                message.setChatType(mChatParam.getType());
                message.setStatus(MqttMsg.Status.CREATE);
                message.setTopic(mChatParam.getSubject());
                message.setType(MessageTypeEnum.image);
                message.setId(UUID.randomUUID().toString());
                final MqttMsg msg = message;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        conversation.addMessage(msg);
                        notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
                return message;
            }
            @Override
            public void onError(final int errorCode) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        YdbManager.showToast(getActivity(), "发送失败:"+errorCode);
                    }
                });
            }

        });
    }
    
    /**
     * Voice mode hides the text box, panel and the clicked button, shows press-to-speak with the
     * keyboard button, and opens the button container in place of the emoji pager.
     */
    public void setModeVoice(View view) {
        chatUtils.hideKeyboard();
        edittext_layout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeKeyboard.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        emojiIconContainer.setVisibility(View.GONE);
    
    }
    /**
     * Keyboard mode installs a focus listener that forces the soft keyboard visible whenever the
     * box gains focus while press-to-speak is hidden, then restores the text box and chooses Send
     * or More from the current text, as the watcher does.
     */
    public void setModeKeyboard(View view) {
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                if(hasFocus){
                    if(buttonPressToSpeak.getVisibility() == View.GONE){
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        buttonPressToSpeak.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Toggles the extra panel: when closed it opens with the buttons; when open it first switches
     * from emoji to buttons if the emoji pager is showing, and closes only on a second press.
     */
    public void more(View view){
        if (more.getVisibility() == View.GONE) {
            chatUtils.hideKeyboard();
            more.setVisibility(View.VISIBLE);
            btnMore.setBackgroundResource(R.drawable.chatting_setmode_keyboard_btn);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
        } else {
            btnMore.setBackgroundResource(R.drawable.icon_chattype_add);
            if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the list header into its refreshing state before the history request runs.
     */
    @Override
    public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
        listView.onPreRefreshView();
    }

    /**
     * Messages the conversation already contains, by MqttMsg.equals, are dropped, and the rest are
     * inserted in place as older history at the top. In transfer and question chats a leading
     * topic header stays first: [topic, m5, m6] plus a page [m3, m4, m5] becomes [topic, m3, m4,
     * m5, m6]. pageIndex grows on any non-empty page, even if every message was a duplicate.
     */
    @Override
    public  void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<MqttMsg> list, boolean hasNext) {
        if(list != null && !list.isEmpty()){
            List<MqttMsg> temp = new ArrayList<MqttMsg>();
            List<MqttMsg> conlist = conversation.getList();
            for(MqttMsg msg : list){
                if(!conlist.contains(msg)){
                    temp.add(msg);
                }
            }
                if(ChatTypeEnum.transfer.equals(mChatParam.getType())
                        || ChatTypeEnum.question.equals(mChatParam.getType())){
                    if(!conlist.isEmpty() && MessageTypeEnum.topic.equals(conlist.get(0).getType())){
                        conlist.addAll(1,temp);
                    }else{
                        conlist.addAll(0,temp);
                    }
                }else{
                    conlist.addAll(0,temp);
                }
            pageIndex ++;
        }else if(pageIndex == 0){
            //空的聊天记录
            if(ChatTypeEnum.transfer.equals(mChatParam.getType())
                        || ChatTypeEnum.question.equals(mChatParam.getType())){
                    List<MqttMsg> conlist = conversation.getList();
                    if(conlist.size()>1){
                        MqttMsg mqttMsg = conlist.get(0);
                        conversation.clear();
                        conversation.addMessage(mqttMsg);     
                    }
            }else{
                conversation.clear();
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Failed history requests are ignored here.
     */
    @Override
    public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        
    }

    
    
    /**
     * Ends the refreshing state that onPreExcute started.
     */
    @Override
    public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
        listView.onRefreshComplete();
    }

    /**
     * Builds the topic header without status or topic. If the conversation does not already start
     * with one, it is inserted at index 0 with a creation time derived from timestamp 0; otherwise
     * it is appended with the current time. The list is then selected on its last row.
     */
    @Override
    public  void onMessageCallBack(TopicMessageBody topicMsg) {
        if(topicMsg != null){
            if(mChatParam != null){
                MqttMsg message = new MqttMsg();//构建消息
                message.setMsgBody(topicMsg);
                message.setUser(userInfo);
                message.setChatType(mChatParam.getType());
                message.setType(MessageTypeEnum.topic);
                message.setId(UUID.randomUUID().toString());
                if(!conversation.isTopWithTopicMsg()){
                    message.setCreateAt(DateUtils.unixTimestampToDate(  new Date(0).getTime()));
                    conversation.addMessage(0, message);
                }else{
                    message.setCreateAt(DateUtils.getNowTime());
                    conversation.addMessage(message);
                }
                notifyDataSetChanged();
                listView.setSelection(listView.getCount() - 1);
            }
        }
    }
        
    
    /**
     * Returns false before the view exists, since more is still null then.
     */
    public boolean isMoreBtnVisible(){
        return more != null && more.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Closes the extra panel and resets the emoji icons, leaving the emoji and button containers
     * as they are.
     */
    public void setInitViewState(){
        more.setVisibility(View.GONE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
    } 
    
    /**
     * Safe to call before the conversation is loaded; nothing happens while adapter is null.
     */
    public void notifyDataSetChanged(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    
     /**
     * 获取聊天内容记录
     */
    public MqttConversation getConversation(){
        return conversation;
    }
    
    /**
     * 获取聊天内容的标题（主题）
     */
    public String getTopic(){
        // Reads the subject field directly, so it returns null when no chat target is set.
        return mChatParam != null ? mChatParam.subject : null;
    }


    

    /**
     * Scrolls only when the last visible row was the one before the newest, i.e. the user was at
     * the bottom before a message was appended: with 10 rows and row 8 visible it moves to row 9,
     * but with row 5 visible the position stays. Fewer than 2 rows never scroll.
     */
    public void scrollToBottom(){
        if(listView.getCount()  <  2 ||  listView.getLastVisiblePosition() != listView.getCount() -2){
        }else{
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * Prefers a content URI in the result, resolved to a file path by CommonUtils.query, and
     * otherwise falls back to the path saved when the camera was opened; a null path sends
     * nothing.
     */
    public void onRequestCameraResult(Intent data) {
        String originalPath = null;
        if(data != null && data.getData() != null){
           originalPath = CommonUtils.query(getActivity(), data.getData());
        }else{
            originalPath = photoPath;
        }
        if(originalPath == null){
            return;
        }
        sendPicture(originalPath,false);
    }



    /**
     * Only clipboard text starting with the fixed prefix is acted on: every occurrence of the
     * prefix is removed and the rest is sent as an image path, while any other text is ignored.
     */
    public void requestCopyAndPaste() {
        if(!TextUtils.isEmpty(clipboard.getText())){
            String pasteText = clipboard.getText().toString();
            if(pasteText.startsWith("EASEMOBIMG")){
                sendPicture(pasteText.replace("EASEMOBIMG", ""),false);
            }
        }
    }
    


    /**
     * Expects a list of PhotoModel under the "photos" extra; an Intent without extras is ignored
     * silently, and a missing or empty list shows a failure toast.
     */
    public void onRequestLocalPicResult(Intent data) {
        if(data != null && data.getExtras() != null){
            ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data
                        .getSerializableExtra("photos");
            if(selected != null && !selected.isEmpty()){
                sendPictures(selected,false);
            }else{
                YdbManager.showToast(getActivity(), "图片选择失败");
            }
        }
    }

    /**
     * Clears the stored conversation for this subject through ChatManager and then redraws the
     * list.
     */
    public void onRequestEmptyHistory() {
        if(mChatParam != null){
            ChatManager.getInstance().clearConversation(mChatParam.getSubject());
            notifyDataSetChanged();
        }
    }



    /**
     * The "position" extra picks the adapter item, and the message is removed by its id. The list
     * then selects the row before it, e.g. deleting position 3 selects row 2.
     */
    public void onMenuResultDelete(Intent data) {
        if(data != null){
            MqttMsg deleteMsg = adapter.getItem(data.getIntExtra("position", -1));
            conversation.removeMessage(deleteMsg.getId());
            notifyDataSetChanged();
            listView.setSelection(data.getIntExtra("position", adapter.getCount()) - 1);
        }
    }



    /**
     * The message at the given position must carry a TextMessageBody, or the cast throws; the
     * second setText replaces the first, so the clipboard ends up holding the plain body string.
     */
    public void onMenuResultCopy(Intent data) {
        if(data != null ){
            MqttMsg copyMsg = adapter.getItem(data.getIntExtra("position", -1));
            clipboard.setText(SmileUtils.getSmiledText(getActivity(), ((TextMessageBody)copyMsg.getMsgBody()).getBody()));
            clipboard.setText(((TextMessageBody)copyMsg.getMsgBody()).getBody());
        }
    }



    /**
     * Does nothing before initBaseView has found the bottom bar.
     */
    public void setBottomViewVisible(int visibility) {
        if(bottomLayout != null){
            bottomLayout.setVisibility(visibility);
        }
    }



    /**
     * Reads the attachment list from the "intent-attachItem" extra and sends each entry as its own
     * courseware message.
     */
    public void sendAttachFiles(Intent data) {
        if(data != null) {
            @SuppressWarnings("unchecked")
            List<AttachItemVO> list = (List<AttachItemVO>) data.getSerializableExtra("intent-attachItem");
            if(list != null && !list.isEmpty()){
                for(AttachItemVO attachItem : list) {
                    sendAttachItem(attachItem);
                }
            }
        
    }
    }

    /**
     * Copies the attachment's preview image, name, file type and URL into a CourseWareVO; adding,
     * sending and redrawing are all posted together to the UI thread, so the message appears and
     * is sent in one step.
     */
    public void sendAttachItem(AttachItemVO attachItem) {
        if(mChatParam != null){
            final MqttMsg message = new MqttMsg();//构建消息
            CourseWareMessageBody courseBody = new CourseWareMessageBody();
                CourseWareVO courseWare = new CourseWareVO();
                courseWare.setImageUrl(attachItem.getPreviewImageUrl());
                courseWare.setTitle(attachItem.getAttachmentName());
                courseWare.setItemType(attachItem.getFileType());
                courseWare.setUrl(attachItem.getAttachmenUrl());
                courseBody.setCourseWareMsg(courseWare);
            message.setMsgBody(courseBody);
            
            message.setUser(userInfo);
            message.setChatType(mChatParam.getType());
            message.setStatus(MqttMsg.Status.CREATE);
            message.setTopic(mChatParam.getSubject());
            message.setType(MessageTypeEnum.courseware);
            message.setId(UUID.randomUUID().toString());
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    conversation.addMessage(message);
                    ChatManager.getInstance().sendMessage(getActivity(), message);
                    notifyDataSetChanged();
                    scrollToBottom();
                }
            });
        }
    }
    
    /**
     * Pauses video and stops any voice or video playback whenever the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mVideoPlayHelper != null){
            mVideoPlayHelper.onVideoPause();
        }
        stopPlay();
    }
    
    
    /**
     * Publishes this chat's subject as the application's current topic while visible and clears it
     * to null when hidden; playback also stops when the fragment is hidden. This can run before
     * the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            stopPlay();
        }
        if(this.mChatParam != null) {
            YdbApplication.setCurrentTopic(isVisibleToUser ? mChatParam.getSubject() : null);
        }
    }
    
    /**
     * Hides the video area only when a helper exists and its view is already built; voice playback
     * is stopped through the static currentListener of VoicePlayClickListener.
     */
    private void stopPlay() {
        if(mVideoPlayHelper != null){
            mVideoPlayHelper.stopPlay();
            if(videoViewGroup != null){
                videoViewGroup.setVisibility(View.GONE);
            }
        }
        if (VoicePlayClickListener.currentListener != null) {
            VoicePlayClickListener.currentListener.stopPlayVoice();
        }
    }
    
    /**
     * Forwards the stop event to the video helper.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mVideoPlayHelper != null){
            mVideoPlayHelper.onVideoStop();
        }
    }
    
    /**
     * Lets the video helper release its player when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mVideoPlayHelper != null){
            mVideoPlayHelper.onVideoDestroy();
        }
    }
    
    /**
     * Sizes the container to full width and 4:3 height, shows it together with its outer group,
     * then hands both to the helper to start playing the non-live URL; mVideoPlayHelper must
     * already be set by onCreateView.
     */
    public void videoPlugInShow(String url,String title){
        VDVideoInfoVO videoInfo = new VDVideoInfoVO();
            videoInfo.setUrl(url);
            videoInfo.setTitle(title);
            videoInfo.setLive(false);
        videoContainer.setLayoutParams(buildDefultVideoLayoutParams());
        videoContainer.setVisibility(View.VISIBLE);
        videoViewGroup.setVisibility(View.VISIBLE);
            mVideoPlayHelper.setPlayUrl(videoContainer, videoInfo);
    }
    
    
    /**
     * 构建默认状态下的布局参数,宽度占满父控件
     * 
     * @return
     */
    private ViewGroup.LayoutParams buildDefultVideoLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getVideoScaleHeight());
    }
    
    /**
     * 根据屏幕宽度计算视频控件的高度
     * 
     * @return
     */
    private int getVideoScaleHeight() {
        // For a 1080-pixel-wide screen the height is 1080 * 3 / 4 = 810; integer division drops
        // the remainder, so a width of 1081 also gives 810.
        int ww = PhoneInfoUtils.getScreenWidth(getActivity());
        // 默认按4:3的比例计算高度
        return ww * 3 / 4;
    }
}
