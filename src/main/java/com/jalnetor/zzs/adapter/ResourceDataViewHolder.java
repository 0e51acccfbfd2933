/*
 * Views of a plain resource row; the title view it fills is inherited from BaseViewHolder.
 */
package com.jalnetor.zzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ResourceDataViewHolder extends BaseViewHolder {

	public ImageView logoView;// 标题logo
	public TextView contentView;
	public TextView readNumView;// 阅读数
	public ImageView lableView;// 专题标签是专题页出现
}
