/*
 * Package-private row views that ApplyMentorAdapter caches and fills for each team.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ApplyMentorViewHolder {
	ImageView logoView;
	TextView titleView;
	TextView paramView;
	TextView summaryView;
	TextView actionView;	
}
