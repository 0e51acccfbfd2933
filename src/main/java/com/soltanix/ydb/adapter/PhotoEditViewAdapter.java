/*
 * Shows PhotoDataVO items in a HorizontalListView as ImageEditViewLayout cells, and each bind
 * gives the cell a new watcher. Deleting a photo removes it from the list passed to the
 * constructor and refreshes. The overridden notifyDataSetChanged then hides the strip when the
 * list is empty. Tapping add opens the image browser on that one photo's path, ignoring rapid
 * repeated taps.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.PhotoDataVO;
import com.soltanix.ydb.widget.ImageEditViewLayout;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.widgets.HorizontalListView;

public class PhotoEditViewAdapter extends BaseAdapter{

	private Context mcontext;
	/**
	 * This is the caller's list object, so deletions made here also change the caller's list.
	 */
	private List<PhotoDataVO> mlist;
	
	private HorizontalListView photoGridView;
	
	public PhotoEditViewAdapter(Context context, HorizontalListView photoGridView, List<PhotoDataVO> list) {
		this.mcontext = context;
		this.mlist = list;
		this.photoGridView = photoGridView;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}
	
	@Override
	public PhotoDataVO getItem(int position) {
		return mlist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id comes from the item's own index field, not from its position.
		return mlist.get(position).index;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Hides the whole strip when no photos remain and shows it again once one is added;
		// nothing happens if no list view was given.
		if(photoGridView != null) {
			photoGridView.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells are created only when there is no recycled view to reuse.
		if(convertView == null) {
			convertView = new ImageEditViewLayout(mcontext);
		}
		ImageEditViewLayout view = (ImageEditViewLayout) convertView;
		// The watcher is set on every bind so a recycled cell reports on the data it now shows.
		view.setWatcher(getwatcher());
		view.setData(mlist.get(position));
		
		return convertView;
	}
	
	private ImageEditViewLayout.ViewPointImageEditWatcher getwatcher() {
		return new ImageEditViewLayout.ViewPointImageEditWatcher(){

			@Override
			public void onImageDelete(ImageEditViewLayout view, PhotoDataVO imageData) {
				// Removes the photo by equals, then refreshes, which may also hide the strip.
				mlist.remove(imageData);
				notifyDataSetChanged();
			}

			@Override
			public void onImageAdd(ImageEditViewLayout view, PhotoDataVO imageData) {
				if (!ClickUtil.isFastDoubleClick()) {
					List<ImageBrowserVO> imageList = new ArrayList<ImageBrowserVO>();
					ImageBrowserVO	imageBrowser = new ImageBrowserVO();
					imageBrowser.setPicUrl(imageData.path);
					imageList.add(imageBrowser);
					// Opens the browser at index 0 of a one-image list; the cast requires the
					// context to be an Activity.
					YdbIntentUtils.intentToImageBrowseAct((Activity)mcontext, imageList, 0);
				}
			}
			
		};
	}
}
