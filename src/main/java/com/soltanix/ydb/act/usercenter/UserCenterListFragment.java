/*
 * Builds and handles the user-center menu list. On the first resume with an empty list, loadData
 * fills slidingMenuList with category headers (id -1) and item rows, adding the transfer and
 * questions rows only in the mentor version. createAbsListAdapter hands that same list to the
 * adapter. onItemClick maps each row's id to a screen: rating, feedback, support and settings open
 * for anyone, while every other id first requires a login. The refresh and load-more callbacks are
 * empty.
 */
package com.soltanix.ydb.act.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.LoadSysSoft;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

public class UserCenterListFragment extends AbsListFragment<UserCenterListFragment.SlidingMenuVO> {

	//	-1是分类
	private static final int Menu_myActive = 0;
		private static final int Menu_myFav = 1;
		private static final int Menu_questionnaire = 2;
		private static final int Menu_more = 3;
		private static final int Menu_comment = 4;
		private static final int Menu_myRecommend = 5;
		private static final int Menu_myZone = 6;
		private static final int Menu_feedBack = 7;
		private static final int Menu_support = 8;
	private static final int Menu_myClass = 9;
	private static final int Menu_myques = 10;
	private static final int Menu_myAidTransfer = 11;
	private static final int Menu_myNote = 12;

	/**
	 * Stays empty until the first onResume, when loadData fills it; the adapter is built over this
	 * list.
	 */
	private List<SlidingMenuVO> slidingMenuList = new ArrayList<SlidingMenuVO>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, containter, savedInstanceState);
		// Removes the header refresh listener; onRefresh below is empty too.
		getFreshListView().setOnHeaderRefreshListener(null);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long itemid) {
		// Branch order matters: the four open items are tested before the login check, so only the
		// ids after it require a logged-in user.
		SlidingMenuVO menuVO = (SlidingMenuVO) adapterView.getItemAtPosition(position);
		if (menuVO.getId() == Menu_more) {
			YdbIntentUtils.intentToSettingAct(getActivity());
		} else if (menuVO.getId() == Menu_comment) {
			// Opens the market page for this app's own package name.
			new LoadSysSoft().OpenMarketApp(getActivity(), getActivity().getPackageName());
		} else if (menuVO.getId() == Menu_feedBack) {
			String currentSymbol = ZZSContant.getCurrentAppSymbol(getActivity());
			String feedBackPath = String.format("http://support.example/feedback/feedback.html", currentSymbol);
			// Feedback and support both open in the in-app browser, titled from string resources.
			IntentUtils.intentToInnerBrowserByTitleAct(getActivity(),null,getString(R.string.setting_feedback), feedBackPath,true);
		} else if (menuVO.getId() == Menu_support) {
			String supportPath = "http://support.example/callcenter/callcenter.html";
			IntentUtils.intentToInnerBrowserByTitleAct(getActivity(),null,getString(R.string.setting_support), supportPath,false);
		} else if (!UserInfoSharepre.getInstance(getActivity()).getLoginState()) {
			//需要登录的项目
			YdbIntentUtils.intentToLoginAct(getActivity());
		} else if (menuVO.getId() == Menu_myZone) {
			// Wraps the logged-in user as the doctor of a StaffInfoVO, the type the zone screen
			// takes.
			YdbUserInfoVO userVO = (YdbUserInfoVO) UserInfoSharepre.getInstance(getActivity()).getUserInfo();
			StaffInfoVO staffVO = new StaffInfoVO();
			staffVO.setDoctor(userVO);
			YdbIntentUtils.intentToUserZoneAct(getActivity(), staffVO);
		} else if (menuVO.getId() == Menu_myActive) {
			YdbIntentUtils.intentToMyActiveAct(getActivity());
		} else if (menuVO.getId() == Menu_myFav) {
			YdbIntentUtils.intentToMyFavAct(getActivity());
		} else if (menuVO.getId() == Menu_myRecommend) {
			YdbIntentUtils.intentToMyRecAct(getActivity());
		} else if (menuVO.getId() == Menu_myClass) {
			YdbIntentUtils.intentToClassMateInfoAct(getActivity());
		} else if (menuVO.getId() == Menu_myques) {
			YdbIntentUtils.intentToMyQuesAct(getActivity());
		}else if (menuVO.getId() == Menu_myAidTransfer) {
			YdbIntentUtils.intentToMyAidTransferAct(getActivity());
		} else if (menuVO.getId() == Menu_myNote) {
			YdbIntentUtils.intentToMyNoteListAct(getActivity());
		}
	}
	
	@Override
	public void onRefresh() {}
	
	@Override
	protected AbsListAdapter<?,?> createAbsListAdapter() {
		return new UserCenterListApdater(getActivity(), slidingMenuList);
	}

	@Override
	public void OnScrollLoadMore(View v) {}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded so that returning to the fragment does not append the rows a second time.
		if (slidingMenuList.isEmpty()) {
			this.loadData();
		}
	}

	private void loadData(){
		// Two-argument rows keep resId 0, which the adapter renders as a text category row.
		slidingMenuList.add(new SlidingMenuVO(-1,"我的医大帮"));
		slidingMenuList.add(new SlidingMenuVO(Menu_myZone, "我的资料", R.drawable.menu_file_logo, ""));
		//导师版要显示我的转诊和我的回答
		if (YdbManager.isMentorVersion(this.getActivity())) {
			// With these two, mentor builds get 12 rows in all; other builds get 10.
			slidingMenuList.add(new SlidingMenuVO(Menu_myAidTransfer, "我的转诊", R.drawable.menu_transfer_logo, ""));
			slidingMenuList.add(new SlidingMenuVO(Menu_myques, getResources().getString(R.string.slip_menu_ques), R.drawable.menu_ques_logo, ""));
		}
		slidingMenuList.add(new SlidingMenuVO(Menu_myActive, "我的活动", R.drawable.menu_active_logo, ""));
		slidingMenuList.add(new SlidingMenuVO(Menu_myFav, "我的收藏", R.drawable.menu_collect_logo, ""));
		slidingMenuList.add(new SlidingMenuVO(-1,"其他"));
		// Only this row and the settings row carry a description; the other icon rows pass an
		// empty string, which still reaches setText in the adapter.
		slidingMenuList.add(new SlidingMenuVO(Menu_comment, "好评", R.drawable.menu_comment_logo, "您的评价是对我们最好的鼓励"));
		slidingMenuList.add(new SlidingMenuVO(Menu_feedBack, "反馈", R.drawable.menu_feedback_logo, ""));
		slidingMenuList.add(new SlidingMenuVO(Menu_support, "联系客服", R.drawable.menu_contact_logo, ""));
		slidingMenuList.add(new SlidingMenuVO(Menu_more, "更多", R.drawable.menu_more_logo, "关于我们、隐私和服务条款"));


	}
	
	@Override
	protected String getPageName() {
		return "slidingMenuFragment";
	}
	
	/**
	 * One menu row: id drives onItemClick, a resId of 0 marks a category row, and description is
	 * shown under the name in icon rows.
	 */
	public static class SlidingMenuVO {
		int id;
		String name;
		int resId;
		String description;
		
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public SlidingMenuVO(int id, String name, int resId, String description){
			this.id = id;
			this.name = name;
			this.resId = resId;
			this.description = description;
		}
		
		public SlidingMenuVO(){}
		
		public SlidingMenuVO( int id, String name){
			this.id = id;
			this.name = name;
		}
	}
}
