/*
 * Builds and manages the app's single MQTT client connection through the Paho Android client.
 * Connection state is kept in the shared Connections registry, keyed by a client handle made of
 * the broker URI followed by the client ID. connect() fills a Bundle with fixed settings and the
 * per-user client ID, then hands it to connectAction(). connectAction() creates the client, fills
 * MqttConnectOptions, replaces every registered connection with the new one and starts an
 * asynchronous connect whose outcome goes to an ActionListener. reconnect, disconnect, subscribe,
 * publish and getCurrentConnection all look the connection up by the stored clientHandle, so
 * connectAction must have run first to set it.
 */
package com.soltanix.im.mqtt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogManager;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.PhoneInfoUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/**
 * 单例模式
 */
public class ClientConnectionAction {
	/**
	 * Created once, with the application context, when the single instance is built; handed out
	 * unchanged by getChangedDispatcher.
	 */
	private ActionChangedDispatcher dispatcher;
	private static ClientConnectionAction connnectAct = null;
	/**
	 * Set only by connectAction. It stays null until then, and reconnect, exchangeConnect,
	 * isConnecting and getCurrentConnection treat null as "no connection set up yet".
	 */
	private String clientHandle = null;
	private static final String TAG_DEBUG = "ClientConnectionAction";
	/**
	 * Static and overwritten on every getInstance call; every method uses it rather than the
	 * constructor argument.
	 */
	private static Context mcontext;

	private ClientConnectionAction(Context context) {
		dispatcher = new ActionChangedDispatcher(context);
	}

	public static synchronized ClientConnectionAction getInstance(Context context) {
		// Storing the application context keeps the long-lived singleton from holding a
		// shorter-lived Activity context.
		mcontext = context.getApplicationContext();
		if (connnectAct == null) {
			connnectAct = new ClientConnectionAction(mcontext);
		}
		return connnectAct;
	}

	public synchronized void connect() {
		LogUtil.d(mcontext, "新建链接新建链接新建链接新建链接新建链接新建链接");
		Bundle data = new Bundle();
		// Each key here is read back by name and cast in connectAction, so a caller building its
		// own Bundle must supply every key with the same type.
		data.putString("server", "mqtt.server.example");
		data.putInt("port", 1883);
		data.putString("clientId", getMqttClientId(mcontext));
		data.putInt("action", 0);
		// With cleanSession false the broker keeps this client ID's subscriptions and undelivered
		// QoS 1 messages between connections, so the ID must stay stable per user and device.
		data.putBoolean("cleanSession", false);
		data.putString("username", getUserNameAndPwd(mcontext));
		data.putString("password", getUserNameAndPwd(mcontext));
		data.putInt("qos", 1);
		// Paho reads both the connection timeout and the keep-alive interval in seconds.
		data.putInt("timeout", 10);
		data.putInt("keepalive", 30);
		data.putBoolean("ssl", false);
		data.putString("ssl_key", null);
		// Empty message and topic mean connectAction sets no last-will message.
		data.putString("message", ChatConstants.empty);
		data.putString("topic", ChatConstants.empty);
		connectAction(data);

	}

