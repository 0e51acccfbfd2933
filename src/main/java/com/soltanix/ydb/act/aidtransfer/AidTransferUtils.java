/*
 * Inflates and fills the patient detail view shared by the confirm and detail screens. initView
 * must run first, since it binds the view fields that setData and setConfirmViewState write to.
 * setData has two modes. With isEditComfirm true, it takes mentor and doctor from stored user data
 * and shows local photo paths. With false, it takes them from the transfer's toUser and user,
 * shows its image array, and makes both phone fields open a call dialog. showTitleView is a static
 * helper that builds a one-line title for a transfer.
 */
package com.soltanix.ydb.act.aidtransfer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.PhotoDataVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.LoadSysSoft;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;
import nf.framework.expand.widgets.UnScrollGridView;

public class AidTransferUtils {
	private ViewGroup userInfoLayout;
	private TextView nameView;
	private TextView sexView;
	private TextView ageView;
	private TextView phoneView;
	private TextView familyPhoneView;
	private TextView contentView;
	private TextView mentorView;
	private TextView doctorView;
	private UnScrollGridView gridView;

	/**
	 * Used for inflating, resources, stored user data and dialogs.
	 */
	private Activity mActivity;

	public AidTransferUtils(Activity activity) {
		this.mActivity = activity;
	}

