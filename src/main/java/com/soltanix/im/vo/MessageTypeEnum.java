/*
 * Kinds of message content; MqttMsgDeserialize picks the body class from these.
 */
package com.soltanix.im.vo;

public enum MessageTypeEnum {

	sub,text,image,article,homework,courseware,topic,location,voice,video,file;
}
