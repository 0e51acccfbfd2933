package nf.framework.core.util.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens of the app. Screens add themselves in onCreate, so that one screen can close
 * another by class name, and exiting the client can close them all.
 */
public class CloseActivityClass {

	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Finishes every listed screen whose class has this simple name (e.g. "MentorTabActivity") and
	 * takes it off the list.
	 */
	public static void closeActivityBySimpleName(String simpleName) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Exits the client: finishes every listed screen and empties the list.
	 */
	public static void exitClient(Context context) {
		List<Activity> activities = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
