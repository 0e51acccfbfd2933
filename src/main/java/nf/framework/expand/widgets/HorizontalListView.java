/*
 * Keeps one child view per adapter row, rebuilt only when the data changes, and places them side
 * by side, shifted left by mOffset. onMeasure builds and measures the rows, onLayout places them
 * and clamps mOffset to 0..mMaxOffset, and drags, flings and taps all come from the
 * GestureDetector fed in dispatchTouchEvent. Flings run through the Scroller, which computeScroll
 * steps frame by frame. The DataSetObserver marks the rows stale, so the next measure rebuilds
 * them.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its rows out from left to right and scrolls sideways by dragging or flinging.
 * A tap on a row calls the OnItemClickListener. It builds a view for every row, so it is meant for
 * short strips (avatars, picked photos).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the rows; setAdapter and the data observer set it
	 * again, and fillChildren clears it.
	 */
	private boolean mDataChanged = true;
	/** How far the strip is scrolled to the left, in pixels. */
	private int mOffset;
	/**
	 * Total row width minus visible width, never below 0; positionChildren recomputes it.
	 */
	private int mMaxOffset;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/** Whether the touched row shows its pressed state. */
	private boolean mOpenPressState = true;
	private View mPressedChild;

	/**
	 * onChanged keeps the scroll offset, which positionChildren then clamps to the new content
	 * width; onInvalidated goes back to the left edge.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mOffset = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mOffset = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Whether a touched row shows its pressed state; on by default. */
	public void setOpenPressState(boolean openPressState) {
		this.mOpenPressState = openPressState;
	}

	/** Width of a row as last measured, or 0 before any row was measured. */
	public int getItemWidth() {
		View child = getChildAt(0);
		return child == null ? 0 : child.getMeasuredWidth();
	}

	/**
	 * Works only when the data changed. It drops every child and asks the adapter for a fresh view
	 * per row with no convertView, so no view is reused.
	 */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Rows without layout params are as wide as their content and as tall as the
				// strip.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Index -1 appends; preventRequestLayout true lets children be added during measure
			// without asking for another layout pass.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Only a fixed width is honoured exactly; WRAP_CONTENT and MATCH_PARENT measure with
			// no limit, so a row takes its natural width rather than the strip's.
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding,
					params.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// E.g. rows 60 and 80 px tall, padding 10, AT_MOST 70: min(80 + 10, 70) = 70.
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = maxChildHeight + verticalPadding;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			// Data changed after the last measure: measure again, then lay out.
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		}
		positionChildren();
	}

	private void positionChildren() {
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// E.g. three 100 px rows in 250 px of visible width give mMaxOffset 50, and a stale offset
		// of 80 is pulled back to 50.
		mMaxOffset = Math.max(0, contentWidth - visibleWidth);
		mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
		int x = getPaddingLeft() - mOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
		}
	}

	/**
	 * A positive dx scrolls the content left. Rows move without a new layout pass, and nothing
	 * happens when the clamped offset stays the same, as at either end.
	 */
	private void scrollStrip(int dx) {
		int offset = Math.max(0, Math.min(mOffset + dx, mMaxOffset));
		if (offset != mOffset) {
			mOffset = offset;
			positionChildren();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// The Scroller's x is the target offset, so the step is its difference from mOffset;
		// asking for the next frame keeps the fling going until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollStrip(mScroller.getCurrX() - mOffset);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector sees every event as well, so
		// drags work even over rows that handle touches themselves.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setPressedChild(null);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taking the down keeps the rest of the gesture coming to this view.
		return true;
	}

	private void setPressedChild(View child) {
		if (mPressedChild != null) {
			mPressedChild.setPressed(false);
		}
		mPressedChild = child;
		if (child != null && mOpenPressState) {
			child.setPressed(true);
		}
	}

	/**
	 * Child bounds already include the scroll offset; -1 for padding or the empty space past the
	 * last row.
	 */
	private int childIndexAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops a running fling.
			mScroller.forceFinished(true);
			int index = childIndexAt(e.getX(), e.getY());
			setPressedChild(index >= 0 ? getChildAt(index) : null);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A drag is not a tap, so the highlight goes and the parent may not take the rest of
			// the gesture. distanceX is the old x minus the new one, so a finger moving left gives
			// a positive value and raises the offset.
			setPressedChild(null);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scrollStrip((int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling runs on the offset itself, bounded to 0..mMaxOffset; velocity is negated
			// because a finger moving right must lower the offset.
			mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
			postInvalidateOnAnimation();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int index = childIndexAt(e.getX(), e.getY());
			if (index >= 0 && mAdapter != null) {
				View child = getChildAt(index);
				// The child index equals the adapter position because fillChildren adds one child
				// per row, in order.
				performItemClick(child, index, mAdapter.getItemId(index));
			}
			return true;
		}
	};
}
