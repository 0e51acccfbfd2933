/*
 * Package-private row views that CourseListAdapter caches and fills for each course.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CourseViewHolder {
	ImageView logoView;
	TextView titleView;
	TextView paramView;
	TextView summaryView;
	ImageView lableView;
}
