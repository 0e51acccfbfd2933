/*
 * Plain holder with one public ImageView field, set and read directly by whoever uses it.
 */
package com.soltanix.ydb.adapter;

import android.widget.ImageView;

/***
 * @Description: imageView holder
 */
public class ImageViewHolder {
	public ImageView imageView;
}
