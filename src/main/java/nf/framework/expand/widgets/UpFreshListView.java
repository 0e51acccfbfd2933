package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nf.framework.expand.R;

/**
 * ListView of the list screens.
 * <ul>
 * <li>Header pull-to-refresh: pulling the first row down past the header's height and letting go
 * calls {@link OnHeaderRefreshListener#onRefresh()}. A null listener turns pulling off.</li>
 * <li>Scroll load-more: while the auto footer is added (addAutoFooterView), scrolling it into view
 * calls {@link OnScrollLoadMoreListener#OnScrollLoadMore(View)} once.</li>
 * <li>Footer load-more: while the button footer is added (addFooterView()), clicking its button
 * calls {@link OnFooterLoadMoreListener#OnFooterClick(View)}.</li>
 * </ul>
 * The callers report the request with onPreRefreshView when it starts and onRefreshComplete when
 * it ends (after success or failure); onRefreshComplete hides the header and arms the footers
 * again.
 */
public class UpFreshListView extends ListView implements AbsListView.OnScrollListener {

	/** header states */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** The header moves one pixel for every RATIO pixels the finger moves. */
	private static final int RATIO = 3;

	private LinearLayout headerView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar headerProgressBar;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private int headerContentHeight;

	private int state = DONE;
	/** True when the pull goes back from release to pull, so the arrow turns back. */
	private boolean isBack;
	/** True while a pull gesture that started on the first row is followed. */
	private boolean isRecored;
	private int startY;

	private View autoFooterView;
	private boolean autoFooterAdded;

	private View footerView;
	private Button footerButton;
	private ProgressBar footerProgressBar;
	private boolean footerAdded;

	/** True from a footer load (scroll or button) until onRefreshComplete. */
	private boolean isLoadingMore;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnScrollLoadMoreListener onScrollLoadMoreListener;
	private OnFooterLoadMoreListener onFooterLoadMoreListener;
	/** The caller's own scroll listener; this view stays the ListView's listener. */
	private OnScrollListener outScrollListener;

	private final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());

	public UpFreshListView(Context context) {
		super(context);
		init(context);
	}

	public UpFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header is added here, before any setAdapter, and is not selectable.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.expand_header_refresh_layout, this, false);
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.expand_header_refresh_layout_arrowImageView);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.expand_header_refresh_layout_progressBar);
		tipsTextview = (TextView) headerView
				.findViewById(R.id.expand_header_refresh_layout_tipsTextView);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.expand_header_refresh_layout_lastUpdatedTextView);
		measureView(headerView);
		headerContentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerContentHeight, 0, 0);
		addHeaderView(headerView, null, false);

		autoFooterView = inflater.inflate(R.layout.expand_footer_loadmore_layout2,
				this, false);

		footerView = inflater.inflate(R.layout.expand_footer_loadmore_layout,
				this, false);
		footerButton = (Button) footerView
				.findViewById(R.id.expand_footer_loadmore_btn);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.expand_footer_loadmore_progressbar);
		footerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoadingMore || state == REFRESHING) {
					return;
				}
				isLoadingMore = true;
				showFooterLoading(true);
				if (onFooterLoadMoreListener != null) {
					onFooterLoadMoreListener.OnFooterClick(v);
				}
			}
		});

		animation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		super.setOnScrollListener(this);
		changeHeaderViewByState();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/** Null turns header pulling off. */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
	}

	public void setOnScrollLoadMoreListener(OnScrollLoadMoreListener onScrollLoadMoreListener) {
		this.onScrollLoadMoreListener = onScrollLoadMoreListener;
	}

	public void setFooterOnClickListener(OnFooterLoadMoreListener onFooterLoadMoreListener) {
		this.onFooterLoadMoreListener = onFooterLoadMoreListener;
	}

	/**
	 * The listener is called alongside the list's own one, which drives the scroll load-more.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.outScrollListener = l;
	}

	/**
	 * A request is starting. Unless a footer load is running, the header shows the refreshing
	 * state, so a first load or a refresh started in code shows progress too.
	 */
	public void onPreRefreshView() {
		if (isLoadingMore) {
			return;
		}
		if (state != REFRESHING) {
			state = REFRESHING;
			changeHeaderViewByState();
		}
	}

	/**
	 * The request ended: the header goes back up with the update time, and both footers can load
	 * again.
	 */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			lastUpdatedTextView.setText(getResources().getString(
					R.string.pull_to_refresh_last_time_label)
					+ timeFormat.format(new Date()));
		}
		state = DONE;
		isRecored = false;
		changeHeaderViewByState();
		isLoadingMore = false;
		showFooterLoading(false);
	}

	/** Adds the auto footer: more pages exist and scrolling it into view loads the next. */
	public void addAutoFooterView() {
		if (!autoFooterAdded) {
			addFooterView(autoFooterView, null, false);
			autoFooterAdded = true;
		}
	}

	/** Removes the auto footer: no more pages, scrolling to the end loads nothing. */
	public void removeAutoFooterView() {
		if (autoFooterAdded) {
			removeFooterView(autoFooterView);
			autoFooterAdded = false;
		}
	}

	/** Adds the footer with the "load more" button. */
	public void addFooterView() {
		if (!footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		showFooterLoading(isLoadingMore);
	}

	/** Removes the footer with the "load more" button. */
	public void removeFooterView() {
		if (footerAdded) {
			removeFooterView(footerView);
			footerAdded = false;
		}
	}

	private void showFooterLoading(boolean loading) {
		footerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerButton.setEnabled(!loading);
		footerButton.setText(loading ? R.string.pull_to_refresh_from_bottom_refreshing_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outScrollListener != null) {
			outScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (outScrollListener != null) {
			outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// The auto footer is the last row, so it is in view when the last visible row is the
		// last one.
		if (autoFooterAdded && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMoreOnScroll();
		}
	}

	private void loadMoreOnScroll() {
		if (isLoadingMore || state == REFRESHING || onScrollLoadMoreListener == null) {
			return;
		}
		isLoadingMore = true;
		onScrollLoadMoreListener.OnScrollLoadMore(autoFooterView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No pulling while a refresh or a footer load runs, so only one request is under way.
		if (onHeaderRefreshListener != null && state != REFRESHING && !isLoadingMore) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored) {
					int offset = (y - startY) / RATIO;
					int newState;
					if (offset <= 0) {
						newState = DONE;
					} else if (offset >= headerContentHeight) {
						newState = RELEASE_TO_REFRESH;
					} else {
						newState = PULL_TO_REFRESH;
					}
					if (newState != state) {
						isBack = state == RELEASE_TO_REFRESH && newState == PULL_TO_REFRESH;
						state = newState;
						changeHeaderViewByState();
					}
					if (state != DONE) {
						// The list stays at its top while the header is pulled.
						setSelection(0);
						headerView.setPadding(0, offset - headerContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onHeaderRefreshListener.onRefresh();
				}
				isRecored = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				// An interrupted pull refreshes nothing.
				if (state != DONE) {
					state = DONE;
					changeHeaderViewByState();
				}
				isRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText(R.string.pull_to_refresh_release_label);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
		default:
			headerView.setPadding(0, -headerContentHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
