/*
 * Extends the framework image browser with a recoloured navigation bar, a more button that opens a
 * menu dialog for the image currently shown, and a left button that goes through onBackPressed to
 * finish with a slide transition. ImageMenuBtnDialogUtils trims the detail menu list by removing
 * the entry with id 1.
 */
package com.soltanix.ydb.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.act.pic.ImageBrowseActivity;

/**
 * 查看大图界面 -- 图片浏览
 */
public class YdbImageBrowserActivity extends ImageBrowseActivity{
	
	/**
	 * Created once per activity when the field is initialised, and used by the more button.
	 */
	private MenuBtnDialogUtils menuBtnDialogUtils=new ImageMenuBtnDialogUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// 添加浏览扩展功能
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.common_navigate_more_btn);
		
		navigationBarLayout.setBackgroundColor(getResources().getColor(R.color._3d4c58));
		leftButton.setBackgroundColor(getResources().getColor(R.color._3d4c58));
		rightButton.setBackgroundColor(getResources().getColor(R.color._3d4c58));
		
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Passes null as the second argument, together with the image currently being
				// shown.
				menuBtnDialogUtils.showPicActMenuDialog(YdbImageBrowserActivity.this,
						null,getCurrentShowImageVO());
			}
		});
		
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Routing the left button through onBackPressed gives it the same finish and
				// transition as the hardware back key.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
	
	/**
	 * 去掉 id 为 1 的菜单项的菜单对话框工具类
	 */
	private class ImageMenuBtnDialogUtils extends MenuBtnDialogUtils
	{
		@Override
		protected List<MenuItemVO> buildDetailActMenuItemList(Context context, ResourceDetailVO resourceDetail)
		{
			List<MenuItemVO> menuItemList = super.buildDetailActMenuItemList(context, resourceDetail);
			
			// List.remove(Object) matches through equals, so this probe item, which has only its
			// id set, removes the first entry that MenuItemVO.equals treats as equal to it.
			MenuItemVO menuItem = new MenuItemVO();
			menuItem.setId(1);
			
			menuItemList.remove(menuItem);
			
			return menuItemList;
		}
	}
}
