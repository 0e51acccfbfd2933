/*
 * Landscape, full-screen, title-less player screen. It hands the serialized video list to the
 * shared VideoPlayerHelper and forwards resume, pause, stop, destroy and key presses to it.
 */
package com.jalnetor.zzs.act;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.VideoPlayerHelper;
import com.jalnetor.zzs.vo.VDVideoInfoVO;

import java.util.List;

/**
 * 横屏全屏播放：播放 intent 中 "videoList" 的视频列表，从第一条开始。
 */
public class HorizonVideoActivity extends Activity {

	private VideoPlayerHelper videoPlayerHelper;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.video_horizon_layout);

		AbsoluteLayout videoContainer = (AbsoluteLayout) findViewById(R.id.container);
		// The helper is fetched before the list check, so the lifecycle methods still have it if
		// the screen finishes at once.
		videoPlayerHelper = VideoPlayerHelper.getInstanse();
		List<VDVideoInfoVO> videoList = (List<VDVideoInfoVO>) getIntent().getSerializableExtra("videoList");
		// Without a list there is nothing to play.
		if (videoList == null || videoList.isEmpty()) {
			finish();
			return;
		}
		// Playback is placed in the AbsoluteLayout container and then marked as full screen.
		videoPlayerHelper.setPlayUrl(videoContainer, videoList);
		videoPlayerHelper.setIsFullScreen(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback forwards to the helper after the framework step, so the player
		// follows the screen's state.
		videoPlayerHelper.onVideoResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoPlayerHelper.onVideoPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		videoPlayerHelper.onVideoStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoPlayerHelper.onVideoDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen is only the full-screen player, so back leaves it; other keys go to the player
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		if (videoPlayerHelper.onVDKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
