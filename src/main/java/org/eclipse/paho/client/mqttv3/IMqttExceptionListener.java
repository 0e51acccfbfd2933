/*
 * Single-method callback that is handed an MqttExceptionObservable.ErrorVO describing an error.
 */
package org.eclipse.paho.client.mqttv3;

public interface IMqttExceptionListener {

	void onExceptionCalled(MqttExceptionObservable.ErrorVO e);

}
