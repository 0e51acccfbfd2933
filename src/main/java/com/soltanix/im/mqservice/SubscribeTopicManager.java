/*
 * Builds the MQTT topic strings used for chats, teams, issues, transfers and activities, and
 * subscribes or publishes on them through the shared ClientConnectionAction. Levels are joined
 * with File.separator, which is "/" on Android and matches the MQTT level separator. The send
 * methods publish a message of type sub whose topic field carries a conversation topic, addressed
 * to a recipient's "<userId>/SYSTEM" or "team<id>/tutor" topic. The sub methods subscribe the
 * current client to the system, self, team, tutor and activity topics. NotificationInfoManager
 * parses these same formats back into ids.
 */
package com.soltanix.im.mqservice;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.util.UUID;

public class SubscribeTopicManager {

	/**
	 * Prepended directly to an activity id with no separator. NotificationInfoManager strips this
	 * many leading characters to read the id back.
	 */
	public final static String Activity_Suffix = "activity";
	public final static String Live_Activity_Suffix = "live_activity";
		
	/**发送订阅主题*/
	public static void sendSubject(Context context,YdbUserInfoVO fromUser, YdbUserInfoVO toUser,String topic_name) {
		// Publishes to toUser's "<userId>/SYSTEM" topic, the same topic that user joins in
		// subUserSelfSubject. A random UUID gives each message its own id.
		MqttMsg msg =new MqttMsg();
		msg.setChatType(ChatTypeEnum.private_chat);
		msg.setUser(fromUser);
		msg.setId(UUID.randomUUID().toString());
		msg.setType(MessageTypeEnum.sub);
		msg.setTopic(topic_name);
		ClientConnectionAction.getInstance(context).publish(new StringBuilder().append(toUser.getUserID()).append(File.separator).append("SYSTEM").toString(), msg);
	}

	/**发送订阅主题*/
	public static void sendIssueSubject(Context context,YdbUserInfoVO fromUser, int doctorTeamId,String topicName) {
		// Targets "team<id>/tutor", which only tutors subscribe to, through subTeamSubject.
		MqttMsg msg =new MqttMsg();
		msg.setChatType(ChatTypeEnum.question);
		msg.setId(UUID.randomUUID().toString());
		msg.setType(MessageTypeEnum.sub);
		msg.setUser(fromUser);
		msg.setTopic(topicName);
		ClientConnectionAction.getInstance(context).publish(new StringBuilder().append("team").append(doctorTeamId).append(File.separator).append("tutor").toString(), msg);
	}
	
	/**发送订阅主题*/
	public static void sendAidTransferSubject(Context context,YdbUserInfoVO fromUser, YdbUserInfoVO leaderUser,String topicName) {
		// Goes to the leader's "<userId>/SYSTEM" topic, with the chat type set to transfer.
		MqttMsg msg =new MqttMsg();
		msg.setChatType(ChatTypeEnum.transfer);
		msg.setId(UUID.randomUUID().toString());
		msg.setType(MessageTypeEnum.sub);
		msg.setUser(fromUser);
		msg.setTopic(topicName);
		ClientConnectionAction.getInstance(context).publish(new StringBuilder().append(leaderUser.getUserID()).append(File.separator).append("SYSTEM").toString(), msg);
	}
	
	/***
	 * 订阅系统消息
	 * @param context
	 */
	public static void subSystemSubject(Context context){
		// Joins the shared broadcast topic "SYSTEM".
		ClientConnectionAction.getInstance(context).subscribe("SYSTEM");
	}
	
