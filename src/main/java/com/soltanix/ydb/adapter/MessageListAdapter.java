/*
 * Shows messages in the message_item row. The holder caches the logo, title, description and time
 * views, and bindDataToView copies each MessageVO's title, summary and formatted last update time
 * into them. The logo is not loaded from the message. It is chosen by getResIdByFileType from the
 * message's YdbItemTypeEnum and shown as a local drawable through the base class's setImageLoader.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.MessageVO;
import com.soltanix.ydb.vo.YdbItemTypeEnum;

import java.util.List;

import nf.framework.core.util.DateUtils;
import nf.framework.fragment.AbsListAdapter;

public class MessageListAdapter  extends AbsListAdapter<MessageVO,MessageViewHolder> {
	
	

	public MessageListAdapter(Context mcontext, List<MessageVO> list) {
		super(mcontext, list);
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
	protected void bindDataToView(MessageVO messageVO, MessageViewHolder holder) {
		
		holder.titleView.setText(messageVO.getTitle());
		holder.desView.setText(messageVO.getSummary());
		holder.timeView.setText(DateUtils.friendly_time(messageVO.getLastUpdateTime()));
		setImageLoader(holder.logoView, ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(getResIdByFileType(messageVO.getYdbItemType()))));
		
	}

	
	/**
	 * Both task types share list_task. Types with no case keep 0, and that 0 is wrapped into the
	 * URI unchanged. The switch throws a NullPointerException if the message has no type.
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
