/*
 * Holds one topic's messages in a plain list, in the order they were added, and offers lookups by
 * position or by message id. An id lookup scans the list and returns the first match.
 * updateMsgState is how a send result reaches the UI: it changes the status, sets a new-message
 * flag for question or transfer chats on success, and notifies every listener registered with
 * MessageChangedWatcher.
 */
package com.soltanix.im.mqservice;

import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.TopicMessageBody;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbApplication;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;

/**
 * 该类为消息中心，处理保存的消息
 */
public class MqttConversation {

	/**
	 * This list is public and is also returned by getList, so callers read and change this same
	 * list.
	 */
	public List<MqttMsg> list = new ArrayList<MqttMsg>();

	/**
	 * 得到消息个数
	 * 
	 * @return int
	 */
	public int getMsgCount() {
		return list.size();
	}

	/**
	 * 获取消息列表
	 * 
	 * @return List<MqttMsg>
	 */
	public List<MqttMsg> getList() {
		return list;
	}
	
	/**
	 * 获取要补发消息列表
	 * @return List<MqttMsg>
	 */
	public List<MqttMsg> getFailureMsgList(){
		// A message still needs sending when its status is FAIL or CREATE; messages of topic type
		// are left out.
		List<MqttMsg> temp = new ArrayList<MqttMsg>();
		for(MqttMsg n:list){
			if(n.getStatus()==MqttMsg.Status.FAIL || n.getStatus()==MqttMsg.Status.CREATE){
				if(!MessageTypeEnum.topic.equals(n.getType())){
					temp.add(n);
				}
			}
		}
		return temp;
	}

	
	
	/**
	 * 获取具体消息
	 * 
	 * @param position
	 * @return MqttMsg
	 */
	public MqttMsg getMessage(int position) {
		return list.get(position);
	}

	/**
	 * 添加消息
	 * 
	 * @param message
	 */
	public void addMessage(MqttMsg message) {
		list.add(message);
		LogUtil.d("MqttCon", "当前列表条数为::::::::::"+list.size());
	}

	/**
	 * 添加消息
	 * 
	 * @param position
	 * @param message
	 */
	public void addMessage(int position, MqttMsg message) {
		list.add(position, message);
	}

	/**
	 * 添加集合消息
	 * 
	 * @param list
	 */
	public void addMessages(List<MqttMsg> list) {
		this.list.addAll(list);
	}
	
	

	/**
	 * 获取具体消息
	 * 
	 * @param msgid
	 * @return MqttMsg
	 */
	public MqttMsg getMessage(String msgid) {
		MqttMsg msg = null;
		for (int i = 0; i < list.size(); i++) {
			msg = list.get(i);
			// Every stored id must be non-null, because equals is called on it.
			if (msg.getId().equals(msgid)) {
				return msg;
			}
		}
		msg = null;
		return msg;
	}

	/**
	 * 如果聊天记录第一条为话题消息 则返回true
	 * @return boolean
	 */
	public boolean isTopWithTopicMsg(){
		// True only when the first message has a topic body; an empty list gives false.
		boolean isLeader = false;
		if(list!=null&&!list.isEmpty()){
			MqttMsg m =list.get(0);
			if(m.getMsgBody() instanceof TopicMessageBody){
				isLeader = true;
			}
		}
		return isLeader;
	}
	
	/**
	 * Checks only the last message, not the whole list; an empty list gives false.
	 */
	public boolean isContainTopicMsg(){
		if(list!=null&&!list.isEmpty()){
			MqttMsg m =list.get(list.size()-1);
			if(m.getMsgBody() instanceof TopicMessageBody){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 清空消息
	 */
	public void clear() {
		list.clear();
	}

	/**
	 * 更改消息状态
	 * 
	 * @param msgid
	 * @param status
	 */
	public void updateMsgState(String msgid, MqttMsg.Status status) {
		// An unknown id is ignored and sends no notification.
		MqttMsg msg = getMessage(msgid);
		if (msg != null) {
			LogUtil.d("updateMsgState", msg.getId() + "----------修改当前Msg状态");
			msg.setStatus(status);
			// Only a SUCCESS update raises the new-message flag in preferences for that chat type.
			if(MqttMsg.Status.SUCCESS.equals(status)){
				if(ChatTypeEnum.question.equals(msg.getChat_type())){
					YdbAppSharePre.getInstance_2(YdbApplication.getInstance()).setQuestionHasNewMsg(true);
				}else if(ChatTypeEnum.transfer.equals(msg.getChat_type())){
					YdbAppSharePre.getInstance_2(YdbApplication.getInstance()).setTransferHasNewMsg(true);
				}
			}
			LogUtil.d("MqttConversation", "通知页面======================");
			MessageChangedWatcher.getInstance().notifyAllWatcher(msg);
		}
	}

	/**
	 * 更新消息基本内容
	 * @param msg 
	 */
	public void replaceMsg(MqttMsg msg){
		// The message must already be in the list, found by equals; its slot is overwritten with
		// the given object.
		list.set(list.indexOf(msg), msg);
	}
	
	
	/**
	 * 移除该条消息
	 * 
	 * @param msgid
	 */
	public void removeMessage(String msgid) {
		// Removes the first message with this id; an unknown id changes nothing.
		MqttMsg msg = getMessage(msgid);
		if (msg != null) {
			list.remove(msg);
		}

	}

}
