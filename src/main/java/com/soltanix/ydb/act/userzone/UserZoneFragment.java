/*
 * Shows a user's profile header, made of name, hospital, specialty, job title, strengths, avatar,
 * blurred background, hospital logo and first team, above a list of experiences, with a horizontal
 * strip of recent visitors. Two requests feed it, both for the hosting activity's
 * getCurrentUserId: the team-list request fills the header and the visitor request refills
 * userInfoList. Both run on pull-to-refresh and on resume until team info has arrived, and onPause
 * cancels them. getListHeaderView must have built the header before either handler runs, since the
 * handlers write into its views. Taps on the team section or the visitor area open
 * StaffInfoListActivity in mentor-group or visitor mode.
 */
package com.soltanix.ydb.act.userzone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.SysConstantVO;
import com.jalnetor.zzs.vo.UserInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.adapter.UserExperienceListAdapter;
import com.soltanix.ydb.adapter.UserHeaderAdapter;
import com.soltanix.ydb.net.GetUserTeamListRequestData;
import com.soltanix.ydb.net.StaffInfoRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.GetUserTeamListVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.UserExperienceVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.imageblurring.util.ImageBlurringUtil;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.widgets.HorizontalListView;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

public class UserZoneFragment extends AbsListFragment<List<UserExperienceVO>> implements View.OnClickListener, View.OnTouchListener{
	
	private View experLayout;
	private ImageView logoView;
	private TextView hospNameView;
	private TextView hospDesView;
	private TextView hospTimeView;
	private TextView titleView;
	private View tutorLayout;
	private View desLayout;
	private TextView desView;
	private ImageView imagebgView;
	private View coverView;
	private ImageView hospLogoView;
	private View positionLayout;
	private TextView positionView;
	private View adeptLayout;
	private TextView adeptView;
	private HorizontalListView horListView;
	private View visitorLayout;
	
	private UserHeaderAdapter visitorAdapter;
	/**
	 * Stays null until a non-null team response arrives; onResume checks it to decide whether to
	 * load again.
	 */
	private GetUserTeamListVO mDocTeamInfo;
	
	private GetUserTeamListRequestData requestData;
	private StaffInfoRequestData visitorRequestData;
	/**
	 * The visitor adapter is built over this list; the handler clears and refills it in place so
	 * the adapter keeps seeing the same object.
	 */
	private List<YdbUserInfoVO> userInfoList = new ArrayList<YdbUserInfoVO>();

	private List<UserExperienceVO> list = new ArrayList<UserExperienceVO>();
	
	/**
	 * 0 means no team is known yet, and onClick ignores taps on desLayout until a team response
	 * sets it.
	 */
	private int mDoctorTeamId = 0;
	
	/**
	 * Holds the first team's title and is passed as the name argument to both list screens; it
	 * stays null until a team arrives.
	 */
	private String userName = null;

