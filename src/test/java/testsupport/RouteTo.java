package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens a screen by the intent the app's own route builds (a YdbIntentUtils or IntentUtils call
 * made from a caller screen): the route runs, and the activity its intent names is started with
 * that intent.
 */
public final class RouteTo {

	private RouteTo() {
	}

	/** Runs the route from a plain caller screen and starts the screen it asks for. */
	public static <T extends Activity> T open(Class<T> screen, Consumer<Activity> route) {
		return openController(screen, route).get();
	}

	/** As open, keeping the controller to pause and resume the screen later. */
	public static <T extends Activity> ActivityController<T> openController(Class<T> screen, Consumer<Activity> route) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		route.accept(caller);
		return nextController(caller, screen);
	}

	/** Starts the screen that the given screen last asked for; it must be of the given class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		return nextController(from, screen).get();
	}

	/** As next, keeping the controller to pause and resume the screen later. */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from, started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}
}
