/*
 * Binds sliding-menu entries to two row layouts. An entry whose resource id is 0 becomes a
 * text-only row, and any other entry becomes an icon-and-text row. getItemViewType records the
 * kind in mViewType, which getItemViewLayout and buildItemViewHolder read afterwards to pick the
 * layout and the views to look up.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.act.SlidingMenuVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class SlidingMenuApdater extends AbsListAdapter<SlidingMenuVO, SlidingMenuViewHolder> {

	private static final int ViewType_txt = 0;
	private static final int ViewType_image_txt = 1;
	private int mViewType = ViewType_txt;

	public SlidingMenuApdater(Context mcontext, List<SlidingMenuVO> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		// Text-only rows use sliding_menu_item2 and icon rows use sliding_menu_item1. The default
		// value is only a fallback.
		int resLayoutId = R.layout.sliding_menu_item1;
		switch (mViewType) {

		case ViewType_txt:
			resLayoutId = R.layout.sliding_menu_item2;
			break;
		case ViewType_image_txt:
			resLayoutId = R.layout.sliding_menu_item1;
			break;
		default:
			break;
		}
		return resLayoutId;
	}

	@Override
	public int getItemViewType(int position) {
		SlidingMenuVO slidingMenu = mList.get(position);
		// A resource id of 0 means the entry has no icon.
		if (slidingMenu.getResId() == 0) {
			mViewType = ViewType_txt;
		} else {
			mViewType = ViewType_image_txt;
		}
		return mViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	protected SlidingMenuViewHolder buildItemViewHolder(View convertView) {

		SlidingMenuViewHolder viewHolder = new SlidingMenuViewHolder();
		switch (mViewType) {

		case ViewType_txt:

			viewHolder.textView = (TextView) convertView.findViewById(R.id.sliding_menu_item_title_view);
			break;
		case ViewType_image_txt:
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.sliding_menu_item_logo_view);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.sliding_menu_item_title_view);
			break;
		default:
			break;
		}

		// Text-only rows are made clickable, so they take their own touches and the list's
		// item-click listener does not fire for them. Icon rows stay non-clickable, so their
		// clicks reach the list.
		convertView.setClickable(mViewType == ViewType_txt);

		return viewHolder;

	}

	@Override
	protected void bindDataToView(SlidingMenuVO slidingMenu, SlidingMenuViewHolder holder) {

		// Text-only holders have no logoView, so the icon is set only when the entry has a
		// resource id.
		if (slidingMenu.getResId() != 0) {
			holder.logoView.setImageResource(slidingMenu.getResId());
		}
		holder.textView.setText(slidingMenu.getName());
	}

}
