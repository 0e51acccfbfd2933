package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.soltanix.im.mqtt.Connection;
import com.soltanix.im.mqtt.Connections;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.paho.android.service.MqttService;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The device's part of the app's MQTT under Robolectric, for a test or a run:
 * <ul>
 * <li>Paho's MqttAndroidClient binds to MqttService: a real MqttService is created and handed to
 * the binding (Robolectric starts no service by itself);</li>
 * <li>the task list the app reads to learn which screen is on top ({@link #onTop});</li>
 * <li>a fresh process per test: the app keeps its chat state in static singletons, which would
 * outlive the test's Application; they are cleared after each test, the clients closed.</li>
 * </ul>
 * Use as {@code @Rule public MqttServiceHost mqtt = new MqttServiceHost();}.
 */
public class MqttServiceHost extends ExternalResource {

	private ServiceController<MqttService> service;

	@Override
	protected void before() {
		bind();
	}

	@Override
	protected void after() {
		release();
	}

	/** Creates the MqttService and lets bindService hand it out. */
	public MqttServiceHost bind() {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(MqttService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
				service.get().onBind(new Intent()));
		return this;
	}

	public MqttService service() {
		return service.get();
	}

	/** What ActivityManager.getRunningTasks reports as the top screen. */
	public static void onTop(Activity activity) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		task.baseActivity = activity.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(new ArrayList<ActivityManager.RunningTaskInfo>(Collections.singletonList(task)));
	}

	/** Closes the app's clients and the service, and clears the app's chat singletons. */
	public void release() {
		try {
			for (Connection c : Connections.getInstance(RuntimeEnvironment.getApplication()).getConnections()
					.values()) {
				c.getClient().unregisterResources();
			}
		} catch (RuntimeException ignored) {
		}
		try {
			if (service != null) {
				service.destroy();
			}
		} catch (RuntimeException ignored) {
		}
		clear("com.soltanix.im.mqtt.ClientConnectionAction", "connnectAct");
		clear("com.soltanix.im.mqtt.Connections", "instance");
		clear("com.soltanix.im.mqservice.ChatManager", "chatManager");
		clear("com.soltanix.im.mqservice.ChatManager", "picFolder");
		clear("com.soltanix.im.mqservice.NotificationInfoManager", "infoManager");
		clear("com.soltanix.im.act.VoicePlayClickListener", "currentListener");
		clear("com.soltanix.ydb.YdbApplication", "currentTopic");
		try {
			Class<?> watcher = Class.forName("com.soltanix.im.inter.MessageChangedWatcher");
			Field f = watcher.getDeclaredField("mwatcher");
			f.setAccessible(true);
			Object w = f.get(null);
			Field list = watcher.getDeclaredField("listenerList");
			list.setAccessible(true);
			((java.util.List<?>) list.get(w)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void clear(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
