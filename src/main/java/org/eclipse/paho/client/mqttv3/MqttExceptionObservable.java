package org.eclipse.paho.client.mqttv3;

import java.util.Observable;

/**
 * Observed by MqttExceptionObserver; its notifications carry an ErrorVO.
 */
public class MqttExceptionObservable extends Observable {

	/**
	 * An MQTT error as the observer hands it on to its IMqttExceptionListener.
	 */
	public static class ErrorVO {
	}
}
