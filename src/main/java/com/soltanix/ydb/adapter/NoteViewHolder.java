/*
 * Package-private row views for NoteAdapter, filled in its buildItemViewHolder.
 */
package com.soltanix.ydb.adapter;

import android.view.View;
import android.widget.TextView;

public class NoteViewHolder {

	View layout;
	
	TextView timestampView;
	TextView titleView;
	TextView paramView;
}
