/*
 * Turns each ActiveDataVO into a list row for the active tab. getItemViewLayout names the
 * kno_active_list_item layout, buildItemViewHolder looks up its title, logo and summary views once
 * per row view, and bindDataToView fills those views from one item. All three are overrides of the
 * AbsListAdapter base, which calls them and supplies setImageLoader.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.adapter.ActiveDataViewHolder;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

/**
 * 知识热身---活动   列表adapter
 */
public class KnoActiveListAdapter extends AbsListAdapter<ActiveDataVO,ActiveDataViewHolder> {

	
	public KnoActiveListAdapter(Context mcontext, ListView listView, List<ActiveDataVO> list) {
		super(mcontext,listView,list);
	}

	
	@Override
	protected int getItemViewLayout() {
		return R.layout.kno_active_list_item;
	}


	@Override
	protected ActiveDataViewHolder buildItemViewHolder(View convertView) {
		// All three ids must exist in kno_active_list_item, because findViewById returns null for
		// a missing id and the setText calls in bindDataToView would then throw.
		ActiveDataViewHolder viewHolder = new ActiveDataViewHolder();
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.kno_active_list_title_view);
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.kno_active_list_item_logo_view);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.kno_active_list_summary_view);
		return viewHolder;
	}
	

	@Override
	protected void bindDataToView(ActiveDataVO activeData, ActiveDataViewHolder holder) {
		
		holder.titleView.setText(activeData.getTitle());
		holder.summaryView.setText(activeData.getSummary());
		// The logo goes through the base class's setImageLoader with the item's image URL instead
		// of being set on the ImageView directly.
		setImageLoader(holder.logoView, activeData.getImageUrl());

	}

	
	
}
