package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * ExpandableListView whose child rows slide and fade in when their group expands, whether by a
 * click on the group or by expandGroup. Its adapter must extend
 * {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final long ANIMATION_DURATION = 250;

	private AnimatedExpandableListAdapter animatedAdapter;
	private OnGroupExpandListener outGroupExpandListener;

	/**
	 * Adapter of {@link AnimatedExpandableListView}: subclasses give their children through
	 * getRealChildrenCount and getRealChildView.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/** Groups whose children are being shown for the first time after expanding. */
		private final Set<Integer> expandingGroups = new HashSet<Integer>();

		public abstract int getRealChildrenCount(int groupPosition);

		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView,
					parent);
			if (expandingGroups.contains(groupPosition)) {
				view.startAnimation(createShowAnimation(childPosition));
			}
			return view;
		}

		private Animation createShowAnimation(int childPosition) {
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f,
					Animation.RELATIVE_TO_SELF, 0));
			set.setDuration(ANIMATION_DURATION);
			// Lower rows start a little later, so the rows come in one after another.
			set.setStartOffset(Math.min(childPosition, 8) * 20L);
			return set;
		}

		void startExpandAnimation(int groupPosition) {
			expandingGroups.add(groupPosition);
		}

		void stopExpandAnimation(int groupPosition) {
			expandingGroups.remove(groupPosition);
		}
	}

	public AnimatedExpandableListView(Context context) {
		super(context);
		init();
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(final int groupPosition) {
				final AnimatedExpandableListAdapter adapter = animatedAdapter;
				if (adapter != null) {
					// Children built during the next layout pass animate; later rebinds
					// (scrolling) do not.
					adapter.startExpandAnimation(groupPosition);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							adapter.stopExpandAnimation(groupPosition);
						}
					}, ANIMATION_DURATION);
				}
				if (outGroupExpandListener != null) {
					outGroupExpandListener.onGroupExpand(groupPosition);
				}
			}
		});
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		animatedAdapter = adapter instanceof AnimatedExpandableListAdapter
				? (AnimatedExpandableListAdapter) adapter : null;
	}

	/** The listener is called after the list has started the expand animation. */
	@Override
	public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
		this.outGroupExpandListener = onGroupExpandListener;
	}
}
