/*
 * Drives one video view from the Sina video SDK through a lazily created shared instance.
 * setPlayUrl converts the given VOs into an SDK play list, rebuilds the player inside the caller's
 * container and starts the first item. The lifecycle, full-screen and key methods forward to the
 * current view and do nothing before the first setPlayUrl.
 */
package com.jalnetor.zzs;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.jalnetor.zzs.vo.VDVideoInfoVO;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerHelper {

	private VDVideoView mVDVideoView = null;

	private static VideoPlayerHelper mvPlayerHelper;

	private VideoPlayerHelper() {

	}

	public static VideoPlayerHelper getInstanse() {
		if (mvPlayerHelper == null) {
			mvPlayerHelper = new VideoPlayerHelper();
		}
		return mvPlayerHelper;
	}

	/**
	 * Stops any previous player and empties the container. It then inflates video_part without
	 * attaching it, points the SDK at the view's parent within that layout, and adds the layout to
	 * the container.
	 */
	private void initVideoView(AbsoluteLayout mVideoContainer) {
		if (mVDVideoView != null) {
			mVDVideoView.stop();
			mVDVideoView = null;
		}

		mVideoContainer.removeAllViews();
		View view = LayoutInflater.from(mVideoContainer.getContext()).inflate(
				R.layout.video_part, mVideoContainer, false);
		mVDVideoView = (VDVideoView) view.findViewById(R.id.vv1);
		mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView
				.getParent());
		mVideoContainer.addView(view);
	}

	// 设置播放列表
	public void setPlayUrl(AbsoluteLayout mVideoContainer,
			VDVideoInfoVO videoInfoVO) {
		List<VDVideoInfoVO> list = new ArrayList<VDVideoInfoVO>();

		list.add(videoInfoVO);
		setPlayUrl(mVideoContainer, list);
	}

	public void setPlayUrl(AbsoluteLayout mVideoContainer,
			List<VDVideoInfoVO> list) {
		VDVideoListInfo infoList = new VDVideoListInfo();

		// List order is kept, so index 0 passed to play below is the first VO.
		for (VDVideoInfoVO videoInfovo : list) {
			VDVideoInfo videoInfo = new VDVideoInfo();
			videoInfo.mPlayUrl = videoInfovo.getUrl();
			videoInfo.mTitle = videoInfovo.getTitle();
			videoInfo.mIsLive = videoInfovo.isLive();
			infoList.addVideoInfo(videoInfo);
		}
		// The view is rebuilt on every call, so the previous video stops even if the new list is
		// the same.
		initVideoView(mVideoContainer);
		mVDVideoView.open(mVideoContainer.getContext(), infoList);
		mVDVideoView.play(0);
	}

	public void stopPlay() {
		if (mVDVideoView != null) {
			mVDVideoView.stop();
		}
	}

	public void onVideoResume() {

		if (mVDVideoView != null)
			mVDVideoView.onResume();
	}

	public void onVideoPause() {
		if (mVDVideoView != null)
			mVDVideoView.onPause();
	}

	public void onVideoStop() {
		if (mVDVideoView != null)
			mVDVideoView.onStop();

	}

	public void onVideoDestroy() {

		if (mVDVideoView != null)
			mVDVideoView.release(false);
	}

	public void setIsFullScreen(boolean isFullScreen) {

		if (mVDVideoView != null)
			mVDVideoView.setIsFullScreen(isFullScreen);
	}

	public boolean onVDKeyDown(int keyCode, KeyEvent event) {
		// Returns false when there is no view, leaving the caller to handle the key.
		return mVDVideoView != null ? mVDVideoView.onVDKeyDown(keyCode, event)
				: false;
	}

}
