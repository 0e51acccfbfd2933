package com.jalnetor.zzs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import java.util.List;

/**
 * 底部弹出的菜单对话框：每个 MenuItemVO 一格（图标和标题），点一格先关闭对话框，再把该项交给
 * listener。
 */
public class BottomDialog {

	/**
	 * The grid of the dialog shown last, until it is dismissed. notifyDataSetChanged redraws it, so an item changed
	 * after showing (an icon swapped when a lookup returns) is seen.
	 */
	private static MenuAdapter currentAdapter;

	public static Dialog showAlert(Context context, final List<MenuItemVO> menuList,
			final OnItemSelectedListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		GridView gridView = (GridView) layout.findViewById(R.id.content_gridview);
		final MenuAdapter adapter = new MenuAdapter(inflater, menuList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (listener != null) {
					listener.onShareItemSelected(menuList.get(position));
				}
			}
		});
		layout.findViewById(R.id.alert_dialog_menu_cancel_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (currentAdapter == adapter) {
					currentAdapter = null;
				}
			}
		});
		currentAdapter = adapter;
		dialog.show();
		return dialog;
	}

	/**
	 * Redraws the items of the dialog shown last; nothing happens before the first showAlert or after it is dismissed.
	 */
	public static void notifyDataSetChanged() {
		if (currentAdapter != null) {
			currentAdapter.notifyDataSetChanged();
		}
	}

	private static class MenuAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private final List<MenuItemVO> menuList;

		MenuAdapter(LayoutInflater inflater, List<MenuItemVO> menuList) {
			this.inflater = inflater;
			this.menuList = menuList;
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public MenuItemVO getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_alert_dialog_menu_item, parent, false);
			}
			MenuItemVO menuItem = getItem(position);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.alert_dialog_item_iv);
			// resId 0 means an item without an icon.
			if (menuItem.getResId() != 0) {
				iconView.setImageResource(menuItem.getResId());
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.alert_dialog_item_tv)).setText(menuItem.getTitle());
			return convertView;
		}
	}
}