	/***
	 * 	订阅用户的topic
	 * @param context
	 */
	public static void subUserSelfSubject(Context context){
		// Without a stored user, nothing is subscribed.
		YdbUserInfoVO ydbUserInfoVO = (YdbUserInfoVO) UserInfoSharepre.getInstance(context).getUserInfo();
		if(ydbUserInfoVO!=null){
			ClientConnectionAction.getInstance(context).subscribe(new StringBuilder().append(ydbUserInfoVO.getUserID()).append(File.separator).append("SYSTEM").toString());
		}
	}
	
	
	/***
	 * 	订阅团队的topic
	 * @param context
	 */
	public static void subTeamSubject(Context context){
		ClientConnectionAction connectionAction = ClientConnectionAction.getInstance(context);
		// Returns early, subscribing to nothing, when isConnecting() is false.
		if(!connectionAction.isConnecting()){
			return ;
		}
		int doctorTeamId = YdbAppSharePre.getInstance_2(context).getMyDoctorTeamId();
		// Both 0 and -1 mean the user has no team.
		if(doctorTeamId==0||doctorTeamId==-1){
			return;
		}else{
			String groupSubject = SubscribeTopicManager.getGroupSubject(doctorTeamId);
			ClientConnectionAction.getInstance(context).subscribe(groupSubject);
			YdbUserInfoVO user = (YdbUserInfoVO) UserInfoSharepre.getInstance(context).getUserInfo();
			// Only tutor-type users also join their team's tutor topic.
			if(user!=null&&YdbUserInfoVO.YdbUserItemType.tutor.equals(user.getUserItemType())){
				subTutorSubject(context,doctorTeamId);
			}
		}
	}
	
	/**订阅导师团的主题*/
	private static void subTutorSubject(Context context, int doctorTeamId) {
		ClientConnectionAction.getInstance(context).subscribe(new StringBuilder().append("team").append(doctorTeamId).append(File.separator).append("tutor").toString());
    }
	
	/**构建转诊会话主题*/
	public static String getAidTransferSubject(int fromUserId,int toUserId,String aidTransferId){
		// Yields "<from>/<to>/<transferId>", the three-level form that NotificationInfoManager
		// splits apart.
		return new StringBuilder().append(fromUserId).append(File.separator).append(toUserId).append(File.separator).append(aidTransferId).toString();
	}
	
	/**构建聊天话题*/
	public static String buildSubject(YdbUserInfoVO curUser,YdbUserInfoVO toUser){
		int curUserId = curUser.getUserID();
		int toUserId = toUser.getUserID();
		String subject;
		// The smaller id always comes first, so both users build the same topic. For example,
		// users 7 and 3 both get "3/7".
		if(curUserId<toUserId){
			subject=new StringBuilder().append(curUserId).append(File.separator).append(toUserId).toString();
		}else{
			subject=new StringBuilder().append(toUserId).append(File.separator).append(curUserId).toString();
		}
		return subject;
	}
	
	/**获取问题会话主题*/
	public static String getIssueSubject(YdbUserInfoVO user,int doctorTeamId,String issueId){
		// Yields "<userId>/team<id>/tutor/<issueId>". The issue id is the last level, where
		// NotificationInfoManager reads it from.
		return new StringBuilder().append(user.getUserID()).append(File.separator).append("team").append(doctorTeamId).append(File.separator).append("tutor").append(File.separator).append(issueId).toString();
	}
	
	
	/**获取到团队主题*/
	public static String getGroupSubject(int doctorTeamId){
		// For example, team 5 gives "team5".
		return new StringBuilder().append("team").append(doctorTeamId).toString();
	}
	
	public static String getLiveActivitySubject(int activeId){
		return new StringBuilder().append(Live_Activity_Suffix).append(activeId).toString();
	}
	
	/**
	 * Subscribes to "live_activity<id>" and returns that topic to the caller.
	 */
	public static String subLiveActivitySubject(Context context,int activeId){
		String subject = getLiveActivitySubject(activeId);
		ClientConnectionAction.getInstance(context).subscribe(subject);
		return subject;
	}
	
	public static String getActivitySubject(int activeId){
		return new StringBuilder().append(Activity_Suffix).append(activeId).toString();
	}
	
	/**
	 * Subscribes to "activity<id>" and returns that topic to the caller.
	 */
	public static String subActivitySubject(Context context,int activeId){
		String subject = getActivitySubject(activeId);
		ClientConnectionAction.getInstance(context).subscribe(subject);
		return subject;
	}
}
