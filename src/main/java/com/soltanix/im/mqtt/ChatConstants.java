package com.soltanix.im.mqtt;

/**
 * Constants of the chat connection.
 */
public class ChatConstants {

	/**
	 * Stands for "not set" in the connect bundle (will message and topic, user name, password).
	 */
	public static final String empty = "";

	/**
	 * Broadcast of a connection state change; the extra "intent-contactState" holds an
	 * ActionListener.Action.
	 */
	public static final String Chat_ConnectStateBroadcastAction = "com.soltanix.im.action.CONNECT_STATE";

	/**
	 * Broadcast of a message acknowledged by the broker.
	 */
	public static final String Chat_AckMessageBroadcastAction = "com.soltanix.im.action.ACK_MESSAGE";
}
