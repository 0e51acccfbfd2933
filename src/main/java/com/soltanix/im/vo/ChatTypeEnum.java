/*
 * Chat categories, each paired with a display label; toEnum maps a stored name string back to a
 * constant.
 */
package com.soltanix.im.vo;

public enum ChatTypeEnum {
	
	private_chat("私聊"),group_chat("群聊"),
	question("问题"),transfer("转诊"),activity("互动"),
	live_activity("直播"),
	system("通知");
	
	String value;
	
	ChatTypeEnum(String value){
		this.value=value;
	}
	/**
	 * Compares the argument with each constant's name() exactly and case-sensitively, not with its
	 * label; null or an unknown string returns null. For example, "group_chat" gives group_chat,
	 * but the label string gives null.
	 */
	public static ChatTypeEnum toEnum(String chat_type){
		ChatTypeEnum chatTypeEnum=null;
		if(activity.name().equals(chat_type)){
			chatTypeEnum=activity;
		}else if(group_chat.name().equals(chat_type)){
			chatTypeEnum=group_chat;
		}else if(live_activity.name().equals(chat_type)){
			chatTypeEnum=live_activity;
		}else if(private_chat.name().equals(chat_type)){
			chatTypeEnum=private_chat;
		}else if(question.name().equals(chat_type)){
			chatTypeEnum=question;
		}else if(transfer.name().equals(chat_type)){
			chatTypeEnum=transfer;
		}else if(system.name().equals(chat_type)){
			chatTypeEnum=system;
		}
		return chatTypeEnum;
	} 
}
