/*
 * Lists favourite resources as rows that can be swiped sideways to reveal a delete button.
 * buildItemViewHolder finds each row's views once and widens the content area to the screen width.
 * bindDataToView resets the row's scroll, fills its text and image, and attaches fresh touch and
 * click listeners. The touch state (drag start x, drag flag and the row currently swiped open) is
 * shared by every row, so a new press first closes the open row. Deleting cancels the favourite,
 * drops the item from the list and the db4o store, then refreshes the list.
 */
package com.jalnetor.zzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.FavDataUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.act.MyFavActivity;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

/**
 * 我的收藏-资料列表
 * 
 */
public class MyFavResourceAdapter extends AbsListAdapter<ResourceDataVO, MyFavViewHolder> {
	/**
	 * Set once a drag passes 50 px; on release it decides between settling the swipe and treating
	 * the touch as a tap.
	 */
	private boolean isScrollMove;
	/**
	 * The row left swiped open; it is scrolled back and cleared on the next press in any row.
	 */
	private HorizontalScrollView mhorizontalScrollView;
	private float x = 0;// 横向坐标
	private List<ResourceDataVO> mlist;
	private Context mcontext;
	private int mScreentWidth;

	public MyFavResourceAdapter(Context context, ListView listview, List<ResourceDataVO> listDatas) {
		super(context, listview, listDatas);
		mcontext = context;
		mList = listDatas;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.myfav_resource_item;
	}

	/**
	 * Caches the display width on first call, with 0 meaning not yet read. The context must be an
	 * Activity or the cast fails.
	 */
	private int getScreenWidth() {
		if (0 == mScreentWidth) {
			mScreentWidth = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getWidth();
		}
		return mScreentWidth;
	}

	@Override
	protected MyFavViewHolder buildItemViewHolder(View convertView) {
		MyFavViewHolder holder = new MyFavViewHolder();

		holder.logoView = (ImageView) convertView.findViewById(R.id.tabbar_item_logo_view);
		holder.titleView = (TextView) convertView.findViewById(R.id.tabbar_item_title_view);
		holder.contentView = (TextView) convertView.findViewById(R.id.tabbar_item_content_view);
		holder.readNumView = (TextView) convertView.findViewById(R.id.tabbar_item_readnum_view);
		holder.lableView = (ImageView) convertView.findViewById(R.id.tabbar_item_lable_view);
		holder.readNumLayout = convertView.findViewById(R.id.tabbar_item_readnum_layout);
		holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
		holder.contentViewGrop = convertView.findViewById(R.id.ll_content);
		holder.actionViewGrop = convertView.findViewById(R.id.ll_action);
		holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
		holder.deleteBtn.setTag(getCurrentPosition());
		// Making the content as wide as the screen pushes the action area past the right edge, so
		// it shows only after a scroll.
		ViewGroup.LayoutParams lp = holder.contentViewGrop.getLayoutParams();
		lp.width = getScreenWidth();

		return holder;
	}

	@Override
	protected void bindDataToView(ResourceDataVO resourceData, MyFavViewHolder resholder) {
		// A recycled row may still be scrolled open from the item it showed before.
		if (resholder.hSView.getScrollX() != 0) {
			resholder.hSView.scrollTo(0, 0);
		}
		resholder.logoView.setImageResource(R.drawable.package_loading);
		resholder.titleView.setText(resourceData.getTitle());
		resholder.contentView.setText(resourceData.getSummary());
		resholder.readNumView.setText(resourceData.getViewUserNum() + "");
		resholder.readNumLayout.setVisibility(View.GONE);
		resholder.lableView.setVisibility(resourceData.getItemType() == ItemTypeEnum.topic ? View.VISIBLE : View.GONE);

		setImageLoader(resholder.logoView, resourceData.getImageUrl());

		// The listeners are rebuilt on every bind so they capture the item this row now shows
		// rather than an earlier one.
		resholder.hSView.setOnTouchListener(onTouchListener(resourceData));
		resholder.deleteBtn.setOnClickListener(onBtnClickListener(resourceData));
	}

	private View.OnClickListener onBtnClickListener(final ResourceDataVO resourceData) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FavDataUtils.getInstance().cancelFavData(mcontext, resourceData);

				// The favourite is cancelled in every case, but the list entry and the db4o record
				// are removed only when the adapter holds a list.
				if (mList != null) {
					mList.remove(resourceData);
					FavoriteDataDb4oHelper.getInstance(mcontext).deleteResource(resourceData.getChannelKey(),
							resourceData.getItemId(), ItemTypeEnum.resource);
				}
				// Redraws the list so the removed row disappears.
				MyFavResourceAdapter.this.notifyDataSetChanged();
			}
		};
	}

	private View.OnTouchListener onTouchListener(final ResourceDataVO resourceData) {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isScrollMove = false;
					x = event.getX();

					if (mhorizontalScrollView != null) {
						mhorizontalScrollView.smoothScrollTo(0, 0);
						mhorizontalScrollView = null;
					}

					break;
				case MotionEvent.ACTION_MOVE:
					float newx = event.getX();
					// For example, a press at x=100 that moves to x=160 gives 60 > 50 and counts
					// as a swipe, while a drift to 140 (40) stays a tap.
					float l = Math.abs(newx - x);
					if (l > 50) {
						isScrollMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isScrollMove) {
						// Expects the touched view's tag to hold this row's holder.
						MyFavViewHolder viewHolder = (MyFavViewHolder) v.getTag();
						int scrollx = viewHolder.hSView.getScrollX();
						int actionw = viewHolder.actionViewGrop.getWidth();
						// Snaps to the nearer end: with an 80 px action area, a scroll of 30
						// closes it (30 < 40) and a scroll of 50 opens it fully to 80.
						if (scrollx < actionw / 2) {
							viewHolder.hSView.smoothScrollTo(0, 0);
						} else {
							viewHolder.hSView.smoothScrollTo(actionw, 0);
							mhorizontalScrollView = viewHolder.hSView;
						}
						// Consuming the release keeps the scroll view from handling it further;
						// the tap path falls through and returns false.
						return true;
					} else {
						// Taps are forwarded only when the adapter lives in MyFavActivity.
						if (mcontext instanceof MyFavActivity) {
							MyFavActivity myFavAct = (MyFavActivity) mcontext;
							myFavAct.onItemClick(resourceData);
						}
					}
					break;
				}
				return false;
			}
		};
	}
}
