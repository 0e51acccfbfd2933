package com.soltanix.ydb;

import com.jalnetor.zzs.ZZSApplication;

/**
 * The app's Application. It also keeps the chat topic on screen, so that messages for it raise no
 * notification.
 */
public class YdbApplication extends ZZSApplication {

	private static String currentTopic;

	public static YdbApplication getInstance() {
		return (YdbApplication) ZZSApplication.getInstance();
	}

	public static String getCurrentTopic() {
		return currentTopic;
	}

	public static void setCurrentTopic(String topic) {
		currentTopic = topic;
	}
}
