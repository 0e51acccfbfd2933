/*
 * Renders each consultation transfer as a list row: a title built by AidTransferUtils from the
 * version flag, an avatar for one party of the transfer, the content cut to four lines, a friendly
 * creation time and an image grid. buildItemViewHolder looks up the row's views and bindDataToView
 * fills them for each item. Tapping an avatar opens that user's zone page through the stored
 * activity.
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
import com.soltanix.ydb.act.aidtransfer.AidTransferUtils;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.core.util.DateUtils;
import nf.framework.expand.widgets.UnScrollGridView;
import nf.framework.fragment.AbsListAdapter;

/**
 * 会诊列表
 * 
 */
public class AidTransferListAdapter extends AbsListAdapter<AidTransferVO, AidTransferViewHolder> {
	/**
	 * Chooses whose avatar a row shows: the transfer's user when true, its toUser when false. The
	 * same flag is passed to the title formatter.
	 */
	private boolean isMentorVersion = false;
	private Activity mActivity;
	public AidTransferListAdapter(Activity mActivity,ListView mlistview, List<AidTransferVO> list, boolean isMentorVersion_) {
		super(mActivity, mlistview, list);
		this.mActivity = mActivity;
		isMentorVersion = isMentorVersion_;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.aidtransfer_item;
	}

	@Override
	protected AidTransferViewHolder buildItemViewHolder(View convertView) {
		AidTransferViewHolder viewHolder = new AidTransferViewHolder();
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.aidtransfer_item_logoview);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.aidtransfer_item_title_view);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.aidtransfer_item_summary_view);
		viewHolder.gridView = (UnScrollGridView) convertView.findViewById(R.id.unscroll_gridview);
		viewHolder.timeView = (TextView) convertView.findViewById(R.id.aidtransfer_item_time_view);
		// Content longer than four lines ends with an ellipsis; this is set when the holder is
		// built, not on each bind.
		viewHolder.summaryView.setMaxLines(4);
		viewHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(AidTransferVO aidTransfer, AidTransferViewHolder viewHolder) {
		viewHolder.titleView.setText(AidTransferUtils.showTitleView(aidTransfer, isMentorVersion));		
		  
		// The avatar is reset to the default image with no click action first. A reused row could
		// otherwise keep the previous item's picture or listener, because setLogoView changes
		// nothing when the user is null.
		viewHolder.logoView.setImageResource(R.drawable.user_logo);
		viewHolder.logoView.setOnClickListener(null);
		viewHolder.logoView.setClickable(false);
		
		if (isMentorVersion) {//指导版
			YdbUserInfoVO userInfo = aidTransfer.getUser();			
			setLogoView(userInfo,viewHolder);			
		} else {//会员版
			YdbUserInfoVO userInfo = aidTransfer.getToUser();
			setLogoView(userInfo,viewHolder);
		}
		
		viewHolder.summaryView.setText(aidTransfer.getContent());
		
		viewHolder.timeView.setText(DateUtils.friendly_time(aidTransfer.getCreateAt()));
		String[] images = aidTransfer.getImages();
		YdbManager.showGridView(viewHolder.gridView, images, aidTransfer);
		
	}

	/**
	 * With a head image URL the picture is loaded as a circle; without one, a drawable chosen from
	 * the sex type is shown. Either way the avatar gets a click listener for that user. A null
	 * user leaves the defaults that bindDataToView set.
	 */
	private void setLogoView(YdbUserInfoVO userInfo, AidTransferViewHolder viewHolder) {
		if (userInfo != null) {
			if(!TextUtils.isEmpty(userInfo.getHeadImg())){
				setCircleImageLoader(viewHolder.logoView, userInfo.getHeadImg());
			}else{
				viewHolder.logoView.setImageResource(ZZSManager.getSexResId(userInfo.getSexType()));
			}
			viewHolder.logoView.setOnClickListener(getOnClickListener(userInfo));
		}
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
