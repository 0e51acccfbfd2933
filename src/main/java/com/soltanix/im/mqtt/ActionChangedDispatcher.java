/*
 * Turns MQTT connection events into app-level effects: decoding payloads, updating chat
 * conversations, raising notifications, re-subscribing topics and broadcasting connection state.
 * Each public notify method first asks isCurrentConnection whether the event belongs to the
 * connection ClientConnectionAction currently holds, and ignores it otherwise. Payloads are
 * decoded with ChatUtils into MqttMsg, and conversations are fetched by topic from the ChatManager
 * singleton. Failed subscriptions are retried through ClientConnectionAction, counted per topic in
 * subscribeMap, and a later success clears that count.
 */
package com.soltanix.im.mqtt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.MqttConversation;
import com.soltanix.im.mqservice.NotificationInfoManager;
import com.soltanix.im.mqservice.SubscribeTopicManager;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.YdbApplication;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;

public class ActionChangedDispatcher {
	// 调试日志标识。
	private static final String DEBUG_TAG = "ActionChangedDispatcher";

	private Context context;
	/**
	 * Retry count per topic for failed subscriptions; a missing key means no failure is pending
	 * for that topic.
	 */
	private Map<String, Integer> subscribeMap = new HashMap<String, Integer>();

	public ActionChangedDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * Asks for the system, own-user and team subscriptions before broadcasting, and broadcasts
	 * only if the connection reports it is connected.
	 */
	public void notifyConnected(Connection connection) {
		if (isCurrentConnection(connection)) {
			LogUtil.d("Connection", "notifyConnected::::notifyConnected::");
			SubscribeTopicManager.subSystemSubject(context);
			SubscribeTopicManager.subUserSelfSubject(context);
			SubscribeTopicManager.subTeamSubject(context);

			if (connection.isConnected()) {
				// 通知连接界面状态改变
				LogUtil.d(DEBUG_TAG, "发送广播 通知连接成功::::::");
				Intent intent = new Intent();
				// Receivers filter on Chat_ConnectStateBroadcastAction and read the state from the
				// "intent-contactState" extra.
				intent.putExtra("intent-contactState",
						ActionListener.Action.CONNECT);
				intent.setAction(ChatConstants.Chat_ConnectStateBroadcastAction);
				context.sendBroadcast(intent);
			}
		}
	}

	public void notifyConnectError(Connection connection) {
		if (isCurrentConnection(connection)) {
			// 连接失败、出错 等等
			Intent intent = new Intent();
			// Uses the same action and extra as notifyConnected, but carries DISCONNECT, so a
			// receiver can tell the two outcomes apart.
			intent.putExtra("intent-contactState",
					ActionListener.Action.DISCONNECT);
			intent.setAction(ChatConstants.Chat_ConnectStateBroadcastAction);
			context.sendBroadcast(intent);
		}
	}

	public void notifyDisConnected(Connection connection) {

	}

	/**
	 * 通知消息发送失败。
	 * 
	 * @param connection
	 * @param payload
	 */
	public void notifyMessageFailure(Connection connection, String payload) {
		if (isCurrentConnection(connection)) {
			// The failed payload is decoded again to recover its topic and id; the message is
			// marked FAIL only if its conversation already holds it.
			MqttMsg msg = ChatUtils.getMqttMsqByByte(payload.getBytes());
			MqttConversation conversation = ChatManager.getInstance()
					.getConversation(msg.getTopic());

			LogUtil.e(DEBUG_TAG, "MqttConversation conversation---");

			MqttMsg temp = conversation.getMessage(msg.getId());

			LogUtil.e(DEBUG_TAG, "conversation.getMessage(msg.getId())"
					+ temp);

			if (temp != null) {
				// 将消息标记为发送失败
				LogUtil.e(DEBUG_TAG, "conversation.getMessage(msg.getId())");
				conversation.updateMsgState(msg.getId(), MqttMsg.Status.FAIL);
			}
		}
	}

	public void notifyMessageSucceed(Connection connection, String payload) {
		if (isCurrentConnection(connection)) {
			MqttMsg msg = ChatUtils.getMqttMsqByByte(payload.getBytes());
			// Messages of type sub are skipped; any other message is added, or replaced by id, and
			// then marked SUCCESS, so a sent message missing locally still appears.
			if (!MessageTypeEnum.sub.equals(msg.getType())) {
				MqttConversation conversation = ChatManager.getInstance()
						.getConversation(msg.getTopic());

				MqttMsg temp = conversation.getMessage(msg.getId());
				if (temp == null) {
					conversation.addMessage(msg);
				} else {
					conversation.replaceMsg(msg);
				}
				conversation
						.updateMsgState(msg.getId(), MqttMsg.Status.SUCCESS);
			}
		}
	}

