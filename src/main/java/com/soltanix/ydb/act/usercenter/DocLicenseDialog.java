/*
 * Shows a titleless dialog with two choices: take a photo or pick one from the album. Both taps go
 * to one CameraUtil, which is built on first use and then kept, and getCameraUtil returns that
 * instance to callers.
 */
package com.soltanix.ydb.act.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soltanix.ydb.R;

import nf.framework.core.util.android.CameraUtil;
import nf.framework.expand.dialog.AbsBaseDialog;

/**
 * 选择照片
 */
public class DocLicenseDialog extends AbsBaseDialog implements View.OnClickListener {
	private Context context;
	private View photoView;
	private View albumView;
	private CameraUtil cameraUtil;//拍照处理

	public DocLicenseDialog(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	protected void setContentLayoutView(LinearLayout contentLayout) {
		this.titleLayout.setVisibility(View.GONE);

		// Inflated against contentLayout without attaching, so the parent's layout params apply,
		// and then added explicitly.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.doclicense_dialog, contentLayout, false);
		contentLayout.addView(view);

		photoView = view.findViewById(R.id.doclicence_dialog_photo);
		photoView.setOnClickListener(this);
		albumView = view.findViewById(R.id.doclicence_dialog_album);
		albumView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(photoView)) {
			// Built lazily and shared by both branches, so getCameraUtil returns null until one of
			// the two choices has been tapped.
			if(cameraUtil == null)
				cameraUtil = new CameraUtil(context);
			cameraUtil.takePhoto(false);
		} else if (v.equals(albumView)) {
			if(cameraUtil == null)
				cameraUtil = new CameraUtil(context);
			cameraUtil.selectPic();
		}
	}

	public CameraUtil getCameraUtil() {
		return cameraUtil;
	}
}
