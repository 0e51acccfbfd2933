/*
 * Holds the views of a message row: buildItemViewHolder fills them and bindDataToView reads them.
 * QuesViewHolder is a subtype of this class that adds views used only by question rows.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nf.framework.expand.widgets.UnScrollGridView;

public class MessageV2ViewHolder {

	public ImageView logoView;
	public TextView titleView;
	public TextView paramView;
	public TextView summaryView;
	public TextView timeView;
	
	public TextView zanView;
	public LinearLayout zanLayout;
	public TextView commentView;
	public LinearLayout commentLayout;
	
	public UnScrollGridView gridView;
}
