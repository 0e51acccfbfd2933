/*
 * Chat-screen helpers bound to one Activity: they launch camera, gallery and file pickers, hide or
 * toggle the soft keyboard, and load an issue or aid-transfer detail into a TopicMessageBody that
 * is handed to a callback. Static methods turn an MqttMsg into JSON for sending, after first
 * copying a typed body into its content field, and parse received bytes back with a custom
 * deserializer. Other static checks tell whether the top task's activity is the chat screen and
 * whether a message came from the stored current user.
 */
package com.soltanix.im.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.vo.ArticleMessageBody;
import com.soltanix.im.vo.ArticleMsgVO;
import com.soltanix.im.vo.CourseWareMessageBody;
import com.soltanix.im.vo.CourseWareVO;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.MqttMsgDeserialize;
import com.soltanix.im.vo.SetterExclusionStrategy;
import com.soltanix.im.vo.TextMessageBody;
import com.soltanix.im.vo.TopicMessageBody;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.aidtransfer.AidTransferUtils;
import com.soltanix.ydb.net.AidTransferDetailRequestData;
import com.soltanix.ydb.net.IssueDetailRequestData;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.MessageV2VO;

import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class ChatUtils {
	public static final String COPY_IMAGE = "EASEMOBIMG";

	private Activity mActivity;
	/**
	 * Created lazily by hideKeyboard and reused on later calls.
	 */
	private InputMethodManager manager;

	public ChatUtils(Activity activity) {
		mActivity = activity;
	}

	public void selectPicFromCamera(int requestCode,String cameraPath) {
		YdbIntentUtils.intentToImageCapture(mActivity, cameraPath, requestCode);
	}
	
	
	public void selectFileFromLocal(int requestCode){
		Intent intent = null;
		// Before KitKat (API 19) the intent is a GET_CONTENT chooser for any openable file. From
		// KitKat on it picks from the external image store only.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// The pick result returns to mActivity's onActivityResult with the same requestCode.
		mActivity.startActivityForResult(intent, requestCode);
	}
	
	
	public void selectPicFromLocal(int requestCode) {
		YdbIntentUtils.intentToPhotoSelectorAct(mActivity, false, requestCode);
	}
	

	// 隐藏软键盘
	public void hideKeyboard() {
		// Skips when the window's soft input mode is the hidden state, and also when no view has
		// focus, since the window token is taken from the focused view.
		if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (mActivity.getCurrentFocus() != null) {
				if (manager == null)
					manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 显示软键盘
	public void showKeyboard() {
		InputMethodManager inputMM = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		inputMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 弹出或隐藏软键盘
	}
	
	/**
	 * Does nothing for a null or empty id. The request object is created once and reused, and each
	 * call gets a fresh handler wrapping callBack. callBack fires only on success with a non-null
	 * result; failures produce no callback.
	 */
	public void onLoadIssueData(String mIssueId, OnTopicMessageCallBack callBack) {
		if(!TextUtils.isEmpty(mIssueId)){
			if(issueRequestData==null){
				issueRequestData = new IssueDetailRequestData(mActivity);
			}
			issueRequestData.requestIssueDetail(mIssueId, getIssueDetailHandler(callBack));
			issueRequestData.excute();
		}
	}

	/**
	 * Same flow as onLoadIssueData, but with the aid-transfer request and handler.
	 */
	public void onLoadAidTransferData(String mAidTransferId,
			OnTopicMessageCallBack callBack) {
		if(!TextUtils.isEmpty(mAidTransferId)){
			if(aidTransferRequestData ==null){
				aidTransferRequestData = new AidTransferDetailRequestData(mActivity);
			}
			aidTransferRequestData.requestAidTransferDetail(mAidTransferId, getTransferDetailHandler(mActivity,callBack));
			aidTransferRequestData.excute();
		}
	}
	
	/**
	 * Both are created lazily by the load methods and kept for reuse across calls.
	 */
	AidTransferDetailRequestData aidTransferRequestData;
	IssueDetailRequestData issueRequestData;
	
	/**
	 * Maps the issue's images, id, content and title onto the topic body and keeps the issue
	 * itself as the body's object.
	 */
	private AbsUIResquestHandler<MessageV2VO> getIssueDetailHandler(final OnTopicMessageCallBack callBack){
		return new AbsUIResquestHandler<MessageV2VO>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {

			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, MessageV2VO message, boolean hasNext) {
				if(message!=null){
					TopicMessageBody mssageBody = new TopicMessageBody();
					mssageBody.setImages(message.getImages());
					mssageBody.setItemId(message.getId());
					mssageBody.setSummary(message.getContent());
					mssageBody.setTitle(message.getTitle());
					mssageBody.setObject(message);
					callBack.onMessageCallBack(mssageBody);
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
	 * Like the issue handler, except that the title comes from AidTransferUtils.showTitleView.
	 * That call is told whether the app is the mentor version, which is read from cotnext.
	 */
	private AbsUIResquestHandler<AidTransferVO> getTransferDetailHandler(final Context cotnext, final OnTopicMessageCallBack callBack){
		return new AbsUIResquestHandler<AidTransferVO>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {

			}

			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> baseRequestData,
					AidTransferVO aidTransfer, boolean hasNext) {
				if(aidTransfer!=null){
					TopicMessageBody mssageBody = new TopicMessageBody();
					mssageBody.setImages(aidTransfer.getImages());
					mssageBody.setItemId(aidTransfer.getId());
					mssageBody.setSummary(aidTransfer.getContent());
					mssageBody.setTitle(AidTransferUtils.showTitleView(aidTransfer, YdbManager.isMentorVersion(cotnext)));
					mssageBody.setObject(aidTransfer);
					callBack.onMessageCallBack(mssageBody);
				}
				
			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String failureMsg) {

			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {

			}
		};
	}
	
	/**
	 * Receives the topic body built from a loaded detail and is called only from a handler's
	 * success path.
	 */
	public interface OnTopicMessageCallBack{
		public void onMessageCallBack(TopicMessageBody mssageBody);
	}
    
    /**
     * Builds the outgoing JSON for a message and mutates the message in place. For the article or
     * homework, voice and courseware types, the typed VO inside msgBody is serialized to a JSON
     * string and wrapped in a TextMessageBody as content. For any other type, msgBody is copied
     * into content as is. Any exception yields null.
     */
    public static synchronized String getMessageBytes(MqttMsg message){
    	String msgJson=null; 
    	try{
        	GsonBuilder builder= new GsonBuilder();
        	// These names are passed to SetterExclusionStrategy, which the gson used for the final
        	// message serialization is built with.
        	String[] fieldNames = {"picAdapter","isAcked","isDelivered","status","progress","timestamp","tag","msgBody"};
        	ExclusionStrategy strategy = new SetterExclusionStrategy(fieldNames);
        	Gson gson = builder.setExclusionStrategies(strategy).create();
        	// Article and homework share the article body. If msgBody is not an ArticleMessageBody
        	// or its article is null, content is left as it was.
        	if(MessageTypeEnum.article.equals( message.getType())||MessageTypeEnum.homework.equals( message.getType())){
    			if(message.getMsgBody()!=null&&message.getMsgBody() instanceof ArticleMessageBody){
    				ArticleMessageBody messageBody=(ArticleMessageBody)message.getMsgBody();
    				ArticleMsgVO body=messageBody.getArticleMsg();
					if(body!=null){
						//将BODY转化为字符串
						String json = new Gson().toJson(body, ArticleMsgVO.class);
						message.setContent(new TextMessageBody(json));
					}
    			}
    		}else if(MessageTypeEnum.voice.equals( message.getType())){ 
    			if(message.getMsgBody()!=null&&message.getMsgBody() instanceof VoiceMessageBody){
    				VoiceMessageBody messageBody=(VoiceMessageBody)message.getMsgBody();
    				VoiceMsgVO body=messageBody.getVoiceMsg();
					if(body!=null){
						//将BODY转化为字符串
						String json = new Gson().toJson(body, VoiceMsgVO.class);
						message.setContent(new TextMessageBody(json));
					}
    			}
    		}else if(MessageTypeEnum.courseware.equals( message.getType())) {
				if(message.getMsgBody()!=null&&message.getMsgBody() instanceof CourseWareMessageBody){
					CourseWareMessageBody messageBody=(CourseWareMessageBody)message.getMsgBody();
					CourseWareVO body=messageBody.getCourseWareMsg();
					if(body!=null){
						//将BODY转化为字符串
						String json = new Gson().toJson(body, CourseWareVO.class);
						message.setContent(new TextMessageBody(json));
					}
				}
			}else{
    			message.setContent(message.getMsgBody());
    		}
			// Serialized with the exclusion-configured gson, after content has been set above.
			msgJson = gson.toJson(message, MqttMsg.class);
		}catch(Exception e){
			e.getStackTrace();
		}
    	return msgJson;
    }

	/**
	 * Decodes the bytes with the platform default charset and uses MqttMsgDeserialize for MqttMsg.
	 * A malformed payload makes fromJson throw, and an empty one yields null.
	 */
	public static MqttMsg getMqttMsqByByte(byte[] msgBytes) {
		String content = new String(msgBytes);
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(MqttMsg.class, new MqttMsgDeserialize());
		Gson gson = builder.create();
		MqttMsg messageVO = gson.fromJson(content, MqttMsg.class);
		return messageVO;
	}

	/**
     * 是否处于当前聊天室
     *
     */
    public static boolean isCurrChatActivity(Context mActivity){
        boolean isTop=false;
        // Returns true only when the top activity's short class name contains ChatActivity's
        // simple name and its package equals this app's package.
        ComponentName cn = getCurrActivity(mActivity);
        LogUtil.e(mActivity, "isTopActivity = " + cn.getClassName());
        if(cn.getShortClassName().contains(ChatActivity.class.getSimpleName())&&cn.getPackageName().equals(mActivity.getPackageName())){
        	isTop=true;
        }
        LogUtil.e(mActivity, "isTop = " + isTop);
        return isTop;
    }
    /**
     * 得到当前界面
     * @param mActivity
     * @return
     */
    public static ComponentName getCurrActivity(Context mActivity){
        ActivityManager mAm = (ActivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task, the most recent, and takes its top activity; an empty list would
        // throw here.
        List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(1);
        return  taskList.get(0).topActivity;
    }

    /**
     * 判断消息是否为发送者本人
     * @param msg
     * @return
     */
    public static boolean isMySelf(Context context, MqttMsg msg) {
        // Returns false for a null message or a null user. Otherwise it compares the sender's
        // numeric id with the stored current user id.
        boolean isMe = false;
        if (msg != null && msg.getUser() != null) {
            int msgUserId = msg.getUser().getUserID();
            int userId = UserInfoSharepre.getInstance(context).getUserId();
            if (msgUserId == userId) {
                isMe = true;
            }
        }
        return isMe;
    }
}
