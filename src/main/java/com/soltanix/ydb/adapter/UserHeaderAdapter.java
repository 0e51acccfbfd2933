/*
 * Shows user avatars as items in a HorizontalListView. Every item gets the same width, computed
 * once from the list view and the display metrics and then cached. Count, item and id are read
 * from the list reference kept by this class. Each avatar loads as a circular image from the
 * user's header URL. Without a URL, a default image is chosen by sex. Names stay hidden unless the
 * hosting activity is a ClassMateInfoActivity.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.vo.UserInfoVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.mentor.ClassMateInfoActivity;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.expand.widgets.HorizontalListView;
import nf.framework.fragment.AbsListAdapter;

public class UserHeaderAdapter extends AbsListAdapter<YdbUserInfoVO, UserHeaderViewHolder> {

	private Activity activity = null;
	private List<YdbUserInfoVO> list = null;
	private HorizontalListView mGridView = null;
	/**
	 * A value of 0 means the width has not been computed yet. Once it is nonzero it is reused for
	 * every later item.
	 */
	private int columnWidth = 0;

	public UserHeaderAdapter(Activity activity, HorizontalListView mGridView, List<YdbUserInfoVO> list) {
		super(activity, list);
		this.activity = activity;
		this.list = list;
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		// Reads the list passed to the constructor, so adding to or removing from that list
		// changes the count directly.
		return list.size();
	}

	@Override
	public YdbUserInfoVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 自适应处理 **/
	private int getItemColumnWidth() {
		// The width starts as the list view's item width and falls back to 60 dp if that is 0. It
		// is then capped at 80 dp. On displays 480 px wide or less it is forced to 50 dp, whatever
		// came before. For example, at density 2 with an item width of 0 on a 1080 px screen, the
		// result is 120 px. At density 1.5 on a 480 px screen, it is 75 px.
		if (columnWidth == 0 && mGridView != null) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			double density = dm.density;
			columnWidth = mGridView.getItemWidth();
			if (columnWidth == 0) {
				columnWidth = (int) (60 * density);
			}
			if (columnWidth > (int) (80 * density)) {
				columnWidth = (int) (80 * density);
			}
			if (screenWidth <= 480) {
				columnWidth = (int) (50 * density);
			}
		}

		return columnWidth;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.visitor_header_item;
	}

	@Override
	protected UserHeaderViewHolder buildItemViewHolder(View convertView) {
		UserHeaderViewHolder holder = new UserHeaderViewHolder();
		holder.iv_Header = (ImageView) convertView.findViewById(R.id.visitor_header_item_image);
		holder.tv_Name = (TextView) convertView.findViewById(R.id.visitor_header_item_name);
		// The name starts hidden on every new view, and binding shows it only for
		// ClassMateInfoActivity.
		holder.tv_Name.setVisibility(View.GONE);
		if (mGridView != null) {
			// The width comes from the cached column width and the height fills the parent. This
			// is applied only when a list view was given, because without one getItemColumnWidth
			// would return 0.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItemColumnWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
		}
		return holder;
	}

	@Override
	protected void bindDataToView(YdbUserInfoVO item, UserHeaderViewHolder holder) {
		// For a null item, the holder keeps whatever the recycled view last showed.
		if (item != null) {
			holder.tv_Name.setText(item.getTrueName());
			setUserLogoView(holder.iv_Header, item);
			if (activity instanceof ClassMateInfoActivity) {
				holder.tv_Name.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The choice runs in order: a null user gets the generic logo, an empty or null header URL
	 * gets a default chosen by sex, and any other URL is loaded as a circular image.
	 */
	private void setUserLogoView(ImageView view, YdbUserInfoVO user) {
		if (user == null) {
			view.setImageResource(R.drawable.user_logo);
		} else if (TextUtils.isEmpty(user.getHeaderUrl()) == true) {
			// Calling equals on the enum constant means a null sex type fails both checks without
			// throwing and falls through to the generic logo.
			if (UserInfoVO.SexType.female.equals(user.getSexType())) {
				view.setImageResource(R.drawable.user_female);
			} else if (UserInfoVO.SexType.male.equals(user.getSexType())) {
				view.setImageResource(R.drawable.user_male);
			} else {
				view.setImageResource(R.drawable.user_logo);
			}
		} else {
			setCircleImageLoader(view, user.getHeaderUrl());
		}
	}
}
