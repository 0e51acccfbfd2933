/*
 * Package-private holder for an experience row's three text views, edit button and top line view.
 */
package com.soltanix.ydb.adapter;

import android.view.View;
import android.widget.TextView;

public class UserExpDataViewHolder {

	TextView titleView;
	TextView desView;
	TextView timeView;
	View editBtnView;
	View topLineView;
}
