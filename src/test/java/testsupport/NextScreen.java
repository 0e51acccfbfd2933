package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the screen the app has just asked to start, with the intent the app built for it. */
public final class NextScreen {

	private NextScreen() {
	}

	/** The intent of the next screen started, which must be of the given class. */
	public static Intent intent(Class<? extends Activity> screen) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Creates, starts and resumes the next screen started, which must be of the given class. */
	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, intent(screen)).setup().get();
	}
}