	public View initView(ViewGroup mainLayout) {
		View mainView = LayoutInflater.from(mActivity).inflate(R.layout.aidtransfer_detail_part, mainLayout, false);

		userInfoLayout = (ViewGroup) mainView.findViewById(R.id.aidtransfer_confirm__userinfo_layout);
		nameView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_nameview);
		sexView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_sexview);
		ageView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_ageview);
		phoneView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_telphoneview);
		familyPhoneView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_family_phoneview);
		contentView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_contentview);
		mentorView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_mentorview);
		doctorView = (TextView) mainView.findViewById(R.id.aidtransfer_confirm_layout_doctorview);
		gridView = (UnScrollGridView) mainView.findViewById(R.id.unscroll_gridview);
		// A transparent selector means tapping a photo cell shows no highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Inflated without attaching; callers add the returned view to the container themselves.
		return mainView;
	}

	public void setData(AidTransferVO mAidTransfer, boolean isEditComfirm) {
		// A null transfer leaves every view unchanged.
		if (mAidTransfer != null) {

			nameView.setText(mAidTransfer.getPatient());
			sexView.setText(mAidTransfer.getSex());
			ageView.setText(mAidTransfer.getAge());
			phoneView.setText(mAidTransfer.getMobile());
			familyPhoneView.setText(mAidTransfer.getFamily_mobile());
			contentView.setText(mAidTransfer.getContent());

			if (!isEditComfirm) {
				YdbUserInfoVO mentorInfo = mAidTransfer.getToUser();
				// Each part goes through YdbManager.filterNULL, and the four are joined by single
				// spaces: name, hospital, specialty and title parts "A", "B", "C", "D" give "A B C
				// D".
				mentorView.setText(new StringBuilder(YdbManager.filterNULL(mentorInfo.getTrueName())).append(" ")
						.append(YdbManager.filterNULL(mentorInfo.getHospital())).append(" ")
						.append(YdbManager.filterNULL(mentorInfo.getSpecialtyName())).append(" ")
						.append(YdbManager.filterNULL(mentorInfo.getTitleName())).toString());

				YdbUserInfoVO userInfo = mAidTransfer.getUser();
				doctorView.setText(new StringBuilder(YdbManager.filterNULL(userInfo.getTrueName())).append(" ")
						.append(YdbManager.filterNULL(userInfo.getHospital())).append(" ")
						.append(YdbManager.filterNULL(userInfo.getSpecialtyName())).append(" ")
						.append(YdbManager.filterNULL(userInfo.getTitleName())).toString());

				String[] images = mAidTransfer.getImages();
				// Without an image array, the grid keeps whatever it showed before.
				if (images != null) {
					YdbManager.showGridView(gridView, images);
				}
				
				// Phone numbers get the navigation color and a dial listener only in this server
				// mode; the confirm screen leaves them plain.
				phoneView.setTextColor(mActivity.getResources().getColor(R.color.common_navigate_bg));
				familyPhoneView.setTextColor(mActivity.getResources().getColor(R.color.common_navigate_bg));
				phoneView.setOnClickListener(onPhoneClickListener(mAidTransfer.getMobile()));
				familyPhoneView.setOnClickListener(onPhoneClickListener(mAidTransfer.getFamily_mobile()));
				
			} else {
				YdbUserInfoVO mentorInfo = YdbAppSharePre.getInstance_2(mActivity).getMyDocTeamLeaderVO();
				// Here the first three parts are joined by two spaces and the title by one, giving
				// "A  B  C D".
				mentorView.setText(new StringBuilder(YdbManager.filterNULL(mentorInfo.getTrueName())).append("  ")
						.append(YdbManager.filterNULL(mentorInfo.getHospital())).append("  ")
						.append(YdbManager.filterNULL(mentorInfo.getSpecialtyName())).append(" ")
						.append(YdbManager.filterNULL(mentorInfo.getTitleName())).toString());

				YdbUserInfoVO userInfo = (YdbUserInfoVO) UserInfoSharepre.getInstance(mActivity).getUserInfo();
				doctorView.setText(new StringBuilder(YdbManager.filterNULL(userInfo.getTrueName())).append("  ")
						.append(YdbManager.filterNULL(userInfo.getHospital())).append("  ")
						.append(YdbManager.filterNULL(userInfo.getSpecialtyName())).append(" ")
						.append(YdbManager.filterNULL(userInfo.getTitleName())).toString());

				// Takes the path of each local photo. The grid is always set, with an empty array
				// when there are no photos.
				List<PhotoDataVO> photoList = mAidTransfer.getPhotoList();
				List<String> list = new ArrayList<String>();

				if (photoList != null && !photoList.isEmpty()) {
					for (PhotoDataVO photoData : photoList) {
						list.add(photoData.path);
					}
				}
				YdbManager.showGridView(gridView, list.toArray(new String[] {}));
			}
		}
	}

	public void setConfirmViewState(boolean hasAccept) {
		// Skips when initView has not run yet.
		if (userInfoLayout != null) {
			userInfoLayout.setVisibility(hasAccept ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * In the mentor version, the title is "来自:" followed by the sender's name, specialty and title
	 * from getUser. Otherwise it is the recipient's name and hospital from getToUser, without
	 * filterNULL.
	 */
	public static String showTitleView(AidTransferVO aidTransfer, boolean isMentorVersion) {
		String s = null;
		if (isMentorVersion) {
			YdbUserInfoVO userInfo = aidTransfer.getUser();
			s = new StringBuilder("来自:").append(YdbManager.filterNULL(userInfo.getTrueName())).append("  ")
					.append(YdbManager.filterNULL(userInfo.getSpecialtyName())).append("  ")
					.append(YdbManager.filterNULL(userInfo.getTitleName())).toString();
		} else {
			YdbUserInfoVO userInfo = aidTransfer.getToUser();
			s = new StringBuilder(String.valueOf(userInfo.getTrueName())).append("  ").append(userInfo.getHospital()).toString();
		}
		return s;
	}
	
	/**
	 * The number is captured per listener; an empty number makes the tap do nothing.
	 */
	private View.OnClickListener onPhoneClickListener(final String mobile){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mobile)) {
					callPhoneDialog(mActivity, mobile);
				}
			}
		};
	}

	/**
	 * The dialog is shown before its title, buttons and content are set. Only the right "呼叫"
	 * button gets a listener, which hands the number to LoadSysSoft.OpenCallPhone.
	 */
	private void callPhoneDialog(final Activity activity, final String mobile) {
		BaseDialog baseDialog = new BaseDialog(activity);
		baseDialog.show();
		baseDialog.setTitleText("联系方式");
		baseDialog.setBtnName(null, "取消", "呼叫");
		baseDialog.setContent(mobile);
		baseDialog.getContentView().setGravity(Gravity.CENTER);
		
		baseDialog.setDialogRightBtnOnClickListener(new AbsBaseDialog.DialogRightBtnOnClickListener() {
			
			@Override
			public void onButtonClick(View rightBtn) {
				new LoadSysSoft().OpenCallPhone(activity, mobile);
			}
		});
	}
}
