/*
 * Row holder that adds the item layout and a description text.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.TextView;

public class ColumnViewHolder extends BaseViewHolder{ 

	public View itemLayout;
	
	public TextView desView;
	
}
