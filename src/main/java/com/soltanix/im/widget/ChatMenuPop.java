/*
 * Builds a popup menu with one entry, id 0, labelled "小贴士", on top of the list-action popup base
 * class. The constructor registers the entry and gives the root a transparent colour.
 * buildRootView supplies the entry's view from the chat menu item layout.
 */
package com.soltanix.im.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanix.ydb.R;

import nf.framework.expand.popup.ListItemDisplayAction;

public class ChatMenuPop extends ListItemDisplayAction {
	
	public ChatMenuPop(Context context) {
		super(context, 1);
		addActionItem(new ListActionItem(0, "小贴士"));
		setRootViewBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	protected ViewHolder buildRootView() {
		ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both lookups below need the chat menu item layout to contain these two ids; if an id is
		// missing, that holder field stays null.
		holder.container = (ViewGroup)mInflater.inflate(R.layout.chat_menu_item, null);
		holder.imageView = (ImageView) holder.container.findViewById(R.id.menu_action_bar_item_image);
		holder.txtView = (TextView) holder.container.findViewById(R.id.menu_action_bar_item_text);
		return holder;
	}
	
}
