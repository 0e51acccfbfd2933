/*
 * Relays notifications from an MqttExceptionObservable to one replaceable IMqttExceptionListener
 * through a shared singleton Observer.
 */
package org.eclipse.paho.client.mqttv3;

import java.util.Observable;
import java.util.Observer;

public class MqttExceptionObserver implements Observer {

	private static MqttExceptionObserver mObserver = new MqttExceptionObserver();

	public static MqttExceptionObserver getInstance() {
		return mObserver;
	}

	public IMqttExceptionListener mListener;

	public void setIMqttExceptionListener(IMqttExceptionListener listener) {
		mListener = listener;
	}

	@Override
	public void update(Observable o, Object data) {
		// Updates from any other Observable type are ignored.
		if (o instanceof MqttExceptionObservable) {
			// The data must be an ErrorVO, or this cast throws ClassCastException.
			MqttExceptionObservable.ErrorVO vo = (MqttExceptionObservable.ErrorVO) data;
			// With no listener registered, the error is dropped.
			if (mListener != null)
				mListener.onExceptionCalled(vo);
		}
	}

}
