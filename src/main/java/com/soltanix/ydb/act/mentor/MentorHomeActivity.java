/*
 * Builds the mentor home screen inside the base activity's mainlayout. The top bar opens the user
 * center, the QR scanner and search, and six grid buttons open feature screens once the user is
 * logged in. A banner picked at random, first from cache and then from the network, replaces a
 * default background image. Two red dots mirror the transfer and question "new message" flags in
 * YdbAppSharePre; they are re-read on every resume and on every MessageChangedWatcher event, and
 * the watcher registration lasts from onCreate to onDestroy. The back key goes through
 * ExitDoubleClick while isDoubleClickExit is true.
 */
package com.soltanix.ydb.act.mentor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.inter.OnMessageChangedListener;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.MentorHomeBannerRequestData;
import com.soltanix.ydb.vo.MentorBannerVO;

import java.util.List;
import java.util.Random;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.statistic.MobStatisticUtils;

public class MentorHomeActivity extends YdbBaseActivity implements
		OnMessageChangedListener, View.OnClickListener, UmengUpdateListener {

	/**
	 * Grid entry views assigned in initView; onClick compares clicks against them, so initView
	 * must run before any click can arrive.
	 */
	private View transferBtn, quesBtn, messageBtn, activeBtn, staffGroupBtn,
			classBtn;
	private ImageView imageView;
	/**
	 * Badge views shown or hidden only by checkNewMsg.
	 */
	private View transferDot, quesDot;
	protected ImageButton rightBtn2;
	/**
	 * Defaults to true; setDoubleClickExit lets callers turn off the double-press handling so back
	 * falls through to the default behavior.
	 */
	private boolean isDoubleClickExit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabView();
		initView();
		// The update check runs only when isMentorVersion is true; setUpdateOnlyWifi(false) lets
		// it run on any network, and the result callback onUpdateReturned does nothing.
		if (YdbManager.isMentorVersion(this)) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateListener(this);
		}
		YdbManager.loadMyDoctorTeamData(this);
		// Must follow initView because setImage writes into imageView.
		loadBannerData();
		// Paired with unRegister in onDestroy, so the activity receives message events only while
		// it exists.
		MessageChangedWatcher.getInstance().register(this);
	}

	/**
	 * leftButton and rightButton come from the base activity's title bar; this only styles them
	 * and routes their clicks to onClick.
	 */
	private void initTabView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.navigate_userinfo_btn);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_qr_code_btn);
		rightButton.setOnClickListener(this);
		// The second right button is looked up by id in the base layout rather than created here.
		rightBtn2 = (ImageButton) findViewById(R.id.common_base_toptitle_right_img2);
		rightBtn2.setVisibility(View.VISIBLE);
		rightBtn2.setImageResource(R.drawable.common_navigate_search_btn);
		rightBtn2.setOnClickListener(this);
	}

	private void initView() {
		top_textview.setText(R.string.app_name);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with mainlayout as parent but attachToRoot false gives the view mainlayout's
		// layout params; the next line then attaches it.
		View mainView = inflater.inflate(R.layout.mentor_home_layout,
				mainlayout, false);
		mainlayout.addView(mainView);
		// These lookups only succeed after addView, because the ids live in the inflated
		// mentor_home_layout.
		transferBtn = findViewById(R.id.mentor_home_layout_transfer_btn);
		transferBtn.setOnClickListener(this);
		quesBtn = findViewById(R.id.mentor_home_layout_ques_btn);
		quesBtn.setOnClickListener(this);
		messageBtn = findViewById(R.id.mentor_home_layout_message_btn);
		messageBtn.setOnClickListener(this);
		activeBtn = findViewById(R.id.mentor_home_layout_active_btn);
		activeBtn.setOnClickListener(this);
		staffGroupBtn = findViewById(R.id.mentor_home_layout_staffgroup_btn);
		staffGroupBtn.setOnClickListener(this);
		classBtn = findViewById(R.id.mentor_home_layout_class_btn);
		classBtn.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.mentor_home_layout_image_view);
		// The drawable resource id is wrapped in the image loader's drawable scheme, so the
		// default background goes through the same loader that later shows banner URLs.
		YdbManager.asyncLoadImage(imageView, ImageDownloader.Scheme.DRAWABLE.wrap(Integer
				.toString(R.drawable.mentorhome_bg)));
		transferDot = findViewById(R.id.mentor_home_layout_transfer_dot);
		quesDot = findViewById(R.id.mentor_home_layout_ques_dot);
	}

	@Override
	public void onClick(View v) {
		// Top-bar buttons are tested first so they work when logged out; the login branch then
		// catches every other view, which sends all grid buttons to the login screen until the
		// user signs in.
		if (v.equals(leftButton)) {
			MobStatisticUtils.onEvent(this, "UMMyCenter");
			YdbIntentUtils.intentToUserCenterAct(this);
		} else if (v.equals(rightButton)) {
			MobStatisticUtils.onEvent(this, "UMQrCode");
			YdbIntentUtils.intentToCaptureAct(this);
		} else if (v.equals(rightBtn2)) {
			MobStatisticUtils.onEvent(this, "UMSearch");
			YdbIntentUtils.intentToYdbSearchListAct(this);
		} else if (UserInfoSharepre.getInstance(this).getLoginState() == false) {
			YdbIntentUtils.intentToLoginAct(this);
			return;
		} else if (transferBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMMyTransfer");
			YdbAppSharePre ydbAppSharePre = YdbAppSharePre
					.getInstance_2(MentorHomeActivity.this);
			// The flag is cleared before navigating so that checkNewMsg in onResume hides the dot
			// on return.
			ydbAppSharePre.clearTransferNewMsg();
			YdbIntentUtils.intentToMyAidTransferAct(this);
		} else if (quesBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMMyQuestion");
			YdbAppSharePre ydbAppSharePre = YdbAppSharePre
					.getInstance_2(MentorHomeActivity.this);
			ydbAppSharePre.clearQuestionNewMsg();
			YdbIntentUtils.intentToMyQuesAct(this);
		} else if (messageBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMMessageSquare");
			YdbIntentUtils.intentToMessageV2Act(this);
		} else if (staffGroupBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMMyCycle");
			YdbIntentUtils.intentToStaffGroupAct(this);
		} else if (classBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMEnterClassRoom");
			YdbIntentUtils.intentToClassMateInfoAct(this);
		} else if (activeBtn.equals(v)) {
			MobStatisticUtils.onEvent(this, "UMActive");
			YdbIntentUtils.intentToKnowledgeAct(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the flags each time the screen becomes visible, which picks up flags cleared or
		// set while another screen was open.
		checkNewMsg();
	}

	private void checkNewMsg() {
		YdbAppSharePre ydbAppSharePre = YdbAppSharePre
				.getInstance_2(MentorHomeActivity.this);
		// GONE rather than INVISIBLE, so a hidden dot takes no layout space.
		transferDot
				.setVisibility((ydbAppSharePre.isTransferHasNewMsg() ? View.VISIBLE
						: View.GONE));
		quesDot.setVisibility((ydbAppSharePre.isQuesHasNewMsg() ? View.VISIBLE
				: View.GONE));
	}

	private void loadBannerData() {
		MentorHomeBannerRequestData requestData = new MentorHomeBannerRequestData(
				this);
		// A cached list is shown at once, then a network request follows; when both exist the
		// image may switch once, because each pass makes its own random pick.
		List<MentorBannerVO> bannerList = requestData.getDataFromCache();
		if (bannerList != null) {
			setImage(bannerList);
		}
		requestData.requestBannerData(getBannerHandler());
		requestData.excute();
	}

	private AbsUIResquestHandler<List<MentorBannerVO>> getBannerHandler() {

		return new AbsUIResquestHandler<List<MentorBannerVO>>() {

			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> baseRequestData,
					List<MentorBannerVO> bannerList, boolean hasNext) {
				// A null or empty response keeps whatever image is already shown.
				if (bannerList != null && !bannerList.isEmpty()) {
					setImage(bannerList);
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {

			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String failureMsg) {

			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {

			}
		};
	}

	/**
	 * Returns null for a null or empty list. Otherwise it picks a uniform index: with 3 banners,
	 * nextInt(3) yields 0, 1 or 2, and that entry's image URL is returned.
	 */
	private String getRandomImageUrl(List<MentorBannerVO> bannerList) {
		String imageUrl = null;
		if (bannerList != null && !bannerList.isEmpty()) {

			Random random = new Random();
			int pos = random.nextInt(bannerList.size());
			MentorBannerVO bannerVO = bannerList.get(pos);
			imageUrl = bannerVO.getImageUrl();
		}
		return imageUrl;
	}

	private void setImage(List<MentorBannerVO> bannerList) {
		String url = getRandomImageUrl(bannerList);
		// A null or empty URL skips loading and leaves the current image in place.
		if (!TextUtils.isEmpty(url)) {
			YdbManager.asyncLoadImage(imageView, url,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Fades the image in over 1000 ms, and only when a bitmap actually
							// arrived.
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								FadeInBitmapDisplayer.animate(imageView, 1000);
							}

						}
					});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageChangedWatcher.getInstance().unRegister(this);
	}

	@Override
	public void onMessageChanged(MqttMsg message) {
		// checkNewMsg touches views, so it is posted to the UI thread instead of running on the
		// caller's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkNewMsg();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QR scan results started from the right button are handled by YdbIntentUtils.
		YdbIntentUtils.onQrCodeActivityResult(this, requestCode, resultCode,
				data);
	}

	public void setDoubleClickExit(boolean isDoubleClickExit) {
		this.isDoubleClickExit = isDoubleClickExit;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While enabled, back is handed to ExitDoubleClick.doDoubleClick with 2000 and an empty
		// message, and returning true consumes the key so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && (isDoubleClickExit)) {
			ExitDoubleClick.getInstance(this).doDoubleClick(2000, "");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onUpdateReturned(int arg0, UpdateResponse arg1) {

	}
}
