/*
 * Feeds an animated, expandable channel list: each top-level ChannelVO is a group, and its getSubs
 * list supplies the children. Group rows show a logo decoded from the app's files directory, a
 * name and a description; child rows show only a name. Both kinds of row show their right-hand
 * icon only when the channel's status is 1. That status is also the group click status that
 * LevelListView reads and writes through the last two methods, so it is kept on the shared
 * ChannelVO objects. getLevelListHeaderState tells LevelListView how to draw the pinned group
 * header.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.frame.vo.ChannelVO;

import java.io.File;
import java.util.List;

import nf.framework.core.util.io.ImageUtil;
import nf.framework.expand.widgets.AnimatedExpandableListView;
import nf.framework.expand.widgets.LevelListView;

public class ChannelExpandAdapter extends
		AnimatedExpandableListView.AnimatedExpandableListAdapter implements
		LevelListView.LevelListHeaderAdapter {

	private Context mContext;

	private List<ChannelVO> mChannelList;

	private LayoutInflater layoutInflater;

	/**
	 * Needed to ask whether a group is expanded when working out the header state.
	 */
	private LevelListView mLevelListView;

	public ChannelExpandAdapter(Context mcontext,
			LevelListView levelListView, List<ChannelVO> channelList) {
		this.mContext = mcontext;
		this.mChannelList = channelList;
		layoutInflater = LayoutInflater.from(mcontext);
		mLevelListView = levelListView;
	}

	@Override
	public int getGroupCount() {

		return mChannelList.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {

		// An out-of-range position, a null channel or a null sub-list each count as zero children.
		if (mChannelList != null && !mChannelList.isEmpty()
				&& mChannelList.size() > groupPosition) {

			ChannelVO channel = mChannelList.get(groupPosition);
			if (channel != null) {
				List<ChannelVO> sublist = channel.getSubs();
				if (sublist != null ) {
					return sublist.size();
				}
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mChannelList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		if (mChannelList != null && !mChannelList.isEmpty()
				&& mChannelList.size() > groupPosition) {

			ChannelVO channel = mChannelList.get(groupPosition);
			if (channel != null) {
				List<ChannelVO> sublist = channel.getSubs();
				// Returns null instead of throwing when either position is out of range;
				// getRealChildView checks for this.
				if (sublist != null && sublist.size() > childPosition) {
					return sublist.get(childPosition);
				}
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder groupViewHolder;
		// View recycling: a new row is inflated and its views cached in the tag only when no old
		// row is passed in.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = layoutInflater.inflate(R.layout.channel_list_item,
					parent, false);
			groupViewHolder.logoView = (ImageView) convertView
					.findViewById(R.id.channel_list_item_logo_view);
			groupViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.channel_list_item_title_view);
			groupViewHolder.descriptionView = (TextView) convertView
					.findViewById(R.id.channel_list_item_des_view);
			groupViewHolder.rightView = (ImageView) convertView
					.findViewById(R.id.channel_list_item_right_view);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		ChannelVO channelVO = (ChannelVO) getGroup(groupPosition);

		// The logo is decoded from disk each time the row is bound.
		groupViewHolder.logoView.setImageBitmap(getGroupBitmapDrawable(channelVO
				.getLogo()));
		groupViewHolder.titleView.setText(channelVO.getName());
		groupViewHolder.descriptionView.setText(channelVO.getDescription());
		// Status 1 shows the right icon; any other value hides it.
		if (channelVO.getStatus() == 1) {
			groupViewHolder.rightView.setVisibility(View.VISIBLE);
		} else {
			groupViewHolder.rightView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.channel_list_child_item,
					parent, false);
			childViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.channel_list_child_item_title_view);
			childViewHolder.rightView = (ImageView) convertView
					.findViewById(R.id.channel_list_child_item_right_view);

			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		ChannelVO channelVO = (ChannelVO) getChild(groupPosition, childPosition);
		if (channelVO != null) {
			childViewHolder.titleView.setText(channelVO.getName());
			if (channelVO.getStatus() == 1) {
				childViewHolder.rightView.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.rightView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private Bitmap getBitmapFromFile(String imageFile) {

		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(imageFile)) {
			// For example, a logo value of "a.png" resolves to the files directory, then InitData,
			// then a.png.
			String imagePath = mContext.getFilesDir() + File.separator
					+ "InitData" + File.separator
					+ imageFile;
			
			bitmap = ImageUtil.decodeBitmapFromFile(imagePath);
		}
		return bitmap;
	}

	private Bitmap getGroupBitmapDrawable(String imagepaths) {

		// Only the first comma-separated name is used: "a.png,b.png" loads a.png, and an empty
		// value gives no bitmap.
		if (!TextUtils.isEmpty(imagepaths)) {
			String[] paths = imagepaths.split(",");
			if (paths.length >= 1) {
				return getBitmapFromFile(paths[0]);
			}
		}
		return null;
	}

	public class GroupViewHolder {

		ImageView logoView;
		TextView titleView;
		TextView descriptionView;
		ImageView rightView;
	}

	public class ChildViewHolder {

		TextView titleView;
		ImageView rightView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		ChannelVO child = (ChannelVO) getChild(groupPosition, childPosition);
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getLevelListHeaderState(int groupPosition,
			int childPosition) {
		// getChildrenCount comes from the animated base adapter. With 3 children, childPosition 2
		// gives state 2, -1 on a collapsed group gives 0, and any other position gives 1.
		int childCount = getChildrenCount(groupPosition);
		// header states: 0 gone, 1 visible, 2 pushed up
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !mLevelListView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureLevelListHeader(View header,
			int groupPosition, int childPosition, int alpha) {

	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {

		// Writes straight into the ChannelVO, so the next bind of this group shows the new status.
		mChannelList.get(groupPosition).setStatus(status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		return mChannelList.get(groupPosition).getStatus();
	}
}
