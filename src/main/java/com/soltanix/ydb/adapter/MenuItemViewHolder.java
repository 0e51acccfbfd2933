/*
 * Holds a menu row's title, logo and container views as public fields, for an adapter to fill and
 * read.
 */
package com.soltanix.ydb.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuItemViewHolder  {
	public TextView titleView;
	public ImageView logoView;
	public ViewGroup viewLayout;
}
