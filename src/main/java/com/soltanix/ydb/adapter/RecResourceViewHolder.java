/*
 * Package-private holder for a resource row's logo, title, description and time views.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RecResourceViewHolder {
	ImageView logoView;
	TextView titleView;
	TextView desView;
	TextView timeView;
}
