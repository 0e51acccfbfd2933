/*
 * Shows online courses as rows with an image, title, summary and a viewer count; a count of 12
 * gives "12人浏览". A label image appears only for items whose type is topic. The adapter keeps no
 * state beyond what it passes to the base adapter.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.soltanix.ydb.R;
import com.soltanix.ydb.vo.OnLineCourseVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

/**
 * 课程列表
 * 
 */
public class CourseListAdapter extends AbsListAdapter<OnLineCourseVO, CourseViewHolder> {

	public CourseListAdapter(Context mcontext, ListView mlistview, List<OnLineCourseVO> list) {
		super(mcontext, mlistview, list);
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.course_item;
	}

	@Override
	protected CourseViewHolder buildItemViewHolder(View convertView) {
		CourseViewHolder viewHolder = new CourseViewHolder();
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.course_item_logo_view);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.course_item_title_view);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.course_item_summary_view);
		viewHolder.paramView = (TextView) convertView.findViewById(R.id.course_item_param_view);
		viewHolder.lableView = (ImageView) convertView.findViewById(R.id.course_item_lable_view);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(OnLineCourseVO onLineCourse, CourseViewHolder viewHolder) {

		viewHolder.titleView.setText(onLineCourse.getTitle());
		viewHolder.summaryView.setText(onLineCourse.getSummary());
		viewHolder.paramView.setText(onLineCourse.getViewUserNum() + "人浏览");

		// Visibility is set in both cases, so a reused row from a topic item does not keep its
		// label.
		viewHolder.lableView.setVisibility(onLineCourse.getItemType() == ItemTypeEnum.topic ? View.VISIBLE : View.GONE);

		// The course image URL goes to the inherited loader; no placeholder is set here.
		setImageLoader(viewHolder.logoView, onLineCourse.getImageUrl());

	}

}
