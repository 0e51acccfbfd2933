/*
 * Views of one sliding-menu row; logoView stays null for text-only rows.
 */
package com.jalnetor.zzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SlidingMenuViewHolder {

	ImageView logoView;// 菜单图标
	TextView textView;// 标题名字
}
