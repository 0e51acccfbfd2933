/*
 * Lists mentor teams a user can apply to join, showing each team's title, a logo, the leader's
 * hospital and title, the leader's specialty and an apply button. Pressing the button sends an
 * apply request for that team's item id. A progress bar is shown before the request and dismissed
 * when it completes. On success the handler shows a toast, closes any open RegSecondActivity,
 * opens the tab activity and finishes the list activity held in mActivity.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.ZZSManager;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.RegSecondActivity;
import com.soltanix.ydb.act.mentor.ApplyMentorListActivity;
import com.soltanix.ydb.net.ApplyMentorTeamRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.expand.dialog.ProgressDialog;
import nf.framework.fragment.AbsListAdapter;

/**
 * 申请导师团队列表
 * 
 */
public class ApplyMentorAdapter extends AbsListAdapter<DoctorTeamInfoVO, ApplyMentorViewHolder> {
	/**
	 * Held as the concrete list activity so the success handler can start the tab screen and
	 * finish this screen.
	 */
	private ApplyMentorListActivity mActivity;

	public ApplyMentorAdapter(ApplyMentorListActivity mcontext, ListView mlistview, List<DoctorTeamInfoVO> list) {
		super(mcontext, mlistview, list);
		mActivity = mcontext;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.applymentor_item;
	}

	@Override
	protected ApplyMentorViewHolder buildItemViewHolder(View convertView) {
		ApplyMentorViewHolder viewHolder = new ApplyMentorViewHolder();
		viewHolder.logoView = (ImageView) convertView.findViewById(R.id.applymentor_item_logo_view);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.applymentor_item_title_view);
		viewHolder.paramView = (TextView) convertView.findViewById(R.id.applymentor_item_param_view);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.applymentor_item_summary_view);
		viewHolder.actionView = (TextView) convertView.findViewById(R.id.applymentor_item_action_view);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(final DoctorTeamInfoVO doctorTeamInfo, ApplyMentorViewHolder viewHolder) {

		viewHolder.titleView.setText(doctorTeamInfo.getTitle());
		// The default image is set before any loading so a reused row never keeps another team's
		// logo. When the team has no logo URL, the leader's head image or sex-based drawable is
		// used. When the leader is null, this default remains.
		viewHolder.logoView.setImageResource(R.drawable.user_logo);
		
		if(!TextUtils.isEmpty(doctorTeamInfo.getLogoUrl())){
			setCircleImageLoader(viewHolder.logoView, doctorTeamInfo.getLogoUrl());
		}else{
			YdbUserInfoVO userInfo = doctorTeamInfo.getLeaderInfoVO();			
			setLogoView(userInfo,viewHolder);					
		}
		
		YdbUserInfoVO leaderInfo = doctorTeamInfo.getLeaderInfoVO();

		// Summary and hospital/title line come from the leader and are cleared when there is none.
		// The summary is also cleared when goodAt is empty. The apply button is bound for every team.
		if (leaderInfo != null) {
			if (!TextUtils.isEmpty(leaderInfo.getGoodAt())) {
				viewHolder.summaryView.setText("简介:" + leaderInfo.getGoodAt());
			} else {
				viewHolder.summaryView.setText("");
			}
			viewHolder.paramView.setText(YdbManager.filterNULL(leaderInfo.getHospital()) + " " + YdbManager.filterNULL(leaderInfo.getTitleName()));
		} else {
			viewHolder.summaryView.setText("");
			viewHolder.paramView.setText("");
		}
		setActionViewStyle(viewHolder.actionView, doctorTeamInfo);

	}

	private void setLogoView(YdbUserInfoVO user, ApplyMentorViewHolder viewHolder) {
		if (user != null) {
			if(!TextUtils.isEmpty(user.getHeadImg())){
				setCircleImageLoader(viewHolder.logoView, user.getHeadImg());
			}else{
				viewHolder.logoView.setImageResource(ZZSManager.getSexResId(user.getSexType()));
			}
		}
	}

	/**
	 * Every row gets the same label and background. Only the click listener differs: it captures
	 * the row's team so the request uses that team's item id.
	 */
	private void setActionViewStyle(TextView actionView, final DoctorTeamInfoVO doctorTeamInfo) {
		actionView.setText("申请");
		actionView.setBackgroundResource(R.drawable.login_btn_selector);
		actionView.setOnClickListener(onActionBtnClickListener(doctorTeamInfo));
	}

	private View.OnClickListener onActionBtnClickListener(final DoctorTeamInfoVO doctorTeamInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is built from the clicked view's context, and its handler uses the
				// same context for the toast and the progress bar.
				ApplyMentorTeamRequestData requestData = new ApplyMentorTeamRequestData(v.getContext());
				requestData.applyMentorTeam(doctorTeamInfo.getItemId(), resquestHandler(v.getContext()));
				requestData.excute();
			}
		};
	}

	/**
	 * A new handler is built for each click and bound to that click's context. On failure only the
	 * returned message is shown, so the user stays on the list and can pick another team. On
	 * success, navigation relies on mActivity, which the constructor sets.
	 */
	protected AbsUIResquestHandler<String> resquestHandler(final Context context) {
		return new AbsUIResquestHandler<String>() {
			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasNext) {
				YdbManager.showToast(context, "您的申请已提交审核，请耐心等待");				
				// Closing by simple class name removes any RegSecondActivity instance still open
				// before the tab activity starts and this list finishes.
				CloseActivityClass.closeActivityBySimpleName(RegSecondActivity.class.getSimpleName());
				YdbIntentUtils.intentToTabAct(mActivity);
				mActivity.finish();
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.showProgressBar(context);
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showToast(context, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.dismissProgressBar();
			}

		};
	}

	private ProgressDialog progressDialog = null;;

}
