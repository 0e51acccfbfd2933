/*
 * Receives the outcome of one asynchronous Paho MQTT operation and applies it to the matching
 * Connection. Each instance is built with an action kind, a client handle and optional arguments.
 * onSuccess and onFailure switch on the kind, look the connection up by handle in Connections,
 * update its connection, message or subscription status, and record a text entry with addAction.
 * If the handle no longer maps to a connection, nothing happens.
 */
package com.soltanix.im.mqtt;

import android.content.Context;

import com.soltanix.ydb.R;

import nf.framework.core.exception.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ActionListener implements IMqttActionListener {
	// 调试日志标识。
	private static final String DEBUG_TAG = "ActionListener";

	/**
	 * 可执行的动作。
	 */
	public static enum Action {
		/**
		 * 连接。
		 */
		CONNECT,

		/**
		 * 断开连接。
		 */
		DISCONNECT,

		/**
		 * 订阅。
		 */
		SUBSCRIBE,

		/**
		 * 发布。
		 */
		PUBLISH;
	}

	private Context context;
	/**
	 * Decides which handler onSuccess and onFailure run; it is fixed at construction, so each
	 * operation needs its own listener.
	 */
	private Action action;
	private String clientHandle;
	/**
	 * The same array serves as format arguments for the toast strings and as the data passed to
	 * notifyMessageStatus and notifySubscribeStatus.
	 */
	private String[] additionalArgs;

	public ActionListener(Context context, Action action, String clientHandle,
			String... additionalArgs) {
		this.context = context;
		this.action = action;
		this.clientHandle = clientHandle;
		this.additionalArgs = additionalArgs;
	}

	@Override
	public void onSuccess(IMqttToken asyncActionToken) {
		switch (action) {
		case CONNECT:
			connect();
			break;
		case DISCONNECT:
			disconnect();
			break;
		case SUBSCRIBE:
			subscribe();
			break;
		case PUBLISH:
			publish();
			break;
		default:
			break;
		}
	}

	private void publish() {

		// The connection is looked up again on each callback rather than held, so a connection
		// removed in the meantime is simply skipped.
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);

		if (c != null) {
			// getString formats the resource with additionalArgs as its format arguments.
			String actionTaken = context.getString(R.string.toast_pub_success,
					additionalArgs);
			c.notifyMessageStatus(Connection.MessageStatus.PUBLISHED, additionalArgs);
			c.addAction(actionTaken);
			LogUtil.d(DEBUG_TAG, "publish success:::::::" + actionTaken);
		}
	}

	private void subscribe() {
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);

		if (c != null) {
			String actionTaken = context.getString(R.string.toast_sub_success,
					additionalArgs);
			// A successful subscription is reported through notifySubscribeStatus with
			// MessageStatus.PUBLISHED.
			c.notifySubscribeStatus(Connection.MessageStatus.PUBLISHED, additionalArgs);
			c.addAction(actionTaken);

			LogUtil.d(DEBUG_TAG, "subscribe success::::::" + actionTaken);
		}
	}

	private void disconnect() {
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);
		if (c != null) {
			// The status is set before the action text is recorded, so the DISCONNECTED state is
			// already in place when addAction runs.
			c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
			String actionTaken = context.getString(R.string.toast_disconnected);

			c.addAction(actionTaken);
			LogUtil.d(DEBUG_TAG, "disconnect success::::::" + actionTaken);
		}
	}

	private void connect() {
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);
		if (c != null) {
			c.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
			c.addAction("Client Connected");
			LogUtil.d(DEBUG_TAG, "connect success::::::");
		}

	}

	@Override
	public void onFailure(IMqttToken token, Throwable exception) {

		// Mirrors onSuccess; each overload that takes a Throwable reports the failed outcome of
		// the same action kind.
		switch (action) {
		case CONNECT:
			connect(exception);
			break;
		case DISCONNECT:
			disconnect(exception);
			break;
		case SUBSCRIBE:
			subscribe(exception);
			break;
		case PUBLISH:
			publish(exception);
			break;
		default:
			break;
		}

	}

	private void publish(Throwable exception) {

		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);

		if (c != null) {
			// This local String shadows the action field only inside this method.
			String action = context.getString(R.string.toast_pub_failed,
					additionalArgs);
			// FAILURE goes to the same notifyMessageStatus path as success, with the same
			// arguments.
			c.notifyMessageStatus(Connection.MessageStatus.FAILURE, additionalArgs);
			c.addAction(action);
			LogUtil.e(DEBUG_TAG, "publish Failed - an error occured------"
					+ exception);
		}
	}

	private void subscribe(Throwable exception) {

		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);

		if (c != null) {
			String action = context.getString(R.string.toast_sub_failed,
					additionalArgs);
			c.notifySubscribeStatus(Connection.MessageStatus.FAILURE, additionalArgs);
			c.addAction(action);
			LogUtil.e(DEBUG_TAG, "subscribe Failed - an error occured");
		}
	}

	private void disconnect(Throwable exception) {
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);
		if (c != null) {
			// A failed disconnect still marks the connection DISCONNECTED.
			c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
			c.addAction("Disconnect Failed - an error occured");
			LogUtil.e(DEBUG_TAG, "Disconnect Failed - an error occured");
		}
	}

	private void connect(Throwable exception) {
		Connection c = Connections.getInstance(context).getConnection(
				clientHandle);
		if (c != null) {
			// A failed connect sets ERROR rather than DISCONNECTED, so it stays distinct from a
			// normal disconnect.
			c.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
			c.addAction("Client failed to connect");
			LogUtil.e(DEBUG_TAG, "Client failed to connect");
		}

	}

}
