/*
 * Adapts banner AdVO items for an AbsListAdapter-based list, sizing every item image with one
 * LayoutParams worked out once in the constructor. buildItemViewHolder sets up each item's views,
 * and bindDataToView loads the image through Universal Image Loader, adding a scheme for file and
 * drawable sources. When an item has no src, it falls back to the default logo.
 */
package com.jalnetor.zzs.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.AdVO.ImageSourceType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsListAdapter;

public class BannerAdapter extends AbsListAdapter<AdVO,BannerViewHolder> {
	/**
	 * Shared across instances: caches images in memory and on disk and honours EXIF orientation;
	 * used by constructors that take no options.
	 */
	static DisplayImageOptions options =new DisplayImageOptions.Builder()
												.cacheInMemory(true)
												.cacheOnDisk(true)
												.considerExifParams(true) 
												.build();
	
	/**
	 * A single params object shared by every item's ImageView.
	 */
	RelativeLayout.LayoutParams imageParam = null;
	private Context mcontext;
	private int defaultLogoRes = R.drawable.banner_logo_bg;
	
	public BannerAdapter(Context mcontext, List<AdVO> list) {
		this(mcontext,null,list,options);
		this.mcontext=mcontext;
	}
	
	/**
	 * @param mcontext
	 * @param category_listview
	 * @param list
	 * @param options
	 */
	public BannerAdapter(Context mcontext,
			UpFreshListView category_listview, List<AdVO> list,
			DisplayImageOptions options) {
		this(mcontext,category_listview, list,options,null);
	}
	

	 public BannerAdapter(Context mcontext,List<AdVO> list,LayoutParams imageParam) {
		 this(mcontext,null,list,options,imageParam); 
		}
		
	
	/**
	 * @param mcontext
	 * @param category_listview
	 * @param list
	 * @param options
	 * @param imageParam
	 */
	public BannerAdapter(Context mcontext,
			UpFreshListView category_listview, List<AdVO> list,
			DisplayImageOptions options,LayoutParams imageParam) {
		super(mcontext, category_listview, list, options);
		
		// With no params given, width is the screen width and height follows the banner ratio;
		// this cast requires an Activity context.
		if (imageParam==null) {
			int bannerWidth = ((Activity)mcontext).getWindowManager().getDefaultDisplay().getWidth();
			int width = bannerWidth;
			int height = calculateScaleHeight(bannerWidth);
			imageParam=new LayoutParams(width, height);
		}
		this.imageParam=imageParam;
	}
	
	/***
	 * 计算高度的比例
	 * @param bannerWidth
	 * @return
	 */
	protected int calculateScaleHeight(int bannerWidth) {
		float baseWidth=720;
		float baseHeight=271;
		// Keeps a 720:271 ratio, truncated by the int cast: a width of 1080 gives 1080/720*271 =
		// 406.5, stored as 406.
		int height = (int) (bannerWidth/baseWidth*baseHeight);
		return height;
	}
	
	@Override
	protected int getItemViewLayout() {
		return R.layout.banner_gallery_item;
	}
	@Override
	protected BannerViewHolder buildItemViewHolder(View convertView) {
		BannerViewHolder holder=new BannerViewHolder();
		holder.imageview=(ImageView) convertView.findViewById(R.id.banner_gallery_item_imageview);
		holder.imageview.setLayoutParams(imageParam);
		holder.imageview.setScaleType(ScaleType.FIT_XY);
		holder.imageview.setAdjustViewBounds(true);
		// The default logo shows until the loader replaces it.
		holder.imageview.setImageResource(this.getDefaultLogoRes());
		holder.textview=(TextView) convertView.findViewById(R.id.banner_gallery_item_textview);
		return holder;
	}
	@Override
	protected void bindDataToView(AdVO banner, BannerViewHolder holder) {
		if (banner!=null) {
			ImageSourceType sourceType = banner.getImageSourceType();
			String picUrl = banner.getSrc();
			if (picUrl!=null) {
				
				// A null or web type loads the URL as is, and file and res are wrapped; any other
				// type loads nothing and leaves the current image in place.
				if (sourceType!=null&&!ImageSourceType.web.equals(sourceType)) {
					if (ImageSourceType.file.equals(sourceType)) {
						picUrl=Scheme.FILE.wrap(picUrl);
						ImageLoader.getInstance().displayImage(picUrl, holder.imageview);
					}else if(ImageSourceType.res.equals(sourceType)){
						picUrl=Scheme.DRAWABLE.wrap(picUrl);
						ImageLoader.getInstance().displayImage(picUrl, holder.imageview);
					}
				}else{
					 ImageLoader.getInstance().displayImage(picUrl, holder.imageview);
				}
			}else{
				// Resets recycled views so they do not keep an earlier item's image.
				holder.imageview.setImageResource(this.getDefaultLogoRes());
			}
			String adImgName = banner.getTitle();
			holder.textview.setText(adImgName);
			// The title is set but always hidden.
			holder.textview.setVisibility(View.GONE);
		}
	}
	public int getDefaultLogoRes() {
		return defaultLogoRes;
	}
	/**
	 * Affects only holders built or bound after the change.
	 */
	public void setDefaultLogoRes(int defaultLogoRes) {
		this.defaultLogoRes = defaultLogoRes;
	}

}
