/*
 * Extends ResourceDataAdapter so that a row whose holder is an ActiveDataViewHolder and whose data
 * is an ActiveDataVO is drawn as an activity. Every other holder is bound by the parent. An
 * ActiveDataViewHolder paired with any other data type is left as it was. The groupType field, set
 * through setGroupType, decides per bind whether the time, address and parameter layouts are
 * hidden or filled.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalnetor.zzs.adapter.ActiveDataViewHolder;
import com.jalnetor.zzs.adapter.BaseViewHolder;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;

/***
 * 知识热身资源界面，资源 adapter  这里特殊处理，需要根据不同的资源  显示不同的控件内容
 */
public class KnoActiveResourceAdapter  extends ResourceDataAdapter {

	/**
	 * Null until setGroupType is called. It is read on every bind, so a change only affects rows
	 * bound after it.
	 */
	private String groupType;
	
	public KnoActiveResourceAdapter(Context mcontext, UpFreshListView _listview, List<?> list) {
		super(mcontext, _listview,list);
	}


	@Override
	protected void bindDataToView(ResourceDataVO resourceData, BaseViewHolder holder) {
		
		if(holder instanceof ActiveDataViewHolder) {
			final ActiveDataViewHolder actHolder = (ActiveDataViewHolder)holder;
			if(resourceData instanceof ActiveDataVO) {
				ActiveDataVO activeDataVO = (ActiveDataVO) resourceData;
				// The placeholder drawable is set before setImageLoader runs, so a recycled row
				// does not keep showing the previous item's logo.
				actHolder.logoView.setImageResource(R.drawable.active_logo_bg);
				actHolder.titleView.setText(activeDataVO.getTitle());
				// A null or empty summary hides the view. The other branch has to set VISIBLE
				// again, because a recycled holder may still carry GONE.
				if(TextUtils.isEmpty(activeDataVO.getSummary())) {
					actHolder.summaryView.setVisibility(View.GONE);
				}else {
					actHolder.summaryView.setVisibility(View.VISIBLE);
					actHolder.summaryView.setText(activeDataVO.getSummary());
				}
				setImageLoader(actHolder.logoView, activeDataVO.getImageUrl());
				// jchg 分组不显示时间、地址和参数
				if("jchg".equals(getGroupType())) {
						// Putting the literal first in "jchg".equals means a null groupType does
						// not throw. It simply falls to the else branch.
						actHolder.timeLayout.setVisibility(View.GONE);
						actHolder.addressLayout.setVisibility(View.GONE);
						actHolder.paramLayout.setVisibility(View.GONE);
				}else {
					// The time row is shown only when secondTitle has text. Its text is used as
					// the displayed time.
					if(!TextUtils.isEmpty(activeDataVO.getSecondTitle())) {
						actHolder.timeLayout.setVisibility(View.VISIBLE);
						actHolder.timeView.setText(activeDataVO.getSecondTitle());
					}else {
						actHolder.timeLayout.setVisibility(View.GONE);
					}
					actHolder.addressView.setText(activeDataVO.getAddress());
					// Appending "" makes setText receive a String. A bare int would be taken as a
					// string resource id.
					actHolder.favNumView.setText(activeDataVO.getFavUserNum()+"");
					actHolder.joinNumView.setText(activeDataVO.getAttendUserNum()+"");
				}
			}
		}else {
			// Any holder that is not an activity holder falls back to ResourceDataAdapter's own
			// binding.
			super.bindDataToView(resourceData, holder);
		}
		
	}
	
	
	
	public String getGroupType() {
		return groupType;
	}


	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	
}
