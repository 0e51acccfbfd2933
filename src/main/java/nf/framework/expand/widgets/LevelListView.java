package nf.framework.expand.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;

/**
 * Two-level list (groups and their children) that keeps the row of the group being scrolled
 * through pinned at its top. The adapter decides, through {@link LevelListHeaderAdapter}, whether
 * the pinned row shows, and the next group pushes it up. A tap on the pinned row collapses its
 * group.
 */
public class LevelListView extends AnimatedExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Adapter side of the pinned group row.
	 */
	public interface LevelListHeaderAdapter {

		/** The pinned row is hidden. */
		public static final int LEVEL_HEADER_GONE = 0;
		/** The pinned row shows at the top. */
		public static final int LEVEL_HEADER_VISIBLE = 1;
		/** The pinned row is being pushed up by the next group. */
		public static final int LEVEL_HEADER_PUSHED_UP = 2;

		/**
		 * @param childPosition -1 when the first visible row is the group row itself
		 * @return LEVEL_HEADER_GONE, LEVEL_HEADER_VISIBLE or LEVEL_HEADER_PUSHED_UP
		 */
		public int getLevelListHeaderState(int groupPosition, int childPosition);

		/** Lets the adapter adjust the pinned row; alpha runs 0-255 as it is pushed away. */
		public void configureLevelListHeader(View header, int groupPosition, int childPosition,
				int alpha);

		/** Keeps a click status for a group in the adapter's data. */
		public void setGroupClickStatus(int groupPosition, int status);

		public int getGroupClickStatus(int groupPosition);
	}

	private LevelListHeaderAdapter headerAdapter;
	private ExpandableListAdapter listAdapter;
	private View headerView;
	private int headerGroup = -1;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private boolean headerTouched;

	public LevelListView(Context context) {
		super(context);
		init();
	}

	public LevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LevelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		listAdapter = adapter;
		headerAdapter = adapter instanceof LevelListHeaderAdapter
				? (LevelListHeaderAdapter) adapter : null;
		headerView = null;
		headerGroup = -1;
		headerVisible = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		configureHeaderView(getFirstVisiblePosition());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}

	/** Binds the pinned row to the group of the first visible row and places it. */
	private void configureHeaderView(int firstVisiblePosition) {
		if (headerAdapter == null || listAdapter == null || getChildCount() == 0
				|| listAdapter.getGroupCount() == 0) {
			headerVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		int groupPosition = getPackedPositionGroup(packed);
		int childPosition = getPackedPositionChild(packed);
		if (groupPosition < 0) {
			headerVisible = false;
			return;
		}
		int state = headerAdapter.getLevelListHeaderState(groupPosition, childPosition);
		if (state == LevelListHeaderAdapter.LEVEL_HEADER_GONE) {
			headerVisible = false;
			invalidate();
			return;
		}
		bindHeader(groupPosition);
		int y = 0;
		int alpha = 255;
		if (state == LevelListHeaderAdapter.LEVEL_HEADER_PUSHED_UP) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			}
		}
		headerAdapter.configureLevelListHeader(headerView, groupPosition, childPosition, alpha);
		headerView.layout(0, y, headerWidth, y + headerHeight);
		headerVisible = true;
		invalidate();
	}

	private void bindHeader(int groupPosition) {
		if (headerView == null || headerGroup != groupPosition || getWidth() != headerWidth) {
			headerView = listAdapter.getGroupView(groupPosition, true, headerView, this);
			headerGroup = groupPosition;
			headerWidth = getWidth();
			headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible && headerView != null) {
			canvas.save();
			canvas.translate(headerView.getLeft(), headerView.getTop());
			canvas.clipRect(0, 0, headerWidth, headerHeight);
			headerView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isOnHeader(ev)) {
			headerTouched = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerTouched) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				headerTouched = false;
				if (isOnHeader(ev)) {
					// The pinned row stands for its group row: a tap closes the group and brings
					// its row back to the top.
					collapseGroup(headerGroup);
					setSelectedGroup(headerGroup);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				headerTouched = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isOnHeader(MotionEvent ev) {
		return headerVisible && headerView != null && ev.getX() <= headerWidth
				&& ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
	}
}
