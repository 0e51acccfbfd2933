/*
 * Package-private row views that CoursewareItemAdapter caches: the checkbox, icon, video marker
 * and name.
 */
package com.soltanix.ydb.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CoursewareItemViewHolder {
	ImageView logoView;
	TextView titleView;
	ImageView videoView;
	CheckBox checkBox;
}
