/*
 * Holds the favourite row's views, adding to the shared resource fields the read-count area, swipe
 * container, content and action areas, and delete button.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

public class MyFavViewHolder extends ResourceDataViewHolder {
	/* 阅读数量 */
	public View readNumLayout;
	/* 滑动页面 */
	public HorizontalScrollView hSView;
	/* 内容页面 */
	public View contentViewGrop;
	/* 滑动后出现的操作 */
	public View actionViewGrop;
	/* 删除按钮 */
	public ImageButton deleteBtn;
}
