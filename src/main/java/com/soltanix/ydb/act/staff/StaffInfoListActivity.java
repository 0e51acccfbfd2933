/*
 * Shows a list of staff in one of three modes picked by the intent extras: the members of one
 * mentor team, the peers who visited a user, or a people search. loadData sends the request for
 * the current mode. The mentor request replaces the whole list in one go and fills a banner header
 * with the team image. The visitor and search requests share one paged handler that uses pageIndex
 * to choose between replacing the list and appending to it. Both handlers fill staffinfoList,
 * which StaffListAdapter renders, and the list view's refresh and load-more callbacks drive the
 * next call to loadData.
 */
package com.soltanix.ydb.act.staff;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.banner.BannerAdapter;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.net.MentorTeamDetailRequestData;
import com.soltanix.ydb.net.StaffInfoRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.BannerGalleryView;

/**
 * Row taps come through onItemClick, and the pull-to-refresh and scroll-to-end callbacks come
 * through onRefresh and OnScrollLoadMore.
 */
public class StaffInfoListActivity extends YdbBaseListActivity implements View.OnClickListener {
	// 导师团队成员
	public static final int State_MentorGroup = 0;
	// 访问过的同行
	public static final int State_Visitor = 1;
	// 人员搜索
	public static final int State_Search = 2;

	public static final String Intent_State = "intent-state";
	public static final String Intent_UserID = "intent-userId";
	public static final String Intent_SearchKey = "intent-searchKey";
	public static final String Intent_TrueName = "intent-trueName";

	/**
	 * Mode read from Intent_State; it is State_MentorGroup when the extra is absent.
	 */
	private int intentState;
	private int userId;
	private String userName;
	private String searchKey;

	/**
	 * Only the visitor request is kept here, so it is the only request onPause can cancel.
	 */
	private StaffInfoRequestData staffInfoRequestData;
	private StaffListAdapter staffListAdapter;
	private BannerGalleryView bannerGallery;
	private BannerAdapter banneradapter;

	private List<AdVO> bannerDataList = new ArrayList<AdVO>();
	private List<StaffInfoVO> staffinfoList = new ArrayList<StaffInfoVO>();

