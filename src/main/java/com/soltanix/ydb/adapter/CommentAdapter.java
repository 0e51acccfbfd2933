/*
 * Binds each comment to a row showing the author's name and hospital, a friendly posting time, and
 * either text or an image. The avatar shows the author's head image or a sex-based drawable, and
 * tapping it opens the author's zone page through the held activity. For comments of type "image",
 * the content is treated as the single image URL and goes to the grid instead of the text view.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.ZZSManager;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.CommentVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.core.util.DateUtils;
import nf.framework.expand.widgets.UnScrollGridView;
import nf.framework.fragment.AbsListAdapter;

/**
 * 评论adapter
 * 
 */
public class CommentAdapter extends AbsListAdapter<CommentVO, CommentViewHolder> {

	private Activity mActivity;

	public CommentAdapter(Activity mcontext, ListView mlistview, List<CommentVO> list) {
		super(mcontext, mlistview, list);
		mActivity = mcontext;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.comment_item;
	}

	@Override
	protected CommentViewHolder buildItemViewHolder(View convertView) {
		CommentViewHolder viewHolder = new CommentViewHolder();
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.comment_item_logo_view);
		viewHolder.paramView = (TextView) convertView.findViewById(R.id.comment_item_param_view);
		viewHolder.timeView = (TextView) convertView.findViewById(R.id.comment_item_time_view);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.comment_item_summary_view);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.comment_item_title_view);
		viewHolder.gridView = (UnScrollGridView) convertView.findViewById(R.id.unscroll_gridview);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(final CommentVO comment, CommentViewHolder viewHolder) {
		viewHolder.titleView.setText(comment.getUser().getTrueName());
		viewHolder.paramView.setText(comment.getUser().getHospital());
		viewHolder.timeView.setText(DateUtils.friendly_time(comment.getCreateAt()));
		viewHolder.summaryView.setText(comment.getContent());
		// The default image is set before setLogoView replaces it, so a reused row starts from a
		// neutral avatar.
		viewHolder.logoView.setImageResource(R.drawable.user_logo);
		setLogoView(viewHolder.logoView, comment.getUser());
		// Exact match on "image": the content is shown as a one-element image grid and the text is
		// hidden. Any other type, including null, shows the content as text and hides the grid.
		// Both branches set both visibilities because rows are reused.
		if ("image".equals(comment.getType())) {
			viewHolder.summaryView.setVisibility(View.GONE);
			viewHolder.gridView.setVisibility(View.VISIBLE);
			YdbManager.showGridView(viewHolder.gridView, new String[] { comment.getContent() }, comment);
		} else {
			viewHolder.summaryView.setText(comment.getContent());
			viewHolder.summaryView.setVisibility(View.VISIBLE);
			viewHolder.gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * userInfo must not be null, since its fields are read directly. A listener is attached on
	 * every call, so a reused row's avatar opens the page of its current author.
	 */
	private void setLogoView(ImageView imageView, YdbUserInfoVO userInfo) {

		String picUrl = userInfo.getHeadImg();
		if (!TextUtils.isEmpty(picUrl)) {
			setCircleImageLoader(imageView, picUrl);
		} else {
			imageView.setImageResource(ZZSManager.getSexResId(userInfo.getSexType()));
		}
		imageView.setOnClickListener(getOnClickListener(userInfo));
	}

	private View.OnClickListener getOnClickListener(final YdbUserInfoVO userInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StaffInfoVO staffInfo = new StaffInfoVO();
				staffInfo.setDoctor(userInfo);
				YdbIntentUtils.intentToUserZoneAct(mActivity, staffInfo);
			}
		};
	}
}
