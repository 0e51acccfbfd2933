package com.soltanix.im.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one AMR (narrow band) file with MediaRecorder. Each recording needs
 * its own instance: set the file with setAmrPath, then start and stop.
 */
public class AudioRecorder {

	private MediaRecorder mRecorder;

	private String mAmrPath;

	public AudioRecorder(Context context) {
	}

	/**
	 * The file the recording is written to; its folder is created on start.
	 */
	public void setAmrPath(String amrPath) {
		this.mAmrPath = amrPath;
	}

	public String getAmrPath() {
		return mAmrPath;
	}

	/**
	 * Starts recording into the AMR file. A recorder that cannot be set up or started (no path,
	 * microphone busy) is released and reported as an IOException.
	 */
	public void start() throws IOException {
		if (mAmrPath == null) {
			throw new IOException("no amr path set");
		}
		File parent = new File(mAmrPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mAmrPath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			release();
			throw e;
		} catch (RuntimeException e) {
			release();
			throw new IOException("record start failed: " + e.getMessage());
		}
	}

	/**
	 * Stops and releases the recorder. A stop right after start, before any audio was written,
	 * fails in MediaRecorder; it is reported as an IOException and the recorder is released all
	 * the same. Stopping twice does nothing.
	 */
	public void stop() throws IOException {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("record stop failed: " + e.getMessage());
		} finally {
			release();
		}
	}

	/**
	 * The largest amplitude sampled since the previous call (0 to 32767), or 0 when not recording.
	 */
	public double getAmplitude() {
		if (mRecorder == null) {
			return 0;
		}
		try {
			return mRecorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}
}
