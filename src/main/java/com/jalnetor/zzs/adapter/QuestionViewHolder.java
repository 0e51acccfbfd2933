/*
 * Holds a question row's views: logo, delete button, parameter area, summary, time and join-count
 * texts, and the time area.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionViewHolder extends BaseViewHolder {

	/** 提问列表项 */
	public ImageView logoView;
	public View deleteBtn;
	public View paramLayout;
	public TextView summaryView;
	public TextView timeView;
	public TextView joinNumView;	
	public View timeLayout;
	
}
