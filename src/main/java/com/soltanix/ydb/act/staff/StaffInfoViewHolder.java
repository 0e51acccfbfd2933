/*
 * Holds the row views for both StaffListAdapter layouts; each layout fills only its own fields.
 */
package com.soltanix.ydb.act.staff;

import android.widget.ImageView;
import android.widget.TextView;

public class StaffInfoViewHolder {
	// 同行界面
	ImageView logoView;
	TextView titleView;
	TextView desView;
	TextView summaryView;
	TextView actionView;

	// 联系人界面
	TextView headerView;
}
