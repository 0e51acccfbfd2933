/*
 * Popup menu with a single 复制 entry that copies a note's text to the clipboard. No click listener
 * is registered in this class until setContent runs. The listener set there calls copy with the
 * text captured at that moment. copy trims the text, writes it through the clipboard class suited
 * to the running Android version and shows a success toast.
 */
package com.soltanix.ydb;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.expand.popup.ListItemDisplayAction;

public class NoteMenuPop extends ListItemDisplayAction {
	private Context mcontext;
	
	public NoteMenuPop(Context context) {
		super(context, 1);
		mcontext = context;
		addActionItem(new ListActionItem(0, "复制"));
		setRootViewBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void setContent(final String content){
		setOnActionItemClickListener(new OnActionItemClickListener() {
			@Override
			public void onItemClick(ListItemDisplayAction source, View currentView, int actionId) {
				// Null or empty text is ignored. Whitespace-only text gets through and is trimmed
				// to an empty string before it is copied.
				if(!TextUtils.isEmpty(content)){
					copy(content, mcontext);
				}
			}
		});
	}
	

	@Override
	protected ViewHolder buildRootView() {
		ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder.container = (ViewGroup)mInflater.inflate(R.layout.chat_menu_item, null);
		holder.imageView = (ImageView) holder.container.findViewById(R.id.menu_action_bar_item_image);
		holder.txtView = (TextView) holder.container.findViewById(R.id.menu_action_bar_item_text);
		return holder;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ServiceCast", "NewApi" })
	public void copy(String content, Context context) {
		// From Honeycomb on, the service is cast to android.content.ClipboardManager; older
		// versions only offer the android.text class. Both branches call trim, so content must not
		// be null.
		if (AndroidVersionCheckUtils.hasHoneycomb()) {
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		}
		YdbManager.showSuccessToast(context, "已复制到剪切板");
	}
	
}
