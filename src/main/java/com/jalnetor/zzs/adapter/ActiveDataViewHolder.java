/*
 * Holds the views of one active-item row (logo, time, address, summary, join and favourite counts,
 * and a delete button) so they can be reused.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActiveDataViewHolder extends BaseViewHolder{ 

	public ImageView logoView;
	
	public TextView timeView;
	
	public TextView addressView;
	
	public TextView summaryView;
	
	public TextView joinNumView;
	
	public TextView favNumView;
	
	public View timeLayout;
	
	public View addressLayout;
	
	public View paramLayout;

	public View deleteBtn;
	
}
