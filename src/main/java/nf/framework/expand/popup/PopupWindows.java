package nf.framework.expand.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类: wraps a PopupWindow that closes on a touch outside it and is placed above or below
 * an anchor view.
 */
public class PopupWindows {

	/** Where the window opens relative to its anchor. */
	public enum DirectionEnum {
		Up, Down
	}

	protected Context mContext;
	protected PopupWindow mWindow;
	protected View mRootView;
	protected Drawable mBackground = null;
	protected WindowManager mWindowManager;

	public PopupWindows(Context context) {
		mContext = context;
		mWindow = new PopupWindow(context);
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	protected void setContentView(View root) {
		mRootView = root;
		mWindow.setContentView(root);
	}

	/**
	 * The window background; without one an empty drawable is used, which a PopupWindow needs to
	 * receive outside touches.
	 */
	public void setBackgroundDrawable(Drawable background) {
		mBackground = background;
	}

	protected void preShow() {
		if (mRootView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		mWindow.setBackgroundDrawable(mBackground == null ? new BitmapDrawable(mContext.getResources(), (Bitmap) null) : mBackground);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * Opens below the anchor, or above it when there is more room above.
	 */
	public void show(View anchor) {
		Rect anchorRect = getAnchorRect(anchor);
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		int roomAbove = anchorRect.top;
		int roomBelow = screenHeight - anchorRect.bottom;
		show(anchor, roomAbove > roomBelow ? DirectionEnum.Up : DirectionEnum.Down);
	}

	/**
	 * Opens above (Up) or below (Down) the anchor, centred on it and kept inside the screen width.
	 */
	public void show(View anchor, DirectionEnum direction) {
		preShow();
		Rect anchorRect = getAnchorRect(anchor);
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int rootWidth = mRootView.getMeasuredWidth();
		int rootHeight = mRootView.getMeasuredHeight();
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		int xPos = anchorRect.centerX() - rootWidth / 2;
		xPos = Math.max(0, Math.min(xPos, screenWidth - rootWidth));
		int yPos = direction == DirectionEnum.Up ? anchorRect.top - rootHeight : anchorRect.bottom;
		yPos = Math.max(0, yPos);
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	private Rect getAnchorRect(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
	}
}
