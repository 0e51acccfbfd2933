/*
 * Package-private row views that CommentAdapter caches; the grid and the summary view take turns
 * being visible.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import nf.framework.expand.widgets.UnScrollGridView;

public class CommentViewHolder {
	ImageView logoView;
	TextView titleView;
	TextView paramView;
	TextView summaryView;
	TextView timeView;
	UnScrollGridView gridView;
}
