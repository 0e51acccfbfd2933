package nf.framework.act;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into page-turn callbacks: a fling of the finger towards the left edge
 * asks for the page on the right (onRight), a fling towards the right edge for the page on the
 * left (onLeft). Flings that are more vertical than horizontal, or too short, are ignored.
 */
public class MyLeftRightGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** Which flings are reported. */
	public enum GestureExcuteMode {
		/** Flings both ways. */
		Both,
		/** Only flings towards the left edge (onRight). */
		OnlyLeftEdge,
		/** Only flings towards the right edge (onLeft). */
		OnlyRightEdge
	}

	public interface LeftRightGestureListenerCallback {
		/** The finger flung towards the left edge: go to the right. */
		void onRight();

		/** The finger flung towards the right edge: go to the left. */
		void onLeft();
	}

	/** Shortest horizontal distance, in pixels, that counts as a fling. */
	private static final int MIN_DISTANCE = 100;

	private final LeftRightGestureListenerCallback callback;
	private GestureExcuteMode gestureExcuteMode = GestureExcuteMode.Both;

	public MyLeftRightGestureListener(LeftRightGestureListenerCallback callback) {
		this.callback = callback;
	}

	public void setGestureExcuteMode(GestureExcuteMode gestureExcuteMode) {
		this.gestureExcuteMode = gestureExcuteMode;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (dx < 0 && gestureExcuteMode != GestureExcuteMode.OnlyRightEdge) {
			callback.onRight();
			return true;
		}
		if (dx > 0 && gestureExcuteMode != GestureExcuteMode.OnlyLeftEdge) {
			callback.onLeft();
			return true;
		}
		return false;
	}
}
