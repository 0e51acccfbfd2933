/*
 * Lists a user's experience entries, showing hospital, experience text and time, in a read-only
 * mode or an edit mode fixed when the adapter is built. The isEditModle flag drives layout choice,
 * view lookup and binding together. In edit mode a holder has editBtnView but no topLineView, and
 * in read mode the reverse. Edit-mode clicks reach the caller's OnExpEditBtnClickListener with the
 * row position and its entry. Read mode hides the top line on the first row only.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.UserExperienceVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class UserExperienceListAdapter extends AbsListAdapter<UserExperienceVO, UserExpDataViewHolder> {
	
	/**
	 * Defaults to read mode, so the two-argument constructor gives a read-only list with no click
	 * listener.
	 */
	private boolean isEditModle = false;
	private OnExpEditBtnClickListener onBtnClickListener;
	
	public UserExperienceListAdapter(Context mcontext, List<UserExperienceVO> list) {
		super(mcontext, list);
	}
	
	public UserExperienceListAdapter(Context mcontext, List<UserExperienceVO> list, boolean isEditModle, OnExpEditBtnClickListener onBtnClickListener) {
		super(mcontext, list);
		this.isEditModle = isEditModle;
		this.onBtnClickListener = onBtnClickListener;
	}

	@Override
	protected int getItemViewLayout() {
		return isEditModle?R.layout.user_exper_edit_item:R.layout.user_exper_item;
	}

	@Override
	protected UserExpDataViewHolder buildItemViewHolder(View convertView) {
		UserExpDataViewHolder resholder = new UserExpDataViewHolder();
		resholder.titleView = (TextView) convertView.findViewById(R.id.user_exp_item_title_view);
		resholder.desView = (TextView) convertView.findViewById(R.id.user_exp_item_des_view);
		resholder.timeView = (TextView) convertView.findViewById(R.id.user_exp_item_time_view);
		if (isEditModle) {
			resholder.editBtnView = convertView.findViewById(R.id.user_exper_edit_item_edit_btn);
		}else {
			resholder.topLineView = convertView.findViewById(R.id.user_exper_item_TopLine);
		}
		return resholder;
	}

	@Override
	protected void bindDataToView(UserExperienceVO userExperience,
			UserExpDataViewHolder holder) {
		holder.titleView.setText(userExperience.getHospital());
		holder.desView.setText(userExperience.getExperience());
		holder.timeView.setText(userExperience.getOccurrenceTime());
		if (isEditModle) {
			// A new listener is made on each bind and captures this row's position and entry, so a
			// recycled button reports the row it now shows.
			holder.editBtnView.setOnClickListener(onBtnClickListener(getCurrentPosition(),userExperience));
		}else {
			// Only position 0 hides the line. For example, rows 1, 2 and 3 show it, so the lines
			// appear only between entries.
			holder.topLineView.setVisibility((getCurrentPosition()!=0)?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * 经历编辑按钮监听
	 */
	private View.OnClickListener onBtnClickListener(final int position, final UserExperienceVO userExperience) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode with a null listener, clicks are ignored instead of throwing.
				if (onBtnClickListener != null) {
					onBtnClickListener.onExpEditBtnClicked(position, userExperience);
				}
			}
									
		};
	}
	
	/**
	 * 经历编辑按钮监听接口
	 */
	public interface OnExpEditBtnClickListener {
		/**
		 * Receives the position captured at bind time and the entry bound to that row.
		 */
		void onExpEditBtnClicked(int position, UserExperienceVO userExperience);
	}
}
