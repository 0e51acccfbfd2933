/*
 * Message body for file messages, extending MessageBody without a type argument.
 */
package com.soltanix.im.vo;

import com.soltanix.im.inter.MqttMsgCallBack;

public class FileMessageBody extends MessageBody{
	
	public void setDownloadCallback(MqttMsgCallBack mqttMsgCallBack) {
		
	}
}
