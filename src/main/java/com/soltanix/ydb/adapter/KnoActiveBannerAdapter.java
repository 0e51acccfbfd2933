/*
 * Banner adapter for the active tab that hands its context and ad list to BannerAdapter and only
 * changes the height a scaled image gets.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;

import com.jalnetor.zzs.banner.BannerAdapter;
import com.jalnetor.zzs.frame.vo.AdVO;

import java.util.List;

/**
 * 知识热身---活动 tab 滚动条适配器
 * 
 */
public class KnoActiveBannerAdapter extends BannerAdapter {

	public KnoActiveBannerAdapter(Context mcontext, List<AdVO> list) {
		super(mcontext, list);
	}

	/**
	 * 计算bitmap缩放后的高度
	 * @param widthMax
	 * @return
	 */
	@Override
	protected int calculateScaleHeight(int widthMax) {
		// Keeps a 640:221 ratio, so widthMax 1080 gives 1080 / 640 * 221 = 372.9, cut to 372 by
		// the int cast.
		float defaultWidth = 640f;
		float realHeight = 221f;
		return (int)(widthMax / defaultWidth*realHeight);
	}
	
}
