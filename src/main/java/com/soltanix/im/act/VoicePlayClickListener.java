/*
 * Plays a chat voice message when its bubble is tapped, and downloads the audio first when no
 * non-empty local copy exists. Three static fields are shared by every instance (isPlaying,
 * currentListener, currentMessage) and track the single playback in progress. Because of them, a
 * tap first stops whatever is playing, and a tap on the message that is already playing only stops
 * it. Playback routes audio according to a stored speaker preference and swaps the bubble icon for
 * an animation while playing. An incoming message is marked read on its first play.
 */
package com.soltanix.im.act;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.adpater.MessageAdapter;
import com.soltanix.im.util.VoiceRecorder;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.ClickUtil;

public class VoicePlayClickListener implements View.OnClickListener{
	interface OnVoiceStopListener{
		void onStart();
		void onStop();
	}
	/**
	 * Shared by every listener: it is set true once playback starts and false when the animation
	 * is stopped, so onClick can tell whether any message is playing.
	 */
	public static boolean isPlaying = false;
	/**
	 * The listener whose player is running; stop calls go through it, because the tapped listener
	 * may not own the playing MediaPlayer.
	 */
	public static VoicePlayClickListener currentListener;
	static MqttMsg currentMessage=null;
	private ChatTypeEnum chatType;
	private MessageAdapter adapter;
	YdbUserInfoVO selfInfo;
	
	
	VoiceMessageBody voiceBody;
	ImageView voiceIconView;
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	MqttMsg message;
	Activity activity;
	private ProgressBar progressBar;
	ImageView iv_read_status;
	
	/**
	 * The message tag must be the adapter's ViewHolder, because the icon, progress bar and read
	 * marker are read from it once, here.
	 */
	public VoicePlayClickListener(MqttMsg message,MessageAdapter adapter,Activity activity){
		this.message = message;
		this.voiceBody =(VoiceMessageBody) message.getMsgBody();
		MessageAdapter.ViewHolder vh = (MessageAdapter.ViewHolder) message.getTag();
		this.iv_read_status = vh.iv_read_status;
		this.adapter =adapter;
		this.voiceIconView = vh.iv;
		this.progressBar = vh.pb;
		this.activity = activity;
		chatType = message.getChat_type();
		selfInfo = (YdbUserInfoVO) UserInfoSharepre.getInstance(activity).getUserInfo();
	}
	
	/**
	 * Stops the frame animation, restores the static icon for an incoming or outgoing message, and
	 * clears the shared playing flag.
	 */
	public void stopPlayVoiceAnimation(){
		if(voiceAnimation!=null){
			voiceAnimation.stop();
		}
		if(!isSelfMessage(message)){
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		}else{
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		isPlaying = false;
	}

	/**
	 * A message with no user is treated as incoming.
	 */
	private boolean isSelfMessage(MqttMsg message){
		if(message.getUser()!=null&&message.getUser().getUserID()==selfInfo.getUserID()){
			return true;
		}
		return false;
	}
	/**
	 * Plays straight from filePath when that file holds data; otherwise it fetches the audio and
	 * plays the downloaded file only if it exists as a regular file.
	 */
	public void playVoice(String filePath){
		if(!isExistFileAndAvailable(filePath)){
			VoiceRecorder.asyncFetchMessage(activity, voiceBody, new VoiceRecorder.OnDownLoadFinishedCallBack(){
				@Override
				public void onDownLoadingProgressUpdate(Integer... values) {
					if(progressBar!=null){
						progressBar.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onDownLoadTaskExcuteFinished(String localUrl) {
					LogUtil.e("asyncFetchMessage", localUrl+"");
					if(progressBar!=null){
						progressBar.setVisibility(View.GONE);
					}
					// A failed download gives no path.
					File file = localUrl == null ? null : new File(localUrl);
					if(file!=null&&file.exists()&&file.isFile()){ 
						playAmrVoice(localUrl);
					}
				}
			});
		}else{
			playAmrVoice(filePath);
		}
	}

	private void playAmrVoice(String filePath)
	{
		final AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// When the isUseSpeaker preference is false, audio goes to the speakerphone on the ring
		// stream. When it is true, the speakerphone is turned off, and in-call mode with the
		// voice-call stream sends the audio to the earpiece.
		if (!YdbAppSharePre.getInstance_2(activity).isUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中  
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			// On completion, playback is stopped through the shared current listener, which is
			// this instance once start has run.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					currentListener.stopPlayVoice();
				}
			});
			// The shared state is set only after prepare succeeds, so a file that cannot be loaded
			// leaves it unchanged.
			isPlaying = true;
			currentMessage = message;
			currentListener = this;
			mediaPlayer.start();
			showAnimation();
			try {
				// On the first play of an incoming message, the message is marked acked and its
				// unread marker is hidden; if that step throws, the flag is set back to false.
				if ((!message.isAcked) && (!isSelfMessage(message))) {
					message.isAcked = true;
					if (iv_read_status != null 
							&& iv_read_status.getVisibility() == View.VISIBLE) {
						iv_read_status.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
				message.isAcked=false;
			}
		} catch (Exception e) {
			// A failure while setting the source or preparing is logged, and the player is
			// released and dropped.
			LogUtil.e(activity, "VoicePlayCLick----"+e.getMessage()+"------------------------");
			mediaPlayer.release();
			mediaPlayer = null;
		} 
	}

	/**
	 * A zero-length file counts as missing, so an empty file leads to a fresh fetch.
	 */
	private boolean isExistFileAndAvailable(String filePath){
		File file = new File(filePath);
		if(file.exists()&&file.length()>0){
			return true;
		}
		return false;
	}

	/**
	 * Resets the animation through currentListener, then releases this instance's player if it has
	 * one. It also returns the audio mode to normal, undoing the in-call mode set for earpiece
	 * playback.
	 */
	public void stopPlayVoice() {
		currentListener.stopPlayVoiceAnimation();
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
	}

	/**
	 * Swaps in the animated drawable for the message's direction and keeps a reference to it, so
	 * stopPlayVoiceAnimation can stop it.
	 */
	private void showAnimation() {
		// 播放动画
		if(!isSelfMessage(message)){
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		}else{
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}
		// Any playback is stopped first. If the hash codes match, the tap was on the message that
		// is already playing, so the tap only acts as a stop.
		if (isPlaying) {
			currentListener.stopPlayVoice();
			if(currentMessage!=null&&(currentMessage.hashCode() == message.hashCode())){
				currentMessage = null;
				return;
			}
		}
		// Maps the voice URL to its expected local path; playVoice then decides whether the file
		// must be downloaded.
		String localUrl = VoiceRecorder.getLocalVoicePathByUrl(activity, voiceBody.getVoiceMsg());
		playVoice(localUrl);
	}
}
