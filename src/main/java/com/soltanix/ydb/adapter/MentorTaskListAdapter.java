/*
 * Lists mentor tasks in the shared message_item row. buildItemViewHolder finds the logo, title,
 * description and time views once per row view, and bindDataToView fills them from each
 * MentorResourceVO. The logo is not a remote image. getResIdByFileType maps the item's
 * YdbItemTypeEnum to a local drawable, and bindDataToView feeds that to setImageLoader.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.MentorResourceVO;
import com.soltanix.ydb.vo.YdbItemTypeEnum;

import java.util.List;

import nf.framework.core.util.DateUtils;
import nf.framework.fragment.AbsListAdapter;

/***
 * 导师-任务列表
 */
public class MentorTaskListAdapter extends AbsListAdapter<MentorResourceVO,MessageViewHolder> {
	
	public MentorTaskListAdapter(Context mcontext,List<MentorResourceVO> list) {
		super(mcontext,list);
	}


	
	@Override
	protected int getItemViewLayout() {
		return R.layout.message_item;
	}



	@Override
	protected MessageViewHolder buildItemViewHolder(View convertView) {
		MessageViewHolder viewHolder = new MessageViewHolder();
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.message_item_logo_view);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.message_item_title_view);
		viewHolder.desView = (TextView) convertView.findViewById(R.id.message_item_des_view);
		viewHolder.timeView = (TextView) convertView.findViewById(R.id.message_item_time_view);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(MentorResourceVO mentorResource, MessageViewHolder holder) {
		
		holder.titleView.setText(mentorResource.getTitle());
		holder.desView.setText(mentorResource.getSummary());
		holder.timeView.setText(DateUtils.friendly_time(mentorResource.getLastUpdateTime()));
		setImageLoader(holder.logoView, ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(getResIdByFileType(mentorResource.getYdbItemType()))));
		
	}

	
	/**
	 * resource, active and both task types each map to an icon. Any other value leaves resId at 0,
	 * which is still wrapped and passed on. A null type makes the switch throw a
	 * NullPointerException.
	 */
	private int getResIdByFileType(YdbItemTypeEnum ydbItemType) {
		int resId = 0;
		switch (ydbItemType) {
		case resource:
			resId = R.drawable.list_article;
			break;
		case active:
			resId = R.drawable.list_activity;
			break;
		case task_question:
		case task_resource:
			resId = R.drawable.list_task;
			break;
		
		default:
			break;
		}
		return resId;
	}
	
}