	/**
	 * 开始连接服务
	 */
	public synchronized void connectAction(Bundle data) {

		MqttConnectOptions conOpt = new MqttConnectOptions();
		String server = (String) data.get("server");
		String clientId = (String) data.get("clientId");
		int port = (Integer) data.get("port");
		boolean cleanSession = (Boolean) data.get("cleanSession");
		boolean ssl = (Boolean) data.get("ssl");
		String ssl_key = (String) data.get("ssl_key");

		// Construct the connection string
		String protocol = "tcp";
		if (ssl) {
			Log.e("SSLConnection", "Doing an SSL Connect");
			protocol = "ssl";
		}

		String uri = protocol + "://" + server + ":" + port;
		clientHandle = uri + clientId;

		// First check if we've go a connection already.
		Connections connections = Connections.getInstance(mcontext);

		// All setup is skipped only when a connection under the same handle is already connected
		// or connecting; otherwise a new client is built even if an old entry exists.
		if (!(connections.isContain(clientHandle) && connections.getConnection(clientHandle).isConnectedOrConnecting())) {

			MqttAndroidClient client = connections.createClient(mcontext, uri, clientId);
			client.setTraceEnabled(LogUtil.OpenBug);
			// if ssl is enable set ssl socket connection
			if (ssl) {
				if (ssl_key != null) {
					FileInputStream key = null;
					try {
						// An empty path leaves the default socket factory in place.
						if (!ssl_key.equalsIgnoreCase("")) {
							key = new FileInputStream(ssl_key);
							conOpt.setSocketFactory(client.getSSLSocketFactory(key,
									"<keystore-password>"));
						}
					} catch (MqttSecurityException e) {
						Log.e(getClass().getCanonicalName(), "MqttException Occured: ", e);
					} catch (FileNotFoundException e) {
						Log.e(getClass().getCanonicalName(),
								"MqttException Occured: SSL Key file not found", e);
					} finally {
						// The key stream is closed whether loading succeeded or threw.
						if (key != null) {
							try {
								key.close();
							} catch (IOException e) {
								Log.e(getClass().getCanonicalName(), "IOException Occured", e);
							}
						}
					}
				}
			}

			String message = (String) data.get("message");
			String topic = (String) data.get("topic");
			Integer qos = (Integer) data.get("qos");
			Boolean retained = (Boolean) data.get("retained");

			String username = (String) data.get("username");
			String password = (String) data.get("password");

			int timeout = (Integer) data.get("timeout");
			int keepalive = (Integer) data.get("keepalive");

			Connection connection = new Connection(clientHandle, clientId, server, port, mcontext,
					client, ssl);
			String[] actionArgs = new String[1];
			actionArgs[0] = clientId;

			// Marked CONNECTING before the connect call, so isConnecting and reconnect see the
			// attempt as in progress.
			connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

			conOpt.setCleanSession(cleanSession);
			conOpt.setConnectionTimeout(timeout);
			conOpt.setKeepAliveInterval(keepalive);
			// Empty credentials are left unset, so the broker receives none.
			if (!username.equals(ChatConstants.empty)) {
				conOpt.setUserName(username);
			}
			if (!password.equals(ChatConstants.empty)) {
				conOpt.setPassword(password.toCharArray());
			}

			final ActionListener callback = new ActionListener(mcontext, ActionListener.Action.CONNECT,
					clientHandle, actionArgs);

			boolean doConnect = true;

			// A will is set when either message or topic is non-empty. If setWill throws, the
			// connect is skipped and the listener's onFailure gets the error directly.
			if ((!message.equals(ChatConstants.empty)) || (!topic.equals(ChatConstants.empty))) {
				try {
					conOpt.setWill(topic, message.getBytes(), qos.intValue(),
							retained.booleanValue());
				} catch (Exception e) {
					Log.e(getClass().getCanonicalName(), "Exception Occured", e);
					doConnect = false;
					callback.onFailure(null, e);
				}
			}

			// The message and trace callbacks are attached before connect, so no early event is
			// missed.
			client.registerResources(mcontext);
			client.setCallback(new MqttCallbackHandler(mcontext, clientHandle));
			client.setTraceCallback(new MqttTraceCallback());

			connection.addConnectionOptions(conOpt);
			// After this the registry holds only this connection, which the Paho logging methods
			// rely on when they take its first entry.
			Connections.getInstance(mcontext).removeAll();
			Connections.getInstance(mcontext).addConnection(connection);
			if (doConnect) {
				try {
					// The connect is asynchronous and success or failure reaches the callback
					// later; only a synchronous MqttException marks ERROR here.
					client.connect(conOpt, null, callback);
				} catch (MqttException e) {
					Log.e(getClass().getCanonicalName(), "MqttException Occured", e);
					connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
				}
			}

		} else {
			LogUtil.d(mcontext, "重新连接重新连接重新连接重新连接重新连接");
		}
	}

	/**
	 * 获取当前client是否在获取链接状态
	 */
	public boolean isConnecting() {
		// Returns true when the client is connected as well as while it is connecting, and false
		// when no handle exists yet.
		boolean isConnect = false;
		if (clientHandle != null) {
			Connections connections = Connections.getInstance(mcontext);
			Connection connection = connections.getConnection(clientHandle);
			isConnect = connection.isConnectedOrConnecting();
		}
		return isConnect;
	}

	/**
	 * 生成MQTT分布式ID
	 */
	private static String getMqttClientId(Context context) {
		// Example: user 42 on device D gives "42/D", or "42/D/tutor" in the mentor build, since
		// File.separator is "/" on Android.
		int userId = UserInfoSharepre.getInstance(context).getUserId();
		String str = "";
		if (YdbManager.isMentorVersion(context)) {
			// 家教标识
			str = userId + File.separator + PhoneInfoUtils.getDeviceId(context) + File.separator
					+ "tutor";
		} else {
			// 学生标识
			str = userId + File.separator + PhoneInfoUtils.getDeviceId(context);
		}
		return str;
	}

	/**
	 * 生成MQTT登陆名和密码
	 */
	private static String getUserNameAndPwd(Context context) {
		// Example: package P at version 3 gives "P_3_ANDROID". The value depends only on the
		// build, so it is the same for every user of that build.
		String userName = context.getPackageName() + "_" + PhoneInfoUtils.getAppVersionNum(context)
				+ "_" + "ANDROID";
		return userName;
	}

