/*
 * Adapter for dialog menus that shows each MenuItemVO's title in a single TextView. The isEditMenu
 * flag, fixed at construction, chooses the edit or the delete row layout. The two-argument
 * constructor defaults it to the delete layout.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class MenuItemAdapter extends AbsListAdapter<MenuItemVO,MenuItemViewHolder> {
	
	/**
	 * Applied only in buildItemViewHolder, so setGravity must be called before rows are created.
	 * Row views that already exist keep their old gravity.
	 */
	private int gravity = Gravity.LEFT;
	private boolean isEditMenu;
	public MenuItemAdapter(Context mcontext,List<MenuItemVO> list,boolean isEditMenu) {
		super(mcontext,list);
		this.isEditMenu = isEditMenu;
	}
	
	public MenuItemAdapter(Context mcontext,List<MenuItemVO> list) {
		this(mcontext, list, false);
	}


	@Override
	protected int getItemViewLayout() {
		// Both layouts must contain del_dialog_item_tv, because buildItemViewHolder looks up that
		// id whichever layout is chosen.
		return isEditMenu ? R.layout.edit_dialog_menu_item : R.layout.del_dialog_menu_item;
	}
	
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}


	@Override
	protected MenuItemViewHolder buildItemViewHolder(View convertView) {
		MenuItemViewHolder viewHolder = new MenuItemViewHolder();
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.del_dialog_item_tv);
		viewHolder.titleView.setGravity(gravity);
		return viewHolder;
	}

	@Override
	protected void bindDataToView(MenuItemVO menuItem, MenuItemViewHolder holder) {
		// A null item is skipped, so nothing is written to the row's title.
		if(menuItem!=null) {
			holder.titleView.setText(menuItem.getTitle());
		}
	}
	
	
	
	
	
	
	
}
