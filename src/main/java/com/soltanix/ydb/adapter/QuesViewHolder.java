/*
 * Extends MessageV2ViewHolder with a question container, a name label and a flag image for
 * question rows.
 */
package com.soltanix.ydb.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class QuesViewHolder extends MessageV2ViewHolder {
	
	public ViewGroup quesLayout;
	public TextView nameView;
	public ImageView flagView;
	
	
}