	/**
	 * 重新连接
	 */
	public synchronized void reconnect() {
		// With no handle there is nothing stored to reuse, so a full connect runs instead.
		if (clientHandle == null) {
			connect();
		} else {
			Connections connections = Connections.getInstance(mcontext);
			Connection currConnection = connections.getConnection(clientHandle);
			// Reuses the stored client and the options saved by addConnectionOptions, so the
			// settings match the first connect; does nothing when already connected or connecting.
			if (!currConnection.isConnectedOrConnecting()) {
				currConnection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);
				Connection c = connections.getConnection(clientHandle);
				LogUtil.d(mcontext, "重连------重连-------重连---------重连----------重连");
				try {
					c.getClient().connect(
							c.getConnectionOptions(),
							null,
							new ActionListener(mcontext, ActionListener.Action.CONNECT, clientHandle, null));
				} catch (MqttSecurityException e) {
					Log.e(getClass().getCanonicalName(), "Failed to reconnect the client with the handle "
							+ clientHandle, e);
					c.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
					c.addAction("Client failed to connect");
				} catch (MqttException e) {
					Log.e(getClass().getCanonicalName(), "Failed to reconnect the client with the handle "
							+ clientHandle, e);
					c.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
					c.addAction("Client failed to connect");
				}
			}

		}

	}

	/**
	 * Requires a prior connectAction to set clientHandle. It acts only when fully connected, so a
	 * client that is still connecting is left alone.
	 */
	public void disconnect() {
		Connections connections = Connections.getInstance(mcontext);
		Connection c = connections.getConnection(clientHandle);
		if (c.isConnected()) {
			try {
				c.getClient().disconnect(
						null,
						new ActionListener(mcontext, ActionListener.Action.DISCONNECT,
								clientHandle, null));
				// DISCONNECTING is set only after the asynchronous disconnect request is accepted
				// without throwing.
				c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTING);
			} catch (MqttException e) {
				Log.e(getClass().getCanonicalName(), "Failed to disconnect the client with the handle "
						+ clientHandle, e);
				c.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
				c.addAction("Client failed to disconnect");
			}
		}
	}

	/**
	 * 切换Mqtt客户端并连接
	 */
	public synchronized void exchangeConnect() {
		// Compares the stored client's ID with a freshly computed one. If they match, the broker
		// session is kept and the client only reconnects when down. If they differ, for example
		// after another user logs in, the client disconnects and a new connect replaces the
		// registry entry. An empty stored ID goes straight to connect.
		if (clientHandle != null) {
			Connections connections = Connections.getInstance(mcontext);
			Connection currConnection = connections.getConnection(clientHandle);
			String currClientId = currConnection.getClient().getClientId();
			if (!TextUtils.isEmpty(currClientId)) {
				String clientId = getMqttClientId(mcontext);
				if (currClientId.equalsIgnoreCase(clientId)) {
					// 如果与对应的设备，账号相同，便不与服务器取消订阅
					if (!currConnection.isConnectedOrConnecting()) {
						reconnect();
					}
					return;
				}
				// disconnect is asynchronous, so connect below starts without waiting for it to
				// finish.
				disconnect();
			}
		}
		connect();
	}

	/**
	 * 订阅主题
	 */
	public synchronized void subscribe(String subscription) {
		// Empty topics are ignored. It subscribes only while connected, always at QoS 1, and the
		// listener receives the topic name.
		if (!TextUtils.isEmpty(subscription)) {
			Connections connections = Connections.getInstance(mcontext);
			Connection connection = connections.getConnection(clientHandle);
			Integer qos = 1;
			try {
				if (connection.isConnected()) {
					LogUtil.d(TAG_DEBUG, "订阅subscribe:::::::" + subscription + "-------clientHandle---"
							+ clientHandle);
					connection.getClient().subscribe(subscription, qos.intValue(), null,
							new ActionListener(mcontext, ActionListener.Action.SUBSCRIBE, clientHandle, subscription));
				} else {
					LogUtil.d(TAG_DEBUG, "当前服务尚未开启，订阅subscribe失败:::::::" + subscription);
				}
			} catch (MqttSecurityException e) {
				Log.e(getClass().getCanonicalName(), "Failed to subscribe to" + subscription
						+ " the client with the handle " + clientHandle, e);
				// Only a security failure is reported to the connection's listeners; a plain
				// MqttException below is just logged.
				connection.notifySubscribeStatus(Connection.MessageStatus.FAILURE, subscription);
				connection.addAction("Failed to subscribe to" + subscription);
			} catch (MqttException e) {
				Log.e(getClass().getCanonicalName(), "Failed to subscribe to" + subscription
						+ " the client with the handle " + clientHandle, e);
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param topic
	 *            发送消息的主题
	 * @param message
	 *            发送信息
	 */
	public synchronized void publish(String topic, MqttMsg message) {
		// The MqttMsg is turned into a string by ChatUtils, then sent at QoS 1 and not retained.
		if (!TextUtils.isEmpty(topic) && message != null) {
			String msg = ChatUtils.getMessageBytes(message);
			publish(topic, msg, 1, false);
		} else {
			LogUtil.e("ClientConnectionAction", "topic or message is empty");
		}

	}

	/**
	 * 发送消息
	 * 
	 * @param topic
	 *            发送消息的主题
	 * @param message
	 *            发送信息
	 * @param qos
	 *            qos级别
	 */
	public synchronized void publish(String topic, String message, int qos, boolean retained) {
		String[] args = new String[2];
		args[0] = message;
		// Example: topic "t", QoS 1, not retained gives "t;qos:1;retained:false"; args goes to
		// both the success listener and the failure notification.
		args[1] = topic + ";qos:" + qos + ";retained:" + retained;
		Connections connections = Connections.getInstance(mcontext);
		Connection connection = connections.getConnection(clientHandle);
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			connection.getClient().publish(topic, message.getBytes(), qos, retained, null,
					new ActionListener(mcontext, ActionListener.Action.PUBLISH, clientHandle, args));
		} catch (MqttSecurityException e) {
			Log.e(getClass().getCanonicalName(), "Failed to publish a messged from the client with the handle "
					+ clientHandle, e);
			connection.notifyMessageStatus(Connection.MessageStatus.FAILURE, args);
			connection.addAction("Failed to publish a messged to topic :::" + topic);
		} catch (MqttException e) {
			Log.e(getClass().getCanonicalName(), "Failed to publish a messged from the client with the handle "
					+ clientHandle, e);
			connection.notifyMessageStatus(Connection.MessageStatus.FAILURE, args);
			connection.addAction("Failed to publish a messged to topic :::" + topic);
		}
	}

	public void pahoLogging() {
		// Follows the same LogUtil.OpenBug flag that connectAction uses to enable client tracing.
		if (LogUtil.OpenBug) {
			enablePahoLogging();
		} else {
			disablePahoLogging();
		}
	}

	private void enablePahoLogging() {
		try {
			InputStream logPropStream = mcontext.getResources().openRawResource(R.raw.jsr47android);
			try {
				// Loads java.util.logging settings from the bundled raw resource; the stream is
				// closed even if reading fails.
				LogManager.getLogManager().readConfiguration(logPropStream);
			} finally {
				logPropStream.close();
			}
			// Since connections are tied to a clientHandle and the enable trace
			// call is made on the client only find a single entry in connections
			// list.
			HashMap<String, Connection> connections = (HashMap<String, Connection>) Connections
					.getInstance(mcontext).getConnections();
			// Only the first entry is touched; after connectAction the registry holds a single
			// connection, so that entry is the current one.
			if (!connections.isEmpty()) {
				final Map.Entry<String, Connection> entry = connections.entrySet().iterator().next();
				final Connection connection = entry.getValue();
				connection.getClient().setTraceEnabled(true);
			} else {
				Log.i("SampleListener", "No connection to enable log in service");
			}
		} catch (IOException e) {
			Log.e("MqttAndroidClient", "Error reading logging parameters", e);
		}
	}

	private void disablePahoLogging() {
		// reset removes every handler from java.util.logging, silencing Paho's log output.
		LogManager.getLogManager().reset();

		// Since connections are tied to a clientHandle and the enable trace
		// call is made on the client only find a single entry in connections list.
		HashMap<String, Connection> connections = (HashMap<String, Connection>) Connections
				.getInstance(mcontext).getConnections();
		if (!connections.isEmpty()) {
			final Map.Entry<String, Connection> entry = connections.entrySet().iterator().next();
			final Connection connection = entry.getValue();
			connection.getClient().setTraceEnabled(false);
		} else {
			Log.i("SampleListener", "No connection to disable log in service");
		}
	}

	/**
	 * 获取调度分发类
	 */
	public ActionChangedDispatcher getChangedDispatcher() {
		return dispatcher;
	}

	/**
	 * 获取当前连接实例
	 */
	public Connection getCurrentConnection() {
		// Returns null until connectAction has set a handle.
		if (TextUtils.isEmpty(clientHandle)) {
			return null;
		}
		return Connections.getInstance(mcontext).getConnection(clientHandle);
	}
}
