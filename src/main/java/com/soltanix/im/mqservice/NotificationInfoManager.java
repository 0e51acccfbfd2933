/*
 * Shows Android status-bar notifications for incoming MqttMsg items and builds the tap intent that
 * opens the matching screen. A single shared instance holds the application context, a running
 * notification id and a per-topic map of the last message time. sysNotification opens the message
 * url in the in-app browser. notification routes to a chat or activity screen according to the
 * chat type, and drops repeats on the same topic. Both methods pass their target intent through
 * makeIntentStack, so a tap still works after the app has left the foreground.
 */
package com.soltanix.im.mqservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.LoadingActivity;
import com.soltanix.ydb.act.knowledge.KnoChatActivity;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nf.framework.act.browser.InnerBrowserActivity;
import nf.framework.core.util.DateUtils;
import nf.framework.core.util.android.PhoneInfoUtils;
import nf.framework.core.util.io.ImageUtil;

public class NotificationInfoManager {
	
	/**
	 * Created lazily by getInstance. It is shared by every caller, so the throttle map and the id
	 * counter are process-wide.
	 */
	public static NotificationInfoManager infoManager;
	private Context mcontext;
	/**
	 * Counter used both as the PendingIntent request code and as the notify id. Each shown
	 * notification therefore gets its own id and does not replace an earlier one. The counter is
	 * held only in memory and starts again from 0 in a new process.
	 */
	private int notification_ID = 0;
	public NotificationManager notificationManager;
	/**
	 * Maps each topic to the time its last message arrived, whether or not that message was shown.
	 * notification reads it to throttle repeats.
	 */
	private Map<String, Long> lastTopicMap = new HashMap<String, Long>();
	
	/**
	 * Value placed in the source extra. sysNotification stores it under the key "intentSource" and
	 * notification under "intent-source".
	 */
	public final static String INTENT_Notification = "notification";
	
	/**
	 * 单例构造方法
	 * @param context
	 */
	private NotificationInfoManager(Context context) {
		this.mcontext =context;
	}
	
	/**
	 * Only the context passed on the first call is kept. Contexts passed on later calls are
	 * ignored, so an application context is the safe argument.
	 */
	public static NotificationInfoManager getInstance(Context context) {
		if(null == infoManager) {
			synchronized (NotificationInfoManager.class) {
				if(null == infoManager) {
					infoManager = new NotificationInfoManager(context);
				}
			}
			
		}
		return infoManager;
	}
	
