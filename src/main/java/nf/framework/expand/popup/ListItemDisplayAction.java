package nf.framework.expand.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import nf.framework.expand.R;

/**
 * 列表式弹出菜单: action items (icon and title) in a column, or in a row, shown next to an anchor
 * view. A click on an item reports the item's action id and closes the menu.
 */
public class ListItemDisplayAction extends PopupWindows implements PopupWindow.OnDismissListener {

	/** Items one under another (the default). */
	private static final int VERTICAL = 0;
	/** Items side by side. */
	private static final int HORIZONTAL = 1;

	private final int orientation;
	private LinearLayout mTrack;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;
	/** Set when an item was clicked, so closing after a choice is not reported as a plain dismiss. */
	private boolean mDidAction;

	public ListItemDisplayAction(Context context) {
		this(context, VERTICAL);
	}

	/**
	 * @param orientation 0 lists the items vertically, 1 horizontally
	 */
	public ListItemDisplayAction(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mTrack.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mTrack);
		mWindow.setOnDismissListener(this);
	}

	public void setRootViewBackgroundColor(int color) {
		mTrack.setBackgroundColor(color);
	}

	/**
	 * Builds the views of one item: its container and the icon and title views in it. Subclasses
	 * may return their own row layout, with the same ids.
	 */
	protected ViewHolder buildRootView() {
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = orientation == HORIZONTAL ? R.layout.popup_list_horizonal_item : R.layout.popup_list_vertical_item;
		holder.container = (ViewGroup) inflater.inflate(layoutId, null);
		holder.imageView = (ImageView) holder.container.findViewById(R.id.menu_action_bar_item_image);
		holder.txtView = (TextView) holder.container.findViewById(R.id.menu_action_bar_item_text);
		return holder;
	}

	public void addActionItem(final ListActionItem action) {
		ViewHolder holder = buildRootView();
		if (holder.imageView != null) {
			if (action.getIcon() != null) {
				holder.imageView.setImageDrawable(action.getIcon());
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
		}
		if (holder.txtView != null) {
			holder.txtView.setText(action.getTitle());
		}
		holder.container.setFocusable(true);
		holder.container.setClickable(true);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDidAction = true;
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(ListItemDisplayAction.this, v, action.getActionId());
				}
				dismiss();
			}
		});
		mTrack.addView(holder.container);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Called when the menu closes without an item having been chosen.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void show(View anchor, DirectionEnum direction) {
		mDidAction = false;
		super.show(anchor, direction);
	}

	@Override
	public void onDismiss() {
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	/** One menu entry: the id reported on click, its title and an optional icon. */
	public static class ListActionItem {
		private final int actionId;
		private final String title;
		private final Drawable icon;

		public ListActionItem(int actionId, String title, Drawable icon) {
			this.actionId = actionId;
			this.title = title;
			this.icon = icon;
		}

		public ListActionItem(int actionId, String title) {
			this(actionId, title, null);
		}

		public int getActionId() {
			return actionId;
		}

		public String getTitle() {
			return title;
		}

		public Drawable getIcon() {
			return icon;
		}
	}

	/** The views of one item, as buildRootView makes them. */
	public static class ViewHolder {
		public ViewGroup container;
		public ImageView imageView;
		public TextView txtView;
	}

	public interface OnActionItemClickListener {
		void onItemClick(ListItemDisplayAction source, View currentView, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
