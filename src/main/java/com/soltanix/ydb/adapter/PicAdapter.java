/*
 * Binds a list of image location strings to item views and sizes each image by how many items the
 * list holds. A list with several items gets small square thumbnails, and a list with one item
 * gets a single wider image. http(s) strings are loaded from the network, and any other string is
 * loaded as a local file path. The overridden hooks supply the item layout, look up the image view
 * once per inflated view, and fill it for each string.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.android.DensityUtil;
import nf.framework.fragment.AbsListAdapter;

public class PicAdapter extends AbsListAdapter<String, ImageViewHolder> {
	
	/**
	 * Kept so bindDataToView can convert dp sizes into pixels for the current display.
	 */
	private Context mcontext;
	
	public PicAdapter(Context mcontext, List<String> list) {
		super(mcontext, list);
		this.mcontext = mcontext;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.pic_item;
	}

	@Override
	protected ImageViewHolder buildItemViewHolder(View convertView) {
		ImageViewHolder viewholder = new ImageViewHolder();
		viewholder.imageView = (ImageView) convertView.findViewById(R.id.pic_item_imageview);
		return viewholder;
	}
	
	/**
	 * Returns the adapter's own backing list rather than a copy, so changes made through it change
	 * what the adapter shows.
	 */
	public List<String> getList() {
		return this.mList;
	}

	@Override
	protected void bindDataToView(final String imageUrl,
			final ImageViewHolder holder) {
		// With more than one item, every image becomes a fixed 74 dp square. With exactly one
		// item, the width is 180 dp, the height wraps the content, and the max height is twice
		// that width, so the image is never more than twice as tall as it is wide. The params are
		// reset on every bind, so a recycled view always takes the size that fits the current
		// count.
		if(getCount() > 1){
			int imaegSize = DensityUtil.dip2px(mcontext, 74);
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imaegSize, imaegSize));
		}else{
			int imageWeight = DensityUtil.dip2px(mcontext,180);
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWeight, LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.imageView.setMaxHeight(imageWeight*2);
		}
		// URLUtil.isNetworkUrl is true only for http and https strings, and only those take the
		// listener path that checks for recycled views.
		if (URLUtil.isNetworkUrl(imageUrl)) {
			this.setImageLoader(holder.imageView, imageUrl,new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// 处理 circleView 因为重用导致加载图片加载不正确的问题
							if (imageUri.equals(imageUrl)) {
								holder.imageView.setImageBitmap(loadedImage);
							}
						}
					});
		} else {
			this.setImageLoader(holder.imageView, ImageDownloader.Scheme.FILE.wrap(imageUrl));
		}
	}
	private View.OnClickListener onPicClickListener(final int position, final List<String> mList) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ClickUtil.isFastDoubleClick()){
					List<ImageBrowserVO> data = new ArrayList<ImageBrowserVO>();
					for (String string : mList) {
						ImageBrowserVO imageBrowser = new ImageBrowserVO() ;
						imageBrowser.setPicUrl(string);
						data.add(imageBrowser);
					}
					YdbIntentUtils.intentToImageBrowseAct((Activity)mcontext, data, position);
					return;
				}
				
			}
		};
	}
}
