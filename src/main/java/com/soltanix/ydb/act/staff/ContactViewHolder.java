/*
 * Plain holder for one contact row's name, description, header, action button and logo views.
 */
package com.soltanix.ydb.act.staff;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder
{
	/**
	 * 名字
	 */
	TextView nameView;

	/**
	 * 描述
	 */
	TextView desView;

	/**
	 * 头标签
	 */
	TextView headerView;

	/**
	 * 按钮
	 */
	TextView actionView;

	/**
	 * logo
	 */
	ImageView logoView;
}
