// Stand-in for Origami Labs' StaggeredGridView, com.origamilabs.library.views.StaggeredGridView
// (not served by any registry): a multi-column list that puts each item under the shortest column
// and scrolls vertically by dragging or flinging. It builds a view for every item (no recycling)
// and draws no fast-scroll thumb. Columns come from the numColumns attribute (default 2).
package com.origamilabs.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class StaggeredGridView extends ViewGroup {

	/** Click on an item; position indexes the adapter. */
	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	private int mColCount = 2;
	private boolean mDrawSelectorOnTop;
	private ListAdapter mAdapter;
	private boolean mDataChanged = true;
	private OnItemClickListener mOnItemClickListener;
	private Drawable mSelector;
	private View mPressedChild;
	/** How far the content is scrolled up, in pixels. */
	private int mOffset;
	private int mMaxOffset;
	private int mContentHeight;
	private int[] mChildColumn = new int[0];
	private int[] mChildTop = new int[0];
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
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

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					nf.framework.expand.R.styleable.StaggeredGridView);
			mColCount = Math.max(1, a.getInteger(
					nf.framework.expand.R.styleable.StaggeredGridView_numColumns, 2));
			mDrawSelectorOnTop = a.getBoolean(
					nf.framework.expand.R.styleable.StaggeredGridView_drawSelectorOnTop, false);
			a.recycle();
		}
		setWillNotDraw(false);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mOffset = 0;
		mDataChanged = true;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** Drawn behind (or, with drawSelectorOnTop, over) the pressed item. */
	public void setSelector(Drawable selector) {
		if (mSelector != null) {
			mSelector.setCallback(null);
		}
		mSelector = selector;
		if (mSelector != null) {
			mSelector.setCallback(this);
		}
		invalidate();
	}

	public void setFastScrollEnabled(boolean enabled) {
	}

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
			// Every data change removes all children and asks the adapter for a fresh view for
			// every item, always with a null convertView, whereas the library hands adapters
			// recycled views to reuse.
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
		int[] columnBottoms = new int[mColCount];
		int count = getChildCount();
		mChildColumn = new int[count];
		mChildTop = new int[count];
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int childHeightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					childHeightSpec);
			// Each item goes under the shortest column (the leftmost of equals).
			int column = 0;
			for (int c = 1; c < mColCount; c++) {
				if (columnBottoms[c] < columnBottoms[column]) {
					column = c;
				}
			}
			mChildColumn[i] = column;
			mChildTop[i] = columnBottoms[column];
			columnBottoms[column] += child.getMeasuredHeight();
		}
		int contentHeight = 0;
		for (int bottom : columnBottoms) {
			contentHeight = Math.max(contentHeight, bottom);
		}
		mContentHeight = contentHeight;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height = contentHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mDataChanged || mChildTop.length != getChildCount()) {
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		}
		positionChildren();
	}

	private void positionChildren() {
		int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		mMaxOffset = Math.max(0, mContentHeight - visibleHeight);
		mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColCount;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + mChildColumn[i] * columnWidth;
			int top = getPaddingTop() + mChildTop[i] - mOffset;
			child.layout(left, top, left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
		}
	}

	private void scrollContent(int dy) {
		int offset = Math.max(0, Math.min(mOffset + dy, mMaxOffset));
		if (offset != mOffset) {
			mOffset = offset;
			positionChildren();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollContent(mScroller.getCurrY() - mOffset);
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		boolean drawSelector = mSelector != null && mPressedChild != null;
		if (drawSelector && !mDrawSelectorOnTop) {
			drawSelector(canvas);
		}
		super.dispatchDraw(canvas);
		if (drawSelector && mDrawSelectorOnTop) {
			drawSelector(canvas);
		}
	}

	private void drawSelector(Canvas canvas) {
		mSelector.setBounds(mPressedChild.getLeft(), mPressedChild.getTop(),
				mPressedChild.getRight(), mPressedChild.getBottom());
		mSelector.setState(new int[] { android.R.attr.state_pressed });
		mSelector.draw(canvas);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == mSelector || super.verifyDrawable(who);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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
		return true;
	}

	private void setPressedChild(View child) {
		if (mPressedChild != null) {
			mPressedChild.setPressed(false);
		}
		mPressedChild = child;
		if (child != null) {
			child.setPressed(true);
		}
		invalidate();
	}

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
			mScroller.forceFinished(true);
			int index = childIndexAt(e.getX(), e.getY());
			setPressedChild(index >= 0 ? getChildAt(index) : null);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			setPressedChild(null);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scrollContent((int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mScroller.fling(0, mOffset, 0, (int) -velocityY, 0, 0, 0, mMaxOffset);
			postInvalidateOnAnimation();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int index = childIndexAt(e.getX(), e.getY());
			if (index >= 0 && mOnItemClickListener != null && mAdapter != null) {
				View child = getChildAt(index);
				child.playSoundEffect(android.view.SoundEffectConstants.CLICK);
				mOnItemClickListener.onItemClick(StaggeredGridView.this, child, index,
						mAdapter.getItemId(index));
			}
			return true;
		}
	};
}
