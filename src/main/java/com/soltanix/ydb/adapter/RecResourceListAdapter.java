/*
 * Shows MentorResourceVO items as rows built from the tabbar_item layout. Each row shows a title,
 * a summary, a view count and a logo loaded from the item's image URL, plus a label image that
 * appears only for topic items. The view lookups happen once per inflated view in
 * buildItemViewHolder, and bindDataToView then fills those cached views for each item.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.adapter.ResourceDataViewHolder;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.MentorResourceVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class RecResourceListAdapter extends AbsListAdapter<MentorResourceVO, ResourceDataViewHolder> {

	private Context context;

	public RecResourceListAdapter(Context mcontext, List<MentorResourceVO> list) {
		super(mcontext, list);
		context = mcontext;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.tabbar_item;
	}

	@Override
	protected ResourceDataViewHolder buildItemViewHolder(View convertView) {
		// The views are looked up once here and cached in the holder, so bindDataToView does no
		// findViewById calls when rows are recycled.
		ResourceDataViewHolder resholder = new ResourceDataViewHolder();
		resholder.logoView = (ImageView) convertView.findViewById(R.id.tabbar_item_logo_view);
		resholder.titleView = (TextView) convertView.findViewById(R.id.tabbar_item_title_view);
		resholder.contentView = (TextView) convertView.findViewById(R.id.tabbar_item_content_view);
		resholder.readNumView = (TextView) convertView.findViewById(R.id.tabbar_item_readnum_view);
		resholder.lableView = (ImageView) convertView.findViewById(R.id.tabbar_item_lable_view);
		return resholder;
	}

	@Override
	protected void bindDataToView(MentorResourceVO resourceData, ResourceDataViewHolder resholder) {
		resholder.titleView.setText(resourceData.getTitle());
		resholder.contentView.setText(resourceData.getSummary());
		// Appending "" turns the count into text. Passing an int to setText would make TextView
		// treat it as a string resource id.
		resholder.readNumView.setText(resourceData.getViewUserNum() + "");
		// The visibility is set on every bind, so a recycled row never keeps the label from an
		// earlier topic item. GONE also removes the space the label would take.
		resholder.lableView.setVisibility(((resourceData.getItemType() == ItemTypeEnum.topic) ? View.VISIBLE : View.GONE));
		setImageLoader(resholder.logoView, resourceData.getImageUrl());
	}
}
