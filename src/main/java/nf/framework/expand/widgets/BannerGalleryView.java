package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * Banner strip: a Gallery of banner images with a {@link PagerControl} along its bottom that
 * shows which banner is on screen. Callers call notifyPagerControler after the banner list
 * changes.
 */
@SuppressWarnings("deprecation")
public class BannerGalleryView extends FrameLayout {

	private Gallery imggallery;
	private PagerControl pagercontrol;
	private SpinnerAdapter adapter;
	private OnBannerItemClickListener onBannerItemClickListener;

	/** Click on a banner; position indexes the adapter's list. */
	public interface OnBannerItemClickListener {

		public void onBannerItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public BannerGalleryView(Context context) {
		super(context);
		init(context);
	}

	public BannerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BannerGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		imggallery = new Gallery(context);
		imggallery.setSpacing(0);
		imggallery.setUnselectedAlpha(1f);
		imggallery.setFadingEdgeLength(0);
		addView(imggallery, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		pagercontrol = new PagerControl(context);
		int margin = dip(8);
		LayoutParams params = new LayoutParams(dip(80), dip(4), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = margin;
		addView(pagercontrol, params);

		imggallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				pagercontrol.setCurrentPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		imggallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onBannerItemClickListener != null) {
					onBannerItemClickListener.onBannerItemClick(parent, view, position, id);
				}
			}
		});
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		imggallery.setAdapter(adapter);
	}

	/** Sets the listener called when a banner is clicked. */
	public void OnBannerItemClickListener(OnBannerItemClickListener listener) {
		this.onBannerItemClickListener = listener;
	}

	/**
	 * Brings the indicator in line with the adapter: one segment per banner, the selected one
	 * highlighted. It is hidden while there is at most one banner.
	 */
	public void notifyPagerControler() {
		int count = adapter == null ? 0 : adapter.getCount();
		pagercontrol.setNumPages(count);
		int selected = imggallery.getSelectedItemPosition();
		pagercontrol.setCurrentPage(selected >= 0 && selected < count ? selected : 0);
		pagercontrol.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
	}

	public Gallery getImggallery() {
		return imggallery;
	}

	public PagerControl getPagercontrol() {
		return pagercontrol;
	}
}
