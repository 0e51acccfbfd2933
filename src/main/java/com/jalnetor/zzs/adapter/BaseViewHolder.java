/*
 * Shared base for row holders, giving each one a title view.
 */
package com.jalnetor.zzs.adapter;

import android.widget.TextView;

public class BaseViewHolder {

	public TextView titleView;

}
