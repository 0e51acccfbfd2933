/*
 * Caches the views of one attachment row; vote rows leave sourceView unset.
 */
package com.jalnetor.zzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AttachViewHolder {
	ImageView imgView;
	
	TextView titleView;
	
	TextView sourceView;
}
