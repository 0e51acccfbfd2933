/*
 * Binds attachment items to list rows in one of three styles fixed at construction. Video rows
 * show a preview image scaled to the screen width, file rows show an icon chosen by file type, and
 * vote rows show only an icon and a title. AbsListAdapter inflates getItemViewLayout, asks
 * buildItemViewHolder for a holder, and then calls bindDataToView for each item; all three methods
 * branch on the same viewType. A source label set through setSource appears under file and video
 * titles.
 */
package com.jalnetor.zzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class AttachItemAdapter extends
		AbsListAdapter<AttachItemVO, AttachViewHolder> {
	/**
	 * Set once in the constructor; any value other than the three constants inflates the video
	 * layout.
	 */
	private int viewType;
	public static final int ViewType_video = 0;
	public static final int ViewType_file = 1;
	public static final int ViewType_vote = 2;
	private Context mcontext;
	/**
	 * Shared by every instance: loading, empty and failed images all show the same placeholder,
	 * and results are cached in memory and on disk.
	 */
	static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo)
			.showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	/**
	 * Computed once per adapter and reused by every video row.
	 */
	private RelativeLayout.LayoutParams imageParam = null;

	private String source;

	public AttachItemAdapter(Context context, List<AttachItemVO> list,
			int viewType) {
		super(context, null, list, options);
		this.mcontext = context;
		this.viewType = viewType;
		// The context is cast to Activity to read the display metrics, so callers must pass an
		// Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		float density = dm.density;
		imageParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, calculateScaleHeight(screenWidth,
						density));
	}

	@Override
	protected int getItemViewLayout() {
		return viewType == ViewType_file ? R.layout.file_attach_item
				: viewType == ViewType_video ? R.layout.video_attach_item
						: viewType == ViewType_vote ? R.layout.vote_attach_item
								: R.layout.video_attach_item;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private int calculateScaleHeight(int screenWidth, float density) {
		float imageWidth = 312;
		float imageHeight = 212;

		// Removes 10 dp of margin on each side, keeps the 312:212 aspect ratio, then halves the
		// result. For example, width 1080 at density 3 gives (1080 - 60) / 312 * 212 = 693.08,
		// cast to 693, then 693 / 2 = 346 px.
		int scaleHeight = (int) ((screenWidth - 10.0f * density * 2)
				/ imageWidth * imageHeight)/2;
		return scaleHeight;
	}

	@Override
	protected AttachViewHolder buildItemViewHolder(View convertView) {
		AttachViewHolder holder = new AttachViewHolder();
		if (viewType == ViewType_video) {
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.video_attach_item_logo_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_attach_item_title_view);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.video_attach_item_source_view);
			// Only video rows get the fixed height, and FIT_XY stretches the preview to fill it.
			holder.imgView.setLayoutParams(imageParam);
			holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imgView.setAdjustViewBounds(true);
		} else if (viewType == ViewType_file) {
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.file_attach_item_logo_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.file_attach_item_title_view);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.file_attach_item_source_view);
		} else if (viewType == ViewType_vote) {
			
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.voteAttach_logoView);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.voteAttach_title_view);
		}
		return holder;
	}

	@Override
	protected void bindDataToView(AttachItemVO attachItem, AttachViewHolder holder) {

		if (viewType == ViewType_file) {

			holder.titleView.setText(attachItem.getAttachmentName());
			holder.sourceView.setText(getSource());
			// Local icons also go through the image loader, as a resource id string wrapped in the
			// drawable scheme.
			setImageLoader(
					holder.imgView,
					ImageDownloader.Scheme.DRAWABLE.wrap(Integer
							.toString(getResIdByFileType(attachItem
									.getFileType()))));

		} else if (viewType == ViewType_video) {
			// The placeholder is set first so that a recycled row does not show the previous
			// preview while the new one loads.
			holder.imgView.setImageResource(R.drawable.empty_photo);
			holder.titleView.setText(attachItem.getAttachmentName());
			holder.sourceView.setText(getSource());
			setImageLoader(holder.imgView, attachItem.getPreviewImageUrl());

		} else if (viewType == ViewType_vote) {
			setImageLoader(
					holder.imgView,
					ImageDownloader.Scheme.DRAWABLE.wrap(Integer
							.toString(getResIdByFileType(attachItem
									.getFileType()))));
			holder.titleView.setText(attachItem.getAttachmentName());
		}

	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	private int getResIdByFileType(AttachItemVO.AttachFileType fileType) {
		// Any file type not listed below keeps 0.
		int resid = 0;
		switch (fileType) {
		case doc:
			resid = R.drawable.logo_word;
			break;
		case pdf:
			resid = R.drawable.logo_pdf;
			break;
		case excel:
			resid = R.drawable.logo_excel;
			break;
		case ppt:
			resid = R.drawable.logo_ppt;
			break;
		case unknown:
			resid = R.drawable.logo_other;
			break;
		case question:
			resid = R.drawable.logo_vote;
			break;
		default:
			break;
		}
		return resid;

	}

}
