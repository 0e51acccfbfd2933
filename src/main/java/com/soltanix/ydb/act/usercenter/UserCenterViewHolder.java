/*
 * Caches row views for the menu adapter; text rows leave logoView and desView null.
 */
package com.soltanix.ydb.act.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserCenterViewHolder {
	public TextView textView;
	public View dividerView;
	public ImageView logoView;
	public TextView desView;
}
