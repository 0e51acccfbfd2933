/*
 * Extends the framework image browser with the app's navigation bar colour and a back button that
 * slides out. A more button opens a menu dialog for the ResourceDetailVO passed under the "data"
 * extra, together with the image currently on screen.
 */
package com.jalnetor.zzs.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import nf.framework.act.pic.ImageBrowseActivity;

public class ImageBrowserActivity extends ImageBrowseActivity {

	public static final String INTENT_Data = "data";
	private ResourceDetailVO resourceData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		resourceData = (ResourceDetailVO) intent.getSerializableExtra(INTENT_Data);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setImageResource(R.drawable.common_navigate_more_btn);
		
		navigationBarLayout.setBackgroundColor(this.getResources().getColor(R.color._3d4c58));
		leftButton.setBackgroundColor(this.getResources().getColor(R.color._3d4c58));
		rightButton.setBackgroundColor(this.getResources().getColor(R.color._3d4c58));
		
		this.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current image is read at click time, so the menu acts on whichever image is
				// showing then.
				menuBtnDialogUtils.showPicActMenuDialog(ImageBrowserActivity.this, resourceData, getCurrentShowImageVO());
			}
		});
		
		this.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageBrowserActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Initialised with the instance, before onCreate runs, so it exists by the time a click
	 * arrives.
	 */
	private MenuBtnDialogUtils  menuBtnDialogUtils = new MenuBtnDialogUtils();
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		TransitionUtility.LeftPushInTrans(ImageBrowserActivity.this);
	}
	
}
