/*
 * Banner adapter for the ytjj tab that passes its context and ad list to BannerAdapter and only
 * overrides the scaled image height.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;

import com.jalnetor.zzs.banner.BannerAdapter;
import com.jalnetor.zzs.frame.vo.AdVO;

import java.util.List;

/**
 * 知识热身---ytjj tab滚动条适配器
 * 
 */
public class KnoYtjjBannerAdapter extends BannerAdapter {

	public KnoYtjjBannerAdapter(Context mcontext, List<AdVO> list) {
		super(mcontext, list);
	}

	/**
	 * 计算bitmap缩放后的高度
	 * @param widthMax
	 * @return
	 */
	@Override
	protected int calculateScaleHeight(int widthMax) {
		// Keeps a 640:301 ratio, so widthMax 720 gives 720 / 640 * 301 = 338.6, cut to 338.
		float defaultWidth = 640f;
		float realHeight = 301f;
		return (int)(widthMax / defaultWidth*realHeight);
	}
	
}
