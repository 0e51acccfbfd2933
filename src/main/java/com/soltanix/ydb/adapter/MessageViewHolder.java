/*
 * Plain holder for the logo, title, time and description views of a message row.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {

	public ImageView logoView;
	public TextView titleView;
	public TextView timeView;
	public TextView desView;
}
