/*
 * Shows each search history entry as one row that holds its search key, using the
 * searchkey_history_item layout. buildItemViewHolder looks up the row's text view, and
 * bindDataToView writes the entry's key into it.
 */
package com.jalnetor.zzs.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class SearchHistoryListAdapter extends AbsListAdapter<SearchHistoryVO, SearHistoryViewHolder>{

	public SearchHistoryListAdapter(Context mcontext, List<SearchHistoryVO> list) {
		super(mcontext, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.searchkey_history_item;
	}
	
	@Override
	protected SearHistoryViewHolder buildItemViewHolder(View convertView) {
		SearHistoryViewHolder searcHistoryViewHolder=new SearHistoryViewHolder();
		searcHistoryViewHolder.title_text=(TextView) convertView.findViewById(R.id.searchkey_history_item_text);
		return searcHistoryViewHolder;
	}
	@Override
	protected void bindDataToView(SearchHistoryVO searchHistory,SearHistoryViewHolder holder) {
		holder.title_text.setText(searchHistory.getSearchKey());
	}


	
}
