/*
 * Holds one banner item's image and caption views for BannerAdapter.
 */
package com.jalnetor.zzs.banner;

import android.widget.ImageView;
import android.widget.TextView;

public class BannerViewHolder {
	/**图片*/
	public ImageView imageview;
	/**文字描述*/
	public TextView textview;
}
