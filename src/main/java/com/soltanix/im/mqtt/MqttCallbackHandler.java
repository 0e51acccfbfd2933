/*
 * Looks up the Connection for its stored handle in Connections on every callback, then forwards a
 * lost connection as a DISCONNECTED status and an arrived message as text with its topic.
 */
package com.soltanix.im.mqtt;

import android.content.Context;

import nf.framework.core.exception.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Hands lost connections and arrived messages of one client to its Connection. Delivery results
 * come through ActionListener.
 */
public class MqttCallbackHandler implements MqttCallback {

	private Context context;
	private String clientHandle;

	public MqttCallbackHandler(Context context, String clientHandle) {
		this.context = context;
		this.clientHandle = clientHandle;
	}

	@Override
	public void connectionLost(Throwable cause) {
		Connection c = Connections.getInstance(context).getConnection(clientHandle);
		// A handle not in Connections, for example after removeAll, drops the event without
		// notice.
		if (c != null) {
			c.addAction("Connection Lost");
			// Setting DISCONNECTED also makes Connection notify the dispatcher of the disconnect.
			c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
			LogUtil.e("MqttCallbackHandler", "connection lost::::" + cause);
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		Connection c = Connections.getInstance(context).getConnection(clientHandle);
		if (c != null) {
			// Decodes the payload bytes with the platform's default charset.
			String payload = new String(message.getPayload());
			c.addAction("Received message " + payload + " on topic " + topic);
			c.notifyMessageArrived(topic, payload);
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
