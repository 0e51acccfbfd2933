/*
 * Keeps one app-wide map from client handle to Connection, created on first use by the
 * synchronized getInstance; callback handlers look their connection up here by handle.
 */
package com.soltanix.im.mqtt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;

/**
 * The connections of the app, keyed by client handle (server URI + client id).
 */
public class Connections {

	private static Connections instance = null;

	private HashMap<String, Connection> connections = new HashMap<String, Connection>();

	private Connections(Context context) {
	}

	public static synchronized Connections getInstance(Context context) {
		if (instance == null) {
			instance = new Connections(context);
		}
		return instance;
	}

	public MqttAndroidClient createClient(Context context, String serverURI, String clientId) {
		return new MqttAndroidClient(context, serverURI, clientId);
	}

	public Connection getConnection(String handle) {
		// Null for an unknown handle.
		return connections.get(handle);
	}

	public boolean isContain(String handle) {
		return connections.containsKey(handle);
	}

	public void addConnection(Connection connection) {
		// A second connection with the same handle replaces the first.
		connections.put(connection.handle(), connection);
	}

	public void removeAll() {
		connections.clear();
	}

	public Map<String, Connection> getConnections() {
		// Returns the backing map itself, so changes made through it change the registry.
		return connections;
	}
}