	private ChannelVO mChannel;
	/**
	 * Zero-based page number for the paged modes; it is reset in onRefresh and advanced only after
	 * a page reports more data.
	 */
	private int pageIndex;
	/**
	 * Mentor team handler. It touches bannerGallery and banneradapter, which exist only after
	 * initHeaderView; both that method and this handler's request run only in State_MentorGroup.
	 */
	AbsUIResquestHandler<DoctorTeamInfoVO> resquestHandler = new AbsUIResquestHandler<DoctorTeamInfoVO>() {
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, DoctorTeamInfoVO doctorTeam,
				boolean hasNext) {
			// A null team leaves the current rows and banner as they are.
			if (doctorTeam != null) {
				staffinfoList.clear();
				bannerGallery.setVisibility(View.VISIBLE);
				String logoUrl = doctorTeam.getImageUrl();
				// The banner always holds exactly one slide, the team image, rebuilt on every
				// load.
				bannerDataList.clear();
				AdVO adVO = new AdVO();
				adVO.setSrc(logoUrl);
				bannerDataList.add(adVO);
				banneradapter.notifyDataSetChanged();
				staffinfoList.addAll(getStaffListShow(doctorTeam));
				staffListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			YdbManager.showToast(getApplicationContext(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onRefreshComplete();
		}
	};

	/**
	 * Paged handler shared by the visitor and search requests.
	 */
	AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler = new AbsUIResquestHandler<List<StaffInfoVO>>() {
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<StaffInfoVO> object,
				boolean hasNext) {
			// Page 0 means a first load or a refresh, so earlier rows are dropped; any later page
			// is appended to them.
			if (pageIndex == 0) {
				staffinfoList.clear();
			}
			staffinfoList.addAll(object);
			// For example, a page-0 reply with hasNext moves pageIndex to 1, so the next
			// OnScrollLoadMore asks for page 1. The footer is shown only while more pages remain.
			if (hasNext) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();
			}
			staffListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			YdbManager.showToast(getApplicationContext(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onRefreshComplete();
			staffListAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentState = intent.getIntExtra(Intent_State, State_MentorGroup);
		userId = intent.getIntExtra(Intent_UserID, 0);
		userName = intent.getStringExtra(Intent_TrueName);
		searchKey = intent.getStringExtra(Intent_SearchKey);
		initView();
	}

	private void initView() {
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		// Search mode also titles the screen with the Intent_TrueName extra. Only mentor mode gets
		// the banner header.
		if (intentState == State_MentorGroup) {
			top_textview.setText(userName);
			initHeaderView();
		} else if (intentState == State_Visitor) {
			top_textview.setText("访问过的同行");
		} else if (intentState == State_Search) {
			top_textview.setText(userName);
		}
		staffListAdapter = new StaffListAdapter(this, staffinfoList);
		mListView.setAdapter(staffListAdapter);
		staffListAdapter.notifyDataSetChanged();
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
		mListView.addHeaderView(headerView);
		bannerGallery = (BannerGalleryView) headerView.findViewById(R.id.banner_gallery_layout_gallery);
		bannerGallery.getPagercontrol().setBarColor(Color.LTGRAY);
		bannerGallery.getPagercontrol().setHighlightColor(Color.WHITE);
		// The banner stays hidden until the first team reply makes it visible.
		bannerGallery.setVisibility(View.GONE);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The banner is full screen width, with the height scaled to keep the image ratio.
		RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(screenWidth,
				calculateScaleHeight(screenWidth));
		banneradapter = new BannerAdapter(this, bannerDataList, imageParam);
		banneradapter.setDefaultLogoRes(R.drawable.tutor_banner_logo);
		bannerGallery.setAdapter(banneradapter);
		bannerGallery.notifyPagerControler();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)) {
			onBackPressed();
		}
	}

	/**
	 * Keeps the 640:400 ratio, so a 1080-pixel-wide screen gives 1080 / 640 * 400 = 675 pixels.
	 */
	private int calculateScaleHeight(int screenWidth) {
		float imageWidth = 640;
		float imageHeight = 400;
		return (int) (screenWidth / imageWidth * imageHeight);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In mentor mode the banner header occupies position 0, so the item is resolved through
		// the parent rather than staffinfoList directly. A position with no item, such as the
		// header, yields null and is ignored.
		StaffInfoVO staffInfo = (StaffInfoVO) parent.getItemAtPosition(position);
		if (staffInfo != null) {
			YdbIntentUtils.intentToUserZoneAct(this, staffInfo);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View v) {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched only while the list is empty, so coming back from another screen keeps
		// the loaded rows and scroll depth.
		if (staffinfoList.isEmpty()) {
			loadData();
		} else {
			staffListAdapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		if (intentState == State_MentorGroup) {
			loadMentorTeamData(userId);
		} else if (intentState == State_Visitor) {
			staffInfoRequestData = new StaffInfoRequestData(this);
			// The visitor list is requested 20 rows at a time.
			staffInfoRequestData.getVisitorsListRequestData(absUIResquestHandler, userId, pageIndex, 20);
			staffInfoRequestData.excute();
		} else if (intentState == State_Search) {
			loadSearchData();
		}
	}

	private void loadSearchData() {
		// The channel is looked up once and cached. A null result is retried on the next load.
		if (mChannel == null) {
			mChannel = new ZZSManager().getChannelVOShow(this);
		}
		if (!TextUtils.isEmpty(searchKey) && mChannel != null) {
			StaffInfoRequestData requestData = new StaffInfoRequestData(this);
			requestData.getSearchDoctorList(absUIResquestHandler, mChannel.getChannelkey(), searchKey, pageIndex);
			requestData.excute();
		} else {
			mListView.onRefreshComplete();
		}
	}

	private void loadMentorTeamData(int userId) {
		MentorTeamDetailRequestData requestData = new MentorTeamDetailRequestData(this);
		requestData.getUsersByDoctorTeam(userId, resquestHandler);
		requestData.excute();
	}

	/**
	 * Wraps each expert and then each student in a StaffInfoVO, so experts are listed first. A
	 * null list is skipped, and a team with neither list gives an empty result.
	 */
	private List<StaffInfoVO> getStaffListShow(DoctorTeamInfoVO doctorInfo) {
		List<StaffInfoVO> userList = new ArrayList<StaffInfoVO>();
		if (doctorInfo.getExpertList() != null) {
			for (YdbUserInfoVO userInfo : doctorInfo.getExpertList()) {
				StaffInfoVO staff = new StaffInfoVO();
				staff.setDoctor(userInfo);
				userList.add(staff);
			}
		}
		if (doctorInfo.getStudentList() != null) {
			for (YdbUserInfoVO userInfo : doctorInfo.getStudentList()) {
				StaffInfoVO staff = new StaffInfoVO();
				staff.setDoctor(userInfo);
				userList.add(staff);
			}
			return userList;
		} else {
			return userList;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, finish is called and the left-push transition is
		// applied.
		finish();
		YdbTransitionUtility.LeftPushInTrans(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (staffInfoRequestData != null) {
			staffInfoRequestData.cancel();
		}
	}
}