	/**
	 * Browser-style notification. It is not throttled, and it uses the default sound, vibration
	 * and lights.
	 */
	public void sysNotification(MqttMsg item) {
		if(item != null) {

			// The system service is fetched once, on first use, and then reused.
			if(notificationManager == null) {
				notificationManager = (NotificationManager) mcontext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			notification_ID++; 

			NotificationCompat.Builder builder = new NotificationCompat.Builder(mcontext);

			Intent intent = new Intent();
			intent.setClass(mcontext, InnerBrowserActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("intentSource", INTENT_Notification);
			intent.putExtra("param_title", item.getTitle());
			
			intent.putExtra("url", item.getUrl());

			// Because notification_ID is a fresh request code, each notification keeps its own
			// extras. FLAG_UPDATE_CURRENT only matters if a code repeats.
			PendingIntent pendingIntent = PendingIntent.getActivities(mcontext,
					notification_ID, makeIntentStack(mcontext, intent),
					PendingIntent.FLAG_UPDATE_CURRENT);
											    
			builder.setContentIntent(pendingIntent);
			builder.setLargeIcon(ImageUtil.readBitMap(mcontext,R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setTicker(item.getTitle());
			builder.setContentTitle(item.getTitle());

			String contentStr = "";
			// The message body must be a String. Any other type throws ClassCastException here.
			contentStr = (String)item.getMsgBody().getBody();

			builder.setContentText(contentStr);	

			//设置声音效果
			builder.setDefaults(Notification.DEFAULT_ALL);//选择全部效果

			builder.setAutoCancel(true);//消息被点击后会自动消除
			
			 Notification notification = builder.build();
			 
			 notificationManager.notify(notification_ID, notification);

		 }

	}
		
	
	/**
	 * Chat notification. It drops a message when the same topic had a message within about 10 s,
	 * then fills the extras the target screen needs for the item's chat type.
	 */
	public void notification(MqttMsg item) {
		if(item != null) {

			// 同一主题10秒内只提醒一次
			String topic = item.getTopic();
			// The stored time is replaced before the check, so the window is measured from the
			// previous message, shown or not. If isCloseEnough treats gaps under 10000 ms as
			// close, messages at 0, 6 and 12 s give only one notification.
			if(lastTopicMap.containsKey(topic)){
				long lastTime = lastTopicMap.get(topic).longValue();
				long currentTime = System.currentTimeMillis();
				lastTopicMap.put(topic, currentTime);
				if(DateUtils.isCloseEnough(lastTime, currentTime, 1000*10)){
					return;
				}
			} else {
				long currentTime = System.currentTimeMillis();
				lastTopicMap.put(topic, currentTime);
			}
			
			
			// The id is advanced only after the throttle check, so dropped messages use no id.
			notification_ID++;

			if(notificationManager == null) {
				notificationManager = (NotificationManager) mcontext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(mcontext);

			Intent intent = new Intent();
			intent.setClass(mcontext, ChatActivity.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK					
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("intent-source", INTENT_Notification);
			// The issue id is the last topic level. For example, "12/team3/tutor/abc" gives "abc".
			if(ChatTypeEnum.question.equals(item.getChat_type())) {
				String issueTopic = item.getTopic();
				String issueId = issueTopic.substring(issueTopic.lastIndexOf("/")+1, issueTopic.length());
				intent.putExtra("intent-issueId", issueId);
			} else if(ChatTypeEnum.transfer.equals(item.getChat_type())) {
				String transferTopic = item.getTopic();
				// The topic must have exactly three levels, from/to/transferId; otherwise nothing
				// is shown. For example, "5/9/t1" gives fromUserId 5 and toUserId 9. Non-numeric
				// ids throw NumberFormatException.
				String[] sysPath = transferTopic.split(File.separator);
				if(sysPath.length != 3) {
					return;
				}
				intent.putExtra("intent-toUserId", Integer.valueOf(sysPath[1]));
				intent.putExtra("intent-fromUserId", Integer.valueOf(sysPath[0]));
				intent.putExtra("intent-aidTransferId", sysPath[2]);
			} else if(ChatTypeEnum.group_chat.equals(item.getChat_type())){
				
			} else if(ChatTypeEnum.private_chat.equals(item.getChat_type())){
				// The stored logged-in user is passed as the "intent-toUser" extra.
				YdbUserInfoVO vo = (YdbUserInfoVO) UserInfoSharepre.getInstance(mcontext).getUserInfo();
				intent.putExtra("intent-toUser", vo);
			} else if(ChatTypeEnum.activity.equals(item.getChat_type())){
				intent.setClass(mcontext, KnoChatActivity.class);
				intent.putExtra("intent-isSoon", false);
				
				ResourceDataVO resourceData = new ResourceDataVO();
				resourceData.setTitle(mcontext.getResources().getString(R.string.ytjj_title));
				// The id is the text after the prefix length. For example, "activity42" gives 42.
				// A non-numeric remainder throws NumberFormatException.
				String actIdStr = item.getTopic().substring(SubscribeTopicManager.Activity_Suffix.length());
				resourceData.setItemId(Integer.valueOf(actIdStr));
				resourceData.setItemType(ItemTypeEnum.active.name());
				resourceData.setChannelKey("*_*");
				intent.putExtra("intent-resource", resourceData);
				
				
			} else if(ChatTypeEnum.live_activity.equals(item.getChat_type())){
				intent.setClass(mcontext, KnoChatActivity.class);
				intent.putExtra("intent-isSoon", false);
				
				ResourceDataVO resourceData = new ResourceDataVO();
				resourceData.setTitle(mcontext.getResources().getString(R.string.ytjj_title));
				// Same as the activity branch but with the longer prefix. For example,
				// "live_activity42" gives 42.
				String actIdStr = item.getTopic().substring(SubscribeTopicManager.Live_Activity_Suffix.length());
				resourceData.setItemId(Integer.valueOf(actIdStr));
				resourceData.setItemType(ItemTypeEnum.active.name());
				resourceData.setChannelKey("*_*");
				intent.putExtra("intent-resource", resourceData);
			}
			
			intent.putExtra("intent-fromUser", item.getUser());
			intent.putExtra("intent_type", item.getChat_type());
			PendingIntent pendingIntent = PendingIntent.getActivities(mcontext,
					notification_ID, makeIntentStack(mcontext, intent),
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			builder.setLargeIcon(ImageUtil.readBitMap(mcontext,R.drawable.ic_launcher));
			builder.setSmallIcon(R.drawable.ic_launcher);
			// The item must carry a user, because getTrueName is called without a null check.
			YdbUserInfoVO us = item.getUser();
			String contentTitle = "";
			String contentText = "";
			if(ChatTypeEnum.question.equals(item.getChat_type())) {
				contentTitle = new StringBuilder().append(us.getTrueName()).append("发来一条问题").toString();
			} else if(ChatTypeEnum.transfer.equals(item.getChat_type())) {
				contentTitle = new StringBuilder().append(us.getTrueName()).append("发来一条转诊信息").toString();
			} else {
				contentTitle = new StringBuilder().append(us.getTrueName()).append("发来一条新消息").toString();
			}

			builder.setTicker(contentTitle);
			contentText ="来自医大帮的消息";
			// The fixed source line becomes the title. The sender line built above is used as both
			// the ticker and the body text.
			builder.setContentTitle(contentText);
			
			builder.setContentText(contentTitle);	

			// Pattern: wait 200 ms, vibrate 500 ms, wait 200 ms, vibrate 500 ms. Setting the
			// defaults to DEFAULT_SOUND below leaves this custom vibration in place.
			long[] pattern = {200, 500, 200, 500};
			builder.setVibrate(pattern);
			//设置声音效果
			builder.setDefaults(Notification.DEFAULT_SOUND);

			builder.setAutoCancel(true);//消息被点击后会自动消除
			
			Notification notification = builder.build();
			
			notificationManager.notify(notification_ID, notification);

		}

	}
	
	/**
	 * Resets only the throttle times, so the next message on any topic is shown. Notifications
	 * already shown stay.
	 */
	public void cleanAllNotifyInfo(){
		lastTopicMap.clear();
	}
		
	/**
	 * Returns the intent array handed to PendingIntent.getActivities, which starts the activities
	 * in array order.
	 */
	public Intent[] makeIntentStack(Context context, Intent intent) {
		Intent[] intents = null;
		if(PhoneInfoUtils.isAppOnForeground(context)){ //如果app正在前台运行 
			
			intents = new Intent[1];
			intents[0] = intent;

		} else { //如果app在push通知以后已经关掉了，那么返回一个用于重启的Intent
			// When the app is not in the foreground, the task is restarted with LoadingActivity at
			// its root and the target activity on top of it.
			intents = new Intent[2];
			intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, LoadingActivity.class));
			intents[1] = intent;
		}
		return intents;
	}

}
