/*
 * Holds the view references of one circle message row, so a list adapter can fill them without
 * looking each view up again.
 */
package com.soltanix.ydb.act.staff;

import android.widget.ImageView;
import android.widget.TextView;

import nf.framework.expand.widgets.UnScrollGridView;

public class StaffGroupInfoViewHolder {
    public ImageView logoView;
    public TextView nameView;
    public TextView hospticalView;
    public TextView timeView;
    public TextView summaryView;
    public TextView commentView;
    public TextView zanView;
    
    public UnScrollGridView gridView;
    
}