	/**
	 * 通知收到一条新消息。
	 * 
	 * @param connection
	 * @param Topic
	 * @param payload
	 */
	public void notifyNewMessageRecevied(Connection connection, String Topic,
			String payload) {
		if (isCurrentConnection(connection)) {
			// The checks run in order: own messages are dropped, sub messages trigger a
			// subscription to the topic they carry, the "SYSTEM" topic goes to sysNotification,
			// and topics that isNotify selects become notifications. Only what remains is stored,
			// in the conversation keyed by the Topic argument rather than msg.getTopic().
			MqttMsg msg = ChatUtils.getMqttMsqByByte(payload.getBytes());

			// A payload that decodes to null is ignored.
			if (msg != null) {
				if (ChatUtils.isMySelf(context, msg)) {
					LogUtil.i(DEBUG_TAG, "当前消息为自己发出的，不再处理"
							+ msg.getMsgBody().getBody());
				} else if (MessageTypeEnum.sub.equals(msg.getType())) {
					Log.e("Connection", "收到订阅消息-----" + msg.getTopic());
					ClientConnectionAction.getInstance(context).subscribe(
							msg.getTopic());
				} else if ("SYSTEM".equals(Topic)) {
					NotificationInfoManager.getInstance(context)
							.sysNotification(msg);
				} else if (isNotify(Topic)) {
					NotificationInfoManager.getInstance(context).notification(
							msg);
				} else {
					MqttConversation conversation = ChatManager.getInstance()
							.getConversation(Topic);
					MqttMsg temp = conversation.getMessage(msg.getId());
					if (temp == null) {
						conversation.addMessage(msg);
					} else {
						conversation.replaceMsg(msg);
					}
					conversation.updateMsgState(msg.getId(),
							MqttMsg.Status.SUCCESS);
				}
			}
		}
	}

	/**
	 * Returns false only while the chat activity is showing this same topic. For example, if the
	 * current topic is "A", a message on "B" returns true and becomes a notification instead of a
	 * conversation entry.
	 */
	private boolean isNotify(String Topic) {
		if (ChatUtils.isCurrChatActivity(context)) {
			if (!Topic.equals(YdbApplication.getCurrentTopic())) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * 检查{@code connection}是否是当前{@link ClientConnectionAction}管理的连接。
	 * 
	 * @param connection
	 *            需要检查的连接。
	 * 
	 * @return {@code true}表示连接是当前{@link ClientConnectionAction}管理的连接。
	 */
	private boolean isCurrentConnection(Connection connection) {
		// The connection must be non-null because its id is read first. Ids are compared ignoring
		// case, and the result is false when ClientConnectionAction holds no connection.
		String clientId = connection.getId();
		Connection curreConnection = ClientConnectionAction.getInstance(context)
				.getCurrentConnection();
		if (curreConnection == null) {
			return false;
		} else {
			return curreConnection.getId().equalsIgnoreCase(clientId);
		}
	}

	public void notifySubscribeFailure(Connection connection, String TOPIC_NAME) {
		if (isCurrentConnection(connection)) {
			// Counter trace: the first failure stores 0 and retries, the second stores 1 and
			// retries, the third stores 2 and retries, and the fourth sees 2 and returns. That
			// gives at most three re-subscribes per topic.
			if (subscribeMap.containsKey(TOPIC_NAME)) {
				int tem = subscribeMap.get(TOPIC_NAME);
				if (tem == 2) {
					return;
				} else {
					// 最多3次数据的订阅请求
					subscribeMap.put(TOPIC_NAME, tem + 1);
				}
			} else {
				subscribeMap.put(TOPIC_NAME, 0);
			}

			// 当不成功再次发送订阅
			LogUtil.e("Connection", "订阅失败反馈信息:::::" + TOPIC_NAME);
			ClientConnectionAction.getInstance(context).subscribe(TOPIC_NAME);
		}

	}

	public void notifySubscribeSucceed(Connection connection, String TOPIC_NAME) {
		// Removing the entry lets a later failure on the same topic start counting from 0 again.
		if (isCurrentConnection(connection)) {
			if (subscribeMap.containsKey(TOPIC_NAME)) {
				subscribeMap.remove(TOPIC_NAME);
			}
		}
	}

}
