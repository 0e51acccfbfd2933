/*
 * Maps the service's debug traces to LogUtil.d and both error kinds to LogUtil.e, keeping the tag
 * given.
 */
package com.soltanix.im.mqtt;

import nf.framework.core.exception.LogUtil;

import org.eclipse.paho.android.service.MqttTraceHandler;

/**
 * Writes the MQTT service's trace to the log.
 */
public class MqttTraceCallback implements MqttTraceHandler {

	@Override
	public void traceDebug(String tag, String message) {
		LogUtil.d(tag, message);
	}

	@Override
	public void traceError(String tag, String message) {
		LogUtil.e(tag, message);
	}

	@Override
	public void traceException(String tag, String message, Exception e) {
		// Only the exception's string form is appended, not its stack trace.
		LogUtil.e(tag, message + " " + e);
	}
}
