/*
 * Holds the avatar, name, description and summary views of a YdbSearchListAdapter doctor or tutor
 * row.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.adapter.BaseViewHolder;

public class YdbUserInfoViewHolder extends BaseViewHolder {

    ImageView logoView;
    
    TextView titleView;

    TextView desView;

    TextView summaryView;
}
