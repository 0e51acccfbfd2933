package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start commands' (AppStartRun, TutorAppStartRun) view of a run: opens the screens the app
 * starts as Android would and prints each one, its class, the page a web screen shows and the
 * texts on screen.
 */
public final class ScreenPrinter {

	private ScreenPrinter() {
	}

	/** Waits for the next screen the app starts, opens it and prints it. */
	public static Activity next(String after) {
		Application app = RuntimeEnvironment.getApplication();
		Wait.until("a screen after " + after, () -> shadowOf(app).peekNextStartedActivity() != null);
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** Opens the screen of the intent, lets its first requests come back and prints it. */
	public static Activity open(Intent intent) {
		Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		long end = System.currentTimeMillis() + 1500;
		Wait.until("the screen to settle", () -> System.currentTimeMillis() > end);
		show(screen);
		return screen;
	}

	public static void show(Activity screen) {
		say("== " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		WebView web = find(root, WebView.class);
		if (web != null) {
			say("   page: " + web.getUrl());
		}
		say("   shows: " + texts(root));
	}

	/** The first 20 texts visible in the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts.size() > 20 ? texts.subList(0, 20) : texts;
	}

	public static void say(String line) {
		System.out.println(line);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				texts.add(text.replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
