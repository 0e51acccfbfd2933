/*
 * Binds notes to note_item rows, showing each note's text and creation time, and shows a date
 * header above a row when its day differs from the previous item's day. The header check uses the
 * base adapter's getCurrentPosition and getItem, so it relies on that position matching the note
 * being bound. A long press on a row opens one shared popup menu loaded with that note's text.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltanix.ydb.NoteMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.NoteVO;

import java.util.Date;
import java.util.List;

import nf.framework.core.util.DateUtils;
import nf.framework.expand.popup.PopupWindows;
import nf.framework.fragment.AbsListAdapter;

public class NoteAdapter extends AbsListAdapter<NoteVO, NoteViewHolder>{
	
	/**
	 * A single popup is created per adapter and reused by every row.
	 */
	private NoteMenuPop noteMenuPop;
	
	public NoteAdapter(Context mcontext, List<NoteVO> list) {
		super(mcontext, list);
		noteMenuPop = new NoteMenuPop(mcontext);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.note_item;
	}

	@Override
	protected NoteViewHolder buildItemViewHolder(View convertView) {
		NoteViewHolder viewHolder = new NoteViewHolder();
		
		viewHolder.layout = convertView.findViewById(R.id.note_item_layout);
		viewHolder.timestampView = (TextView)convertView.findViewById(R.id.note_item_timestamp);
		viewHolder.titleView = (TextView)convertView.findViewById(R.id.note_item_title_view);
		viewHolder.paramView = (TextView)convertView.findViewById(R.id.note_item_param_view);
		
		return viewHolder;
	}

	@Override
	protected void bindDataToView(NoteVO note, NoteViewHolder holder) {
		holder.layout.setOnLongClickListener(onLongClickListener(holder.titleView, note.getContent()));
		
		holder.titleView.setText(note.getContent());
		holder.paramView.setText(note.getCreateAt());
		// 与上一条不在同一天内时显示日期
		if(note.getCreateAt() != null && (getCurrentPosition() == 0 || !dayOf(note.getCreateAt()).equals(dayOf(getItem(getCurrentPosition()-1).getCreateAt())))) {
			Date date = DateUtils.parse(note.getCreateAt());
			String currDate = DateUtils.unixTimestampToDate(date.getTime(), "yyyy-MM-dd");
			holder.timestampView.setText(currDate);
			holder.timestampView.setVisibility(View.VISIBLE);
		} else {
			holder.timestampView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the yyyy-MM-dd day of a creation time, or null when there is none, so the header
	 * check can compare days while ignoring the time of day.
	 */
	private String dayOf(String createAt) {
		if(createAt == null) {
			return null;
		}
		return DateUtils.unixTimestampToDate(DateUtils.parse(createAt).getTime(), "yyyy-MM-dd");
	}
	
	// 长按事件
	private View.OnLongClickListener onLongClickListener(final TextView textView, final String text) {
		return new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The popup is reused only when it is not already showing; returning true consumes
				// the long press either way.
				if(noteMenuPop != null && !noteMenuPop.isShowing()) {
					noteMenuPop.setContent(text);
					noteMenuPop.show(textView, PopupWindows.DirectionEnum.Up);
				}
				return true;
			}
		};
	}

}
