/*
 * Feeds the user-center menu list with two kinds of row: text-only category rows for items whose
 * resId is 0, and icon rows for the rest. getItemViewType stores the chosen kind in mViewType.
 * getItemViewLayout and buildItemViewHolder read that field, so they rely on the type having just
 * been computed for the same row.
 */
package com.soltanix.ydb.act.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class UserCenterListApdater extends AbsListAdapter<UserCenterListFragment.SlidingMenuVO, UserCenterViewHolder> {
	private static final int ViewType_txt = 0;
	private static final int ViewType_image_txt = 1;
	private int mViewType = ViewType_txt;

	public UserCenterListApdater(Context mcontext, List<UserCenterListFragment.SlidingMenuVO> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		// The switch overwrites this default for both types: ViewType_txt uses sliding_menu_item2
		// and the icon row uses sliding_menu_item1.
		int resLayoutId = R.layout.sliding_menu_item1;
		switch (mViewType) {
			case ViewType_txt:
				resLayoutId = R.layout.sliding_menu_item2;
				break;
			case ViewType_image_txt:
				resLayoutId = R.layout.sliding_menu_item1;
				break;
		}
		return resLayoutId;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values that getItemViewType can return.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		UserCenterListFragment.SlidingMenuVO slidingMenu = mList.get(position);
		if (slidingMenu.getResId() == 0) {
			mViewType = ViewType_txt;
		} else {
			mViewType = ViewType_image_txt;
		}
		return mViewType;
	}

	@Override
	protected UserCenterViewHolder buildItemViewHolder(View convertView) {
		UserCenterViewHolder holder = new UserCenterViewHolder();
		switch (mViewType) {
			case ViewType_txt:
				holder.textView = (TextView) convertView.findViewById(R.id.sliding_menu_item_title_view);
				holder.dividerView = convertView.findViewById(R.id.list_divider_view);
				break;
			case ViewType_image_txt:
				holder.logoView = (ImageView) convertView.findViewById(R.id.sliding_menu_item_logo_view);
				holder.textView = (TextView) convertView.findViewById(R.id.sliding_menu_item_title_view);
				holder.desView = (TextView) convertView.findViewById(R.id.sliding_menu_item_des_view);
				holder.dividerView = convertView.findViewById(R.id.list_divider_view);
				break;
		}
		// category rows consume clicks so they don't trigger item clicks
		convertView.setClickable(mViewType == ViewType_txt);
		return holder;
	}


	@Override
	protected void bindDataToView(UserCenterListFragment.SlidingMenuVO menuVO, UserCenterViewHolder holder) {
		// Text rows come from the two-argument SlidingMenuVO constructor, which leaves resId 0 and
		// description null. These guards therefore never touch their null logoView and desView.
		if (menuVO.getResId() != 0) {
			holder.logoView.setImageResource(menuVO.getResId());
		}
		holder.textView.setText(menuVO.getName());
		if (menuVO.getDescription() != null) {
			holder.desView.setText(menuVO.getDescription());
		}
		// The divider is hidden only on the last row, for example at position 9 of 10 items.
		holder.dividerView.setVisibility(getCurrentPosition() != getCount() - 1 ? View.VISIBLE : View.GONE);

	}
}
