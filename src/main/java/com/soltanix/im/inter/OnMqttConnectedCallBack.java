/*
 * Declares one hook with no arguments, onConnected, which implementers provide.
 */
package com.soltanix.im.inter;

/**
 * Mqtt服务连接回调
 */
public interface OnMqttConnectedCallBack {
	void onConnected();
}
