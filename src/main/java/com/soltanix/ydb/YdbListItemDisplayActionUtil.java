/*
 * Builds a two-item popup menu in which each action logs a statistics event and then opens a
 * screen through YdbIntentUtils. initAction must run before showPop, because until then the popup
 * field is null and showPop does nothing. The click listener tells the actions apart by comparing
 * the id given to each ListActionItem at creation with the id passed back on click.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.view.View;

import nf.framework.expand.popup.ListItemDisplayAction;
import nf.framework.statistic.MobStatisticUtils;

public class YdbListItemDisplayActionUtil {
	
	/**
	 * Ids are handed to the ListActionItem constructors and compared in onItemClick, so they must
	 * stay distinct for each click to reach exactly one branch.
	 */
	private static final int Action_item_AddStaff=0;
	
	public static final int Action_item_Scan=1;
	
	private ListItemDisplayAction listItemDisplayAction;
	
	public void initAction(final Activity activity){
		
		listItemDisplayAction = new ListItemDisplayAction( activity);
		listItemDisplayAction.setRootViewBackgroundColor(activity.getResources().getColor(R.color._39434b));
		
		ListItemDisplayAction.ListActionItem addStaff =new ListItemDisplayAction.ListActionItem(Action_item_AddStaff, "添加同行", activity.getResources().getDrawable(R.drawable.menu_search_logo));
		ListItemDisplayAction.ListActionItem scan =new ListItemDisplayAction.ListActionItem(Action_item_Scan, "扫一扫", activity.getResources().getDrawable(R.drawable.menu_scan_logo));
		
		listItemDisplayAction.addActionItem(addStaff);
		listItemDisplayAction.addActionItem(scan);
		// The listener captures the activity and uses it both as the context for the event log and
		// as the context that starts the next screen.
		listItemDisplayAction.setOnActionItemClickListener(new ListItemDisplayAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(ListItemDisplayAction source, View currentView, int actionId) {
				if(actionId==Action_item_AddStaff) {
					MobStatisticUtils.onEvent(activity, "UMAddStaff");
					YdbIntentUtils.intentToAddStaffAct(activity);
				} else if(actionId==Action_item_Scan) {
					MobStatisticUtils.onEvent(activity, "UMQrCode");
					YdbIntentUtils.intentToCaptureAct(activity);
				}
			}
		});
		
	}
	
	
	public void showPop(View view){
		// Stays null until initAction has run, so an earlier call quietly shows nothing.
		if(listItemDisplayAction != null){
			listItemDisplayAction.show(view);
		}
	}
	 

}
