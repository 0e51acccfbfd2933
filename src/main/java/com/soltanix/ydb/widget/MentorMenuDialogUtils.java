/*
 * Cuts the base class's detail menu down to three items in a fixed order: favorite, refresh and
 * report. Each is looked up in the base list with an id-only probe item. Report opens a feedback
 * page in the in-app browser, and any other choice goes to the base class.
 */
package com.soltanix.ydb.widget;

import android.app.Activity;
import android.content.Context;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MentorMenuDialogUtils extends MenuBtnDialogUtils {
	
	public static final String PicUrlPath ="";
	
	public static final int Menu_Recommend = 10;
	
	@Override
	protected List<MenuItemVO> buildDetailActMenuItemList(Context context, ResourceDetailVO resourceDetail) {
		List<MenuItemVO> menuItemList = new ArrayList<MenuItemVO>();
		List<MenuItemVO> tempItemList = super.buildDetailActMenuItemList(context, resourceDetail);
		// A single probe is reused and only its id changes; each id must be in the base list,
		// because get(-1) throws.
		MenuItemVO menuitem = new MenuItemVO();
		
		menuitem.setId(Menu_Fav);
		menuItemList.add(tempItemList.get(tempItemList.indexOf(menuitem)));
		
		menuitem.setId(Menu_Refresh);
		menuItemList.add(tempItemList.get(tempItemList.indexOf(menuitem)));
		
		menuitem.setId(Menu_Report);
		menuItemList.add(tempItemList.get(tempItemList.indexOf(menuitem)));
		
		return menuItemList;
	}
	
	@Override
	protected void onDetailShareItemSelected(Context context, MenuItemVO menuItem, ResourceDetailVO resourceDetail) {
		if(menuItem.getId() == Menu_Report) {
			// The cast requires the dialog's context to be an Activity.
			YdbIntentUtils.intentToInnerBrowserByTitleAct((Activity) context, "detail", "纠错", "http://feedback.example/feedback/feedback.html",true);
		}else {
			super.onDetailShareItemSelected(context, menuItem, resourceDetail);
		}
	}
	
}
