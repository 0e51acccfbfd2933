/*
 * A ScrollView that reports the finger's signed vertical travel since touch-down to an optional
 * listener on every move, and can be switched to consume touches without scrolling. It intercepts
 * child touches only when three things hold: scrolling is enabled, the base class would intercept,
 * and the gesture detector judges the step more vertical than horizontal.
 */
package com.jalnetor.zzs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Checked in both touch paths; when false, onTouchEvent consumes events without scrolling and
     * onInterceptTouchEvent leaves them to children.
     */
    private boolean isCanScroll = true;

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fed only from onInterceptTouchEvent, so its verdict affects interception and not this
        // view's own scrolling.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    /**
     * Reports the vertical distance moved since the touch went down to the
     * scroll listener; consumes all touches when scrolling is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getY();
                int moveX = (int) ev.getX();
                int temp = Math.abs(moveX - startX);
                // Offset from the touch-down point: down at y=100 and now at y=60 gives -40, so
                // negative means the finger moved up. It is reported even when scrolling is
                // disabled, because the switch runs before the isCanScroll check.
                int tempY = moveY - startY;

                if (onScrollListener != null) {
                    onScrollListener.onScrolling(tempY);
                }
                break;
            }
            default:
                break;
        }
        if (!isCanScroll) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    boolean isStop;
    int startY;
    int startX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll() && super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    /**
     * view childview Y
     */
    private int childScrollY = 0;

    /**
     * @return the childScrollY
     */
    private int getChildScrollY() {
        return childScrollY;
    }

    /**
     * @param childScrollY the childScrollY to set
     */
    public void setChildScrollY(int childScrollY) {
        this.childScrollY = childScrollY;
    }

    /**
     * @return the isCanScroll
     */
    public boolean isCanScroll() {
        return isCanScroll;
    }

    /**
     * @param isCanScroll the isCanScroll to set
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // True only when the step's vertical distance exceeds its horizontal one; distanceX=5,
            // distanceY=-12 gives true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }

    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        public void onScrolling(int distance);
    }
}
