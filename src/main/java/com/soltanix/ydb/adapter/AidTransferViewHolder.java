/*
 * Holds the row views that AidTransferListAdapter looks up once and then fills for each
 * consultation transfer.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import nf.framework.expand.widgets.UnScrollGridView;

public class AidTransferViewHolder {
	public ImageView logoView;
	public TextView titleView;
	public TextView summaryView;
	public UnScrollGridView gridView;	
	public TextView timeView;
}
