/*
 * Holds one MQTT client with its handle, id, connect options and status, and turns status changes
 * and publish, subscribe and arrival results into calls on the dispatcher reached through
 * ClientConnectionAction. MqttCallbackHandler and other callers drive it through
 * changeConnectionStatus and the notify methods. Each call looks the dispatcher up again from the
 * stored context.
 */
package com.soltanix.im.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * One MQTT connection: its client, options and status. Status changes and the outcomes of publish
 * and subscribe go to the dispatcher of ClientConnectionAction, which acts only for the current
 * connection.
 */
public class Connection {

	/**
	 * 连接状态。
	 */
	public enum ConnectionStatus {
		CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
	}

	/**
	 * 发布或订阅的结果。
	 */
	public enum MessageStatus {
		PUBLISHED, FAILURE
	}

	private String clientHandle;
	private String clientId;
	private Context context;
	private MqttAndroidClient client;
	private MqttConnectOptions mqttConnectOptions;
	/**
	 * Starts at NONE, so neither isConnected nor isConnectedOrConnecting is true before the first
	 * status change.
	 */
	private ConnectionStatus status = ConnectionStatus.NONE;

	public Connection(String clientHandle, String clientId, String host, int port,
			Context context, MqttAndroidClient client, boolean sslConnection) {
		this.clientHandle = clientHandle;
		this.clientId = clientId;
		this.context = context;
		this.client = client;
	}

	private ActionChangedDispatcher getDispatcher() {
		return ClientConnectionAction.getInstance(context).getChangedDispatcher();
	}

	/**
	 * 改变连接状态并通知调度类。
	 */
	public void changeConnectionStatus(ConnectionStatus connectionStatus) {
		// Stored before notifying, so a listener that asks isConnected sees the new status;
		// CONNECTING, DISCONNECTING and NONE only update the field.
		status = connectionStatus;
		switch (connectionStatus) {
		case CONNECTED:
			getDispatcher().notifyConnected(this);
			break;
		case ERROR:
			getDispatcher().notifyConnectError(this);
			break;
		case DISCONNECTED:
			getDispatcher().notifyDisConnected(this);
			break;
		default:
			break;
		}
	}

	/**
	 * args[0] is the published payload.
	 */
	public void notifyMessageStatus(MessageStatus messageStatus, String... args) {
		// With no arguments there is no payload to report, so nothing is sent; any argument after
		// the first is not used.
		if (args == null || args.length == 0) {
			return;
		}
		if (messageStatus == MessageStatus.PUBLISHED) {
			getDispatcher().notifyMessageSucceed(this, args[0]);
		} else {
			getDispatcher().notifyMessageFailure(this, args[0]);
		}
	}

	/**
	 * args[0] is the topic.
	 */
	public void notifySubscribeStatus(MessageStatus messageStatus, String... args) {
		if (args == null || args.length == 0) {
			return;
		}
		// PUBLISHED stands for a successful subscription here.
		if (messageStatus == MessageStatus.PUBLISHED) {
			getDispatcher().notifySubscribeSucceed(this, args[0]);
		} else {
			getDispatcher().notifySubscribeFailure(this, args[0]);
		}
	}

	/**
	 * 通知收到一条消息。
	 */
	public void notifyMessageArrived(String topic, String payload) {
		getDispatcher().notifyNewMessageRecevied(this, topic, payload);
	}

	/** The actions taken on the connection are not kept. */
	public void addAction(String action) {
	}

	public void addConnectionOptions(MqttConnectOptions connectOptions) {
		mqttConnectOptions = connectOptions;
	}

	/**
	 * Null until addConnectionOptions is called.
	 */
	public MqttConnectOptions getConnectionOptions() {
		return mqttConnectOptions;
	}

	public MqttAndroidClient getClient() {
		return client;
	}

	public String handle() {
		return clientHandle;
	}

	public String getId() {
		return clientId;
	}

	public boolean isConnected() {
		return status == ConnectionStatus.CONNECTED;
	}

	public boolean isConnectedOrConnecting() {
		return status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING;
	}
}
