// Stand-in for com.slidingmenu.lib.SlidingMenu of the SlidingMenu library (jfeinstein10), which no
// registry serves: a small working side menu behind the content, with only the members the app
// calls (mode, touch mode, shadow, behind offset, fade, behind scroll scale, toggle) and those the
// framework's sliding activities use to attach it (setMenu, attachToActivity).
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu lies on the left, the content slides right to show it. */
	public static final int LEFT = 0;
	/** The menu lies on the right, the content slides left to show it. */
	public static final int RIGHT = 1;

	/** A drag that starts near the menu's edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The content does not answer drags; only toggle opens the menu. */
	public static final int TOUCHMODE_NONE = 2;

	/** attachToActivity: the activity's content view (below the title) slides. */
	public static final int SLIDING_CONTENT = 1;

	private static final int MARGIN_DP = 48;
	private static final int ANIM_DURATION = 250;

	private final FrameLayout behindFrame;
	private final FrameLayout aboveFrame;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale = 0.33f;

	/** 0 closed, 1 fully open. */
	private float percentOpen;
	private boolean menuShowing;
	private ValueAnimator animator;

	private final Paint shadowPaint = new Paint();
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int marginWidth;
	private float downX, downY, downPercent;
	private boolean tracking, dragging;

	public SlidingMenu(Context context) {
		super(context);
		behindFrame = new FrameLayout(context);
		aboveFrame = new FrameLayout(context);
		addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindFrame.setVisibility(View.INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** The view shown behind the content. */
	public void setMenu(View menu) {
		behindFrame.removeAllViews();
		behindFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Moves the activity's content view into the sliding part and puts this menu in its place.
	 * Only SLIDING_CONTENT is supported.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		if (content != null) {
			contentParent.removeView(content);
			aboveFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		applyPercent();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
		invalidate();
	}

	/** How much of the content stays visible while the menu is open, in pixels. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		requestLayout();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
		invalidate();
	}

	/** How dark the closed menu is drawn, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		invalidate();
	}

	/** How far the menu moves along with the content: 0 keeps it still, 1 moves it as far. */
	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
		applyPercent();
	}

	/** Opens the menu when the content shows, else closes it. */
	public void toggle() {
		slideTo(menuShowing ? 0f : 1f);
	}

	private void slideTo(float target) {
		menuShowing = target > 0f;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(percentOpen, target);
		animator.setDuration(ANIM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private int getOpenDistance() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setPercentOpen(float percent) {
		percentOpen = Math.max(0f, Math.min(1f, percent));
		applyPercent();
	}

	private void applyPercent() {
		int distance = getOpenDistance();
		float sign = mode == RIGHT ? -1f : 1f;
		aboveFrame.setTranslationX(sign * distance * percentOpen);
		behindFrame.setTranslationX(-sign * distance * (1f - percentOpen) * behindScrollScale);
		behindFrame.setVisibility(percentOpen > 0f ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is as wide as the part the content uncovers.
		int width = Math.max(0, getMeasuredWidth() - behindOffset);
		behindFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = behindFrame.getMeasuredWidth();
		int x = mode == RIGHT ? (right - left) - width : 0;
		behindFrame.layout(x, 0, x + width, bottom - top);
		applyPercent();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (percentOpen <= 0f) {
			return;
		}
		float edge = aboveFrame.getTranslationX() + (mode == RIGHT ? getWidth() : 0);
		if (fadeEnabled && fadeDegree > 0f) {
			fadePaint.setColor(((int) (255 * fadeDegree * (1f - percentOpen)) << 24));
			if (mode == RIGHT) {
				canvas.drawRect(edge, 0, getWidth(), getHeight(), fadePaint);
			} else {
				canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
			}
		}
		if (shadowWidth > 0) {
			float from = mode == RIGHT ? edge : edge - shadowWidth;
			float to = from + shadowWidth;
			shadowPaint.setShader(new LinearGradient(from, 0, to, 0,
					mode == RIGHT ? 0x66000000 : 0x00000000, mode == RIGHT ? 0x00000000 : 0x66000000,
					Shader.TileMode.CLAMP));
			canvas.drawRect(from, 0, to, getHeight(), shadowPaint);
		}
	}

	/** Whether a touch at x lies on the part of the content that starts or ends a drag. */
	private boolean isOnDragArea(float x) {
		if (menuShowing) {
			// With the menu open, the visible strip of content closes it.
			return mode == RIGHT ? x <= behindOffset : x >= getOpenDistance();
		}
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return mode == RIGHT ? x >= getWidth() - marginWidth : x <= marginWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPercent = percentOpen;
			tracking = isOnDragArea(downX);
			dragging = false;
			// A tap on the visible content strip closes an open menu.
			return tracking && menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging) {
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				if (dx > touchSlop && dx > dy) {
					dragging = true;
				}
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		int distance = getOpenDistance();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging && distance > 0) {
				float moved = (ev.getX() - downX) / distance;
				setPercentOpen(downPercent + (mode == RIGHT ? -moved : moved));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				slideTo(percentOpen > 0.5f ? 1f : 0f);
			} else if (menuShowing) {
				slideTo(0f);
			}
			tracking = dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			slideTo(menuShowing ? 1f : 0f);
			tracking = dragging = false;
			return true;
		default:
			return true;
		}
	}
}
