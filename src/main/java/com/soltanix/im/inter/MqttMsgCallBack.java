/*
 * Callback contract that reports success, an error code with text, or progress with a message.
 */
package com.soltanix.im.inter;

/**
 * mqtt消息回调接口
 */
public interface MqttMsgCallBack {
	void onSuccess();
	void onError(int errcode,String err);
	void onProgress(int process,String Msg);
}
