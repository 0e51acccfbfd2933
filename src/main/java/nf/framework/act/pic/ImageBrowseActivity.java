/*
 * Shows a list of pictures passed in the launching intent, one per page in a ViewPager, starting
 * at a requested index. onCreate reads the extras, clamps the index and wires the pager. Each page
 * change calls showPageInfo, which writes the "n/total" title and decides whether the description
 * bar shows. A tap on any picture calls toggleBars, which flips isBarShown, a flag that
 * showPageInfo also reads. When a picture finishes loading, the adapter records its local file in
 * the picture's picPath.
 */
package nf.framework.act.pic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;

/**
 * 图片浏览: the pictures of the "wallPaperList" extra (a list of ImageBrowserVO) one per page,
 * starting at the "pageIndex" extra. The title shows the position (2/5), the description of the
 * picture shows at the bottom, and a tap on the picture hides or shows both bars.
 */
public class ImageBrowseActivity extends AbsBaseActivity implements ViewPager.OnPageChangeListener {

	public static final String INTENT_LIST = "wallPaperList";
	public static final String INTENT_INDEX = "pageIndex";

	protected List<ImageBrowserVO> wallPaperList;
	protected ViewPager viewPager;
	private View desLayout;
	private TextView desTxt;
	/**
	 * Read by showPageInfo, so a page change while the bars are hidden keeps the description
	 * hidden.
	 */
	private boolean isBarShown = true;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = LayoutInflater.from(this).inflate(R.layout.imagebrowser_main, mainlayout, false);
		mainlayout.addView(mainView);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);

		// A missing extra becomes an empty list, so the adapter count is 0 and later calls need no
		// null checks.
		wallPaperList = (List<ImageBrowserVO>) getIntent().getSerializableExtra(INTENT_LIST);
		if (wallPaperList == null) {
			wallPaperList = new ArrayList<ImageBrowserVO>();
		}
		int pageIndex = getIntent().getIntExtra(INTENT_INDEX, 0);
		// Clamps into range: index 7 with 5 pictures gives 4. With an empty list, min(7, -1) is -1
		// and max(0, -1) gives 0.
		pageIndex = Math.max(0, Math.min(pageIndex, wallPaperList.size() - 1));

		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		desLayout = findViewById(R.id.imagebrowser_main_des_layout);
		desTxt = (TextView) findViewById(R.id.imagebrowser_main_des_txt);
		viewPager = (ViewPager) findViewById(R.id.imagebrowser_main_viewpager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(pageIndex);
		// Called directly so the starting page gets its title and description even when the pager
		// dispatches no page change, as for index 0.
		showPageInfo(pageIndex);
	}

	/** The picture shown, or null with no pictures. */
	public ImageBrowserVO getCurrentShowImageVO() {
		int position = viewPager.getCurrentItem();
		// The range check covers the empty list, where the pager still reports item 0.
		return position >= 0 && position < wallPaperList.size() ? wallPaperList.get(position) : null;
	}

	private void showPageInfo(int position) {
		if (wallPaperList.isEmpty()) {
			top_textview.setText(null);
			desLayout.setVisibility(View.GONE);
			return;
		}
		// Position is zero-based: position 1 of 5 pictures shows "2/5".
		top_textview.setText((position + 1) + "/" + wallPaperList.size());
		ImageBrowserVO image = wallPaperList.get(position);
		// Falls back to the item name when the description is null or empty.
		String description = !TextUtils.isEmpty(image.getDescription()) ? image.getDescription() : image.getItemName();
		desTxt.setText(description);
		desLayout.setVisibility(isBarShown && !TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
	}

	/** Hides the navigation bar and the description, or shows them again. */
	private void toggleBars() {
		isBarShown = !isBarShown;
		if (isBarShown) {
			navigationBarLayout.setVisibility(View.VISIBLE);
			navigationBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagebrowser_topview_enter));
			// Re-runs showPageInfo so the description bar gets its right visibility before
			// deciding whether to animate it in.
			showPageInfo(viewPager.getCurrentItem());
			if (desLayout.getVisibility() == View.VISIBLE) {
				desLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagebrowser_bottomview_enter));
			}
		} else {
			// The exit animation starts before the view goes GONE, so the slide-out still plays.
			navigationBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagebrowser_topview_exit));
			navigationBarLayout.setVisibility(View.GONE);
			// Only a visible bar is animated; a page with no text already keeps it GONE.
			if (desLayout.getVisibility() == View.VISIBLE) {
				desLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagebrowser_bottomview_exit));
				desLayout.setVisibility(View.GONE);
			}
		}
	}

	/** Local paths are loaded as files; web addresses as they are. */
	private static String toImageUri(String picUrl) {
		if (picUrl != null && picUrl.startsWith("/")) {
			return "file://" + picUrl;
		}
		return picUrl;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		showPageInfo(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return wallPaperList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with attachToRoot false and added by hand below, so the same view can be
			// returned as the page key.
			View page = LayoutInflater.from(ImageBrowseActivity.this).inflate(R.layout.wallpaper_browse_layout,
					container, false);
			ImageView imageView = (ImageView) page.findViewById(R.id.wallpaper_image_layout_image);
			final ProgressBar loadingView = (ProgressBar) page.findViewById(R.id.wallpaper_image_layout_loading);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleBars();
				}
			});
			// Final so the load listener can write picPath onto this same list entry.
			final ImageBrowserVO image = wallPaperList.get(position);
			ImageLoader.getInstance().displayImage(toImageUri(image.getPicUrl()), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loadingView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loadingView.setVisibility(View.GONE);
							// The saved file is what "save to album" copies.
							if (image.getPicUrl() != null && image.getPicUrl().startsWith("/")) {
								image.setPicPath(image.getPicUrl());
							} else {
								File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
								if (file != null) {
									image.setPicPath(file.getAbsolutePath());
								}
							}
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key, and
			// destroyItem removes that same view.
			return view == object;
		}
	}
}
