/*
 * Changes the base class's detail menu. For active items it drops the QR-code item, it drops the
 * favorite item when hidenFocusBtn asked for it, and it always drops share. Non-active items get a
 * recommend item, and a DbThread is started with that item. When recommend is selected, the item's
 * current icon decides whether recommendation is turned on or off. Report opens a feedback page in
 * the in-app browser, and every other item is handled by the base class.
 */
package com.soltanix.ydb.widget;

import android.app.Activity;
import android.content.Context;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.RecDataUtils;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.List;

import nf.framework.statistic.MobStatisticUtils;

public class KnowledgeMenuDialogUtils extends MenuBtnDialogUtils {
	
	public static final String PicUrlPath ="";
	
	/**
	 * Read only while the menu list is built, so hidenFocusBtn must be called before that.
	 */
	private boolean isHideFocus;
	
	@Override
	protected List<MenuItemVO> buildDetailActMenuItemList(Context context, ResourceDetailVO resourceDetail) {
		List<MenuItemVO> menuItemList = super.buildDetailActMenuItemList(context, resourceDetail);
		// Removal uses a probe item carrying only an id, so it drops whichever list entry equals
		// the probe. Active items lose the QR code item.
		if(resourceDetail.getItemType().equals(ItemTypeEnum.active)) {
			MenuItemVO menuItem = new MenuItemVO();
			menuItem.setId(Menu_TwoDimensionCode);
			menuItemList.remove(menuItem);
		}
		if(isHideFocus) {
			MenuItemVO menuItem = new MenuItemVO();
			menuItem.setId(Menu_Fav);
			menuItemList.remove(menuItem);
		}
		MenuItemVO menuItem = new MenuItemVO();
		menuItem.setId(Menu_Share);
		menuItemList.remove(menuItem);
		
		//添加推荐
		if(!resourceDetail.getItemType().equals(ItemTypeEnum.active)) {
			// Added with the bottom_rec_logo_n icon; onDetailShareItemSelected treats any icon
			// other than bottom_rec_logo as not recommended.
			MenuItemVO resMenuItem = new  MenuItemVO(Menu_Recommend, R.drawable.bottom_rec_logo_n, "推荐");
			menuItemList.add(resMenuItem);
			DbThread dt = new DbThread(context, DbThread.Query_Type_Res, resourceDetail, resMenuItem);
			dt.start();
		}
		
		return menuItemList;
	}
	
	@Override
	protected void onDetailShareItemSelected(Context context, MenuItemVO menuItem, ResourceDetailVO resourceDetail) {
		if(menuItem.getId() == Menu_Recommend) {
			boolean isRec = false;
			// The icon is the only record of state: bottom_rec_logo means recommended, so recData
			// receives the opposite flag and toggles it.
			if(menuItem.getResId() == R.drawable.bottom_rec_logo) {
				isRec = true;
			}else {
				isRec = false;
			}
			RecDataUtils resDataUtils = RecDataUtils.getInstance(context);
			resDataUtils.recData(getChannelkey(resourceDetail), resourceDetail.getItemType(), getResId(resourceDetail), !isRec);
			// The statistics label is the item title, prefixed with 取消 when a recommendation is
			// being cancelled.
			MobStatisticUtils.onEvent(context, "UMActivityDetailMore_res", isRec ? "取消"+menuItem.getTitle() : menuItem.getTitle());
		}else if(menuItem.getId() == Menu_Report) {
			// The cast requires the dialog's context to be an Activity.
			YdbIntentUtils.intentToInnerBrowserByTitleAct((Activity) context, "detail", "纠错", "http://feedback.example/feedback/feedback.html",true);
		}else {
			super.onDetailShareItemSelected(context, menuItem, resourceDetail);
		}
	}
	
	public void hidenFocusBtn(boolean isHide) {
		this.isHideFocus = isHide;
	}
	
}