	/** Where the finger went down on the visitor strip, to tell a tap from a drag. */
	private float touchDownX;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a tap (lifted within the touch slop of where it went down) opens the visitor list
		// with type 1; fast repeated taps are consumed. Other events return false, so the strip
		// still scrolls.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
		}
		if (event.getAction() != MotionEvent.ACTION_UP
				|| Math.abs(event.getX() - touchDownX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
			return false;
		}
		boolean consumed = true;
		if (ClickUtil.isFastDoubleClick()) {
			consumed = true;
		}else{
			if ((v instanceof HorizontalListView) && (getActivity() instanceof UserZoneActivity)) {
				UserZoneActivity userZoneAct = (UserZoneActivity) getActivity();
				int userId = userZoneAct.getCurrentUserId();
				YdbIntentUtils.intentToStaffInfoListAct(getActivity(), userId, userName, StaffInfoListActivity.State_Visitor);
			}
			// Returns false even after launching, so the list still receives the up event.
			consumed = false;
		}
		return consumed;
	}

	@Override
	public void onRefresh() {
		// Reissues both requests.
		loadData();
		loadVisitorData();
	}

	@Override
	public void OnScrollLoadMore(View v) {}

	@Override
	protected AbsListAdapter createAbsListAdapter() {
		return new UserExperienceListAdapter(getActivity(), list);
	}

	/**
	 * Kept as a field because the team handler makes it visible once data arrives.
	 */
	View headerView;
	@Override
	protected View getListHeaderView() {
		headerView = LayoutInflater.from(
				 getActivity()).inflate(R.layout.userzone_top, null);
		
		horListView = (HorizontalListView) headerView.findViewById(R.id.userzone_top_hor_listview);
		horListView.setOpenPressState(false);
		horListView.setFocusableInTouchMode(false);
		// Starts empty and fills when the visitor request succeeds.
		visitorAdapter = new UserHeaderAdapter(getActivity(), null, userInfoList);
		horListView.setAdapter(visitorAdapter);
		// Taps on the strip are handled in onTouch, not onClick, and open the same visitor list as
		// visitorLayout.
		horListView.setOnTouchListener(this);
		visitorAdapter.notifyDataSetChanged();
		visitorLayout = headerView.findViewById(R.id.userzone_top_visitor_layout);
		visitorLayout.setOnClickListener(this);

		
        titleView = (TextView) headerView.findViewById(R.id.userzone_top_title_view);
		tutorLayout = headerView.findViewById(R.id.userzone_top_tutor_des_layout);
		desView = (TextView) headerView.findViewById(R.id.userzone_top_des_view);
		imagebgView = (ImageView) headerView.findViewById(R.id.userzone_top_image);
		coverView = headerView.findViewById(R.id.userzone_top_cover_view);
        logoView = (ImageView) headerView.findViewById(R.id.userzone_top_logo_view);
        logoView.setOnClickListener(this);
        
        hospNameView = (TextView) headerView.findViewById(R.id.usezone_top_hosp_name_view);
        desLayout = headerView.findViewById(R.id.userzone_top_des_layout);
        desLayout.setOnClickListener(this);

        hospLogoView = (ImageView) headerView.findViewById(R.id.userzone_top_hospital_logo_view);
        hospDesView = (TextView) headerView.findViewById(R.id.usezone_top_hosp_des_view);
        hospTimeView = (TextView) headerView.findViewById(R.id.usezone_top_hosp_time_view);
        
        positionLayout = headerView.findViewById(R.id.userzone_top_position_layout);
        // These sections stay hidden until the team response shows them for non-empty values.
        positionLayout.setVisibility(View.GONE);
        positionView = (TextView) headerView.findViewById(R.id.userzone_top_positionview);
        
        adeptLayout = headerView.findViewById(R.id.userzone_top_adept_layout);
        adeptLayout.setVisibility(View.GONE);
        adeptView = (TextView) headerView.findViewById(R.id.userzone_top_adeptview);
        
        experLayout = headerView.findViewById(R.id.userzone_top_exp_layout);
        experLayout.setVisibility(View.GONE);
        
        // The whole header stays hidden until the first non-null team response.
        headerView.setVisibility(View.GONE);
		return headerView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Once team info has arrived, coming back to the fragment does not request again; only
		// pull-to-refresh does.
		if(mDocTeamInfo == null){
			loadData();
			loadVisitorData();
		}
	}
	
	private void loadData(){
		if(getActivity() instanceof UserZoneActivity){
			UserZoneActivity userZoneAct = (UserZoneActivity) getActivity();
			
			// Kept in a field so onPause can cancel it.
			requestData = new GetUserTeamListRequestData(getActivity());
			requestData.getUserTeamList(userZoneAct.getCurrentUserId(), absUIResquestHandler);
			requestData.excute();
			
		}
	}
	
	private void loadVisitorData(){
		if(getActivity() instanceof UserZoneActivity){
			UserZoneActivity userZoneAct = (UserZoneActivity) getActivity();
			
			visitorRequestData = new StaffInfoRequestData(getActivity());
			visitorRequestData.getVisitorsListRequestData(visitorResquestHandler, userZoneAct.getCurrentUserId(), 0, 10);
			visitorRequestData.excute();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped.
		if (ClickUtil.isFastDoubleClick()) {}else{
			if(v.equals(desLayout) && mDoctorTeamId != 0){
				YdbIntentUtils.intentToStaffInfoListAct(getActivity(), mDoctorTeamId, userName, StaffInfoListActivity.State_MentorGroup);
			}else if(v.equals(visitorLayout) && (getActivity() instanceof UserZoneActivity)){
				UserZoneActivity userZoneAct = (UserZoneActivity) getActivity();
				int userId = userZoneAct.getCurrentUserId();
				YdbIntentUtils.intentToStaffInfoListAct(getActivity(), userId, userName, StaffInfoListActivity.State_Visitor);
			}
		}
	}

	@Override
	protected String getPageName() {
		return null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The fields are null before the first load, hence the checks.
		if(requestData != null){
			requestData.cancel();
		}
		if(visitorRequestData != null){
			visitorRequestData.cancel();
		}
	}


	/**
	 * A null id leaves the logo untouched. Otherwise the id is put into the pattern from the
	 * stored settings: for example, "logo_%s.png" with "42" gives "logo_42.png".
	 */
	private void setHospitalLogoImage(String hospitalId) {
		if(hospitalId != null){
			InitDataParser initDataParser = new InitDataParser(
					getActivity());
			// Re-read from file on every call; if there are no settings or no pattern, nothing is
			// loaded.
			SysConstantVO sysConstant = initDataParser
					.getSettingDataFromFile();
			if (sysConstant != null) {
				String urlPattern = sysConstant
						.getHospitalLogoUrlPattern();
				if (urlPattern != null) {
					String urlStr = String.format(urlPattern, hospitalId);
					YdbManager.asyncLoadImage(hospLogoView, urlStr);
				}
			}
		}
	}
	
	AbsUIResquestHandler<GetUserTeamListVO> absUIResquestHandler = new AbsUIResquestHandler<GetUserTeamListVO>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, GetUserTeamListVO doctorTeam, boolean hasNext) {
			// A null response leaves the header hidden and mDocTeamInfo null, so the next onResume
			// tries again.
			if(doctorTeam != null){
				mDocTeamInfo = doctorTeam;
				headerView.setVisibility(View.VISIBLE);
				YdbUserInfoVO doctor = doctorTeam.getDoctorInfo();
				if(doctor != null){
					hospNameView.setText(doctor.getHospital());
					hospDesView.setText(doctor.getSpecialtyName());
					titleView.setText(doctor.getTrueName());
					//职称
					if(!TextUtils.isEmpty(doctor.getTitleName())){
						positionLayout.setVisibility(View.VISIBLE);
						positionView.setText(doctor.getTitleName());
					}
					//擅长
					if(!TextUtils.isEmpty(doctor.getGoodAt())){
						adeptView.setText(doctor.getGoodAt());
						adeptLayout.setVisibility(View.VISIBLE);
					}else{
						adeptLayout.setVisibility(View.GONE);
					}
					//设置个人头像
					setDoctorLogoImage(logoView, doctor);
					//设置医院logo
					setHospitalLogoImage(doctor.getHospitalKey());
				}
				List<DoctorTeamInfoVO> teamInfo = doctorTeam.getDoctorTeams();
				// Only the first team is shown and used for the mentor-group link.
				if(teamInfo != null && !teamInfo.isEmpty()){
					desView.setText(teamInfo.get(0).getTitle());
					tutorLayout.setVisibility(View.VISIBLE);
					
					mDoctorTeamId = teamInfo.get(0).getItemId();
					userName = teamInfo.get(0).getTitle();
				}
			}
			
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			YdbManager.showToast(getActivity(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// Ends the pull-to-refresh state and redraws the experience list.
			getFreshListView().onRefreshComplete();
			getCurrentListAdapter().notifyDataSetChanged();
		}
	};
	
	AbsUIResquestHandler<List<StaffInfoVO>> visitorResquestHandler= new AbsUIResquestHandler<List<StaffInfoVO>>() {

		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			
		}

		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<StaffInfoVO> object, boolean hasNext) {
			// A null result leaves the previous visitors in place.
			if(object != null){
				userInfoList.clear();
				for(StaffInfoVO staffInfo : object){
					// Each visitor record contributes its doctor entry to the strip.
					userInfoList.add(staffInfo.getDoctor());
				}
				visitorAdapter.notifyDataSetChanged();
			}
		}

		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			
		}

		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			visitorAdapter.notifyDataSetChanged();
		}
	};
	
	private void setDoctorLogoImage(ImageView userLogoView, YdbUserInfoVO userInfo){
		// With no user info, the avatar and background fall back to default images.
		if(userInfo == null){
			userLogoView.setImageResource(R.drawable.default_person_zone);
			imagebgView.setImageResource(R.drawable.zone_head_bg);
		}else{
			// With no avatar URL, the placeholder is chosen by sex; any other sex value keeps the
			// current images. The background is then blurred into coverView.
			if(TextUtils.isEmpty(userInfo.getHeaderUrl())){
				if(UserInfoVO.SexType.female.equals(userInfo.getSexType())){
					userLogoView.setImageResource(R.drawable.zone_head_female_bg);
					imagebgView.setImageResource(R.drawable.zone_head_female_bg);
				}else if(UserInfoVO.SexType.male.equals(userInfo.getSexType())){
					userLogoView.setImageResource(R.drawable.zone_head_male_bg);
					imagebgView.setImageResource(R.drawable.zone_head_male_bg);
				}
				new ImageBlurringUtil(getActivity()).excuteBlur(imagebgView, coverView);
			}else{
				// The avatar loads asynchronously; when a bitmap arrives it also becomes the
				// background and is blurred. A null bitmap leaves the background unchanged.
				ImageLoader.getInstance().displayImage(userInfo.getHeaderUrl(), userLogoView, YdbManager.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							imagebgView.setImageBitmap(loadedImage);
							new ImageBlurringUtil(getActivity()).excuteBlur(imagebgView, coverView);
						}
					}
				});
			}
		}
	}

}
