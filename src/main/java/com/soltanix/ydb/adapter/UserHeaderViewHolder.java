/*
 * Public holder that pairs an avatar image view with a name text view for one item.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class UserHeaderViewHolder {
	
	/** item用户头像**/
	public ImageView iv_Header;
	/** item用户名**/
	public TextView tv_Name;
}
