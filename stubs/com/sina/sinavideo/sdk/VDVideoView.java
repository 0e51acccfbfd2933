// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.VDVideoView (not served by any
// registry): a plain view that keeps the play list it is given and the play state (which entry,
// playing or not, full screen or not). It decodes and plays nothing; it shows the title of the
// current entry and its state.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {

	private VDVideoListInfo mListInfo;
	private int mPlayingIndex = -1;
	private boolean mPlaying;
	/** Playing when paused by onPause, so that onResume goes on. */
	private boolean mResumeOnResume;
	private boolean mFullScreen;
	private final TextView mStateView;

	public VDVideoView(Context context) {
		this(context, null);
	}

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mStateView = new TextView(context);
		mStateView.setTextColor(Color.WHITE);
		mStateView.setGravity(Gravity.CENTER);
		addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setVDVideoViewContainer(ViewGroup container) {
	}

	public void open(Context context, VDVideoListInfo listInfo) {
		mListInfo = listInfo;
		mPlayingIndex = -1;
		mPlaying = false;
		showState();
	}

	public void play(int index) {
		if (mListInfo == null || mListInfo.getVideoInfo(index) == null) {
			return;
		}
		mPlayingIndex = index;
		mPlaying = true;
		showState();
	}

	public void stop() {
		mPlaying = false;
		mResumeOnResume = false;
		showState();
	}

	public void onResume() {
		if (mResumeOnResume) {
			mPlaying = true;
			mResumeOnResume = false;
			showState();
		}
	}

	public void onPause() {
		mResumeOnResume = mPlaying;
		mPlaying = false;
		showState();
	}

	public void onStop() {
		stop();
	}

	/** Drops the play list. */
	public void release(boolean isOnlyOne) {
		stop();
		mListInfo = null;
		mPlayingIndex = -1;
		showState();
	}

	public void setIsFullScreen(boolean isFullScreen) {
		mFullScreen = isFullScreen;
	}

	/** Back leaves full screen; other keys are not handled. */
	public boolean onVDKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mFullScreen) {
			setIsFullScreen(false);
			return true;
		}
		return false;
	}

	private void showState() {
		VDVideoInfo info = mListInfo == null ? null : mListInfo.getVideoInfo(mPlayingIndex);
		if (info == null) {
			mStateView.setText("");
		} else {
			mStateView.setText((mPlaying ? "\u25B6 " : "\u25A0 ") + info.mTitle);
		}
	}
}
