/*
 * Binds attachment items to waterfall grid cells that share one layout; each cell shows an image,
 * its name and a common source label. The constructor reads the screen width and density once. At
 * bind time each image gets a height from the half-screen width and the item's scale, and then the
 * preview image loads with placeholder options shared by all instances.
 */
package com.jalnetor.zzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

/**
 * waterfall list
 */
public class WaterfallAdapter extends AbsListAdapter<AttachItemVO, AttachViewHolder> {

	private int screenWidth = 0;

	private float density = 1;

	private String source;

	/**
	 * Shared by every instance. The empty_photo drawable stands in while loading, for an empty URL
	 * and on failure. Images are cached in memory and on disk, with EXIF orientation applied.
	 */
	static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();

	public WaterfallAdapter(Context mcontext, List<AttachItemVO> list) {
		// No list view is passed to the base class; the options above drive image loading.
		super(mcontext, null, list, options);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		density = dm.density;

	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.waterfall_image_item;
	}

	@Override
	protected AttachViewHolder buildItemViewHolder(View convertView) {
		AttachViewHolder holder = new AttachViewHolder();
		holder.imgView = (ImageView) convertView.findViewById(R.id.waterfall_image_item_logo_view);

		// This size is only initial; bindDataToView replaces it with the item's computed height.
		holder.imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		holder.titleView = (TextView) convertView.findViewById(R.id.waterfall_image_item_title_view);
		holder.sourceView = (TextView) convertView.findViewById(R.id.waterfall_image_item_source_view);
		return holder;
	}

	@Override
	protected void bindDataToView(AttachItemVO attachItem, AttachViewHolder holder) {
		holder.titleView.setText(attachItem.getAttachmentName());
		holder.imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getViewHeight(attachItem.getScale())));
		// Every cell shows the same source text, which is null until setSource is called.
		holder.sourceView.setText(getSource());
		setImageLoader(holder.imgView, getMPreviewImageUrl(attachItem.getPreviewImageUrl())); 
	}

	private String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	// 半屏宽减去两侧边距后按图片比例计算高度
	private int getViewHeight(float scale) {
		// Half the screen width, using integer division, minus 7 dp on each side, divided by the
		// width-to-height scale. For 1080 px at density 3: 540 − 42 = 498, and a scale of 0.75
		// gives 664.
		return (int) ((screenWidth / 2 - 7.0f * density * 2) / scale);
	}

	private String getMPreviewImageUrl(String previewImageUrl) {
		// Returns the URL unchanged, so the image loader gets the preview URL as stored.
		return previewImageUrl;
	}
}
