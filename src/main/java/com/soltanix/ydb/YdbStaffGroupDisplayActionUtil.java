/*
 * Builds a three-item popup (message, camera, album) in which each action logs a statistics event
 * and opens a screen, and dims the activity window while the popup is open. showPop sets the
 * window alpha to 0.45 before showing, and both the click listener and the dismiss listener set it
 * back to 1. initAction must run first; the photoPath and type it receives are captured for the
 * camera and message actions.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import nf.framework.expand.popup.ListItemDisplayAction;
import nf.framework.statistic.MobStatisticUtils;

public class YdbStaffGroupDisplayActionUtil {
	
	/**
	 * Ids given to each ListActionItem and compared in onItemClick; they must stay distinct.
	 */
	public static final int Action_item_Mess=0;
	
	public static final int Action_item_Photo=1;
	
	public static final int Action_item_Album=2;
	
	private ListItemDisplayAction listItemDisplayAction;
	
	/**
	 * photoPath is passed to the camera intent and type to the message editor, both captured by
	 * the listener when the popup is built.
	 */
	public void initAction(final Activity activity,final String photoPath, final String type){
		
		listItemDisplayAction = new ListItemDisplayAction( activity);
		listItemDisplayAction.setRootViewBackgroundColor(activity.getResources().getColor(R.color._39434b));
		
		ListItemDisplayAction.ListActionItem mess =new ListItemDisplayAction.ListActionItem(Action_item_Mess, "发消息", activity.getResources().getDrawable(R.drawable.menu_sendmsg_logo));
		ListItemDisplayAction.ListActionItem photo =new ListItemDisplayAction.ListActionItem(Action_item_Photo, "拍照", activity.getResources().getDrawable(R.drawable.menu_camera_white));
		ListItemDisplayAction.ListActionItem album =new ListItemDisplayAction.ListActionItem(Action_item_Album, "相册", activity.getResources().getDrawable(R.drawable.menu_photo_white));
		
		listItemDisplayAction.addActionItem(mess);
		listItemDisplayAction.addActionItem(photo);
		listItemDisplayAction.addActionItem(album);
		listItemDisplayAction.setOnActionItemClickListener(new ListItemDisplayAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(ListItemDisplayAction source, View currentView, int actionId) {
				// Full opacity is restored before any branch runs, so the window is undimmed even
				// for an id that matches no branch.
				setPopDismissWindow(activity);
				if(actionId==Action_item_Mess) {
					MobStatisticUtils.onEvent(activity, "UMSendMessage");
					YdbIntentUtils.intentToMessageEditAct(activity, 0, type,null);
				} else if(actionId==Action_item_Photo) {
					MobStatisticUtils.onEvent(activity, "UMSendCameraMessage");
					YdbIntentUtils.intentToImageCapture(activity, photoPath, 1);
				} else if(actionId==Action_item_Album) {
					MobStatisticUtils.onEvent(activity, "UMSendAlbumMessage");
					YdbIntentUtils.intentToPhotoSelectorAct(activity, true, 2);
				}
			}
		});
		// Restores opacity when the popup closes without a click, so the window is not left
		// dimmed.
		listItemDisplayAction.setOnDismissListener(new ListItemDisplayAction.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setPopDismissWindow(activity);
			}
		});
		
	}
	
	
	public void showPop(View view){
		if(listItemDisplayAction != null){
			// The view's context must be an Activity, since it is cast to one to dim its window.
			setPopShowWindow((Activity)view.getContext());
			listItemDisplayAction.show(view);
		}
	}
	
	/**
	 * Lowers the whole window's alpha to 0.45; setPopDismissWindow resets it to 1.
	 */
	private void setPopShowWindow(Activity activity){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.45f;
		activity.getWindow().setAttributes(lp);
	}
	
	private void setPopDismissWindow(Activity activity){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
	 
}
