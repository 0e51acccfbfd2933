/*
 * Static UI helpers for sharing: a one-button result dialog, a short toast, and the bottom grid
 * dialog from which ShareComponent's targets are picked. The grid reads icons and names from the
 * ShareItemVO list and reports a tap by list position.
 */
package cn.com.galvevio.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import cn.com.galvevio.share.impl.OnShareItemSelectedListener;

import java.util.List;

import nf.framework.share.R;

/**
 * 分享对话框和分享结果提示
 */
public class ShareUtils {

	/**
	 * 结果对话框，只有一个确定按钮
	 */
	public static void showResultDialog(Context context, String msg, String title) {
		// The negative button has no listener, so tapping it only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("确定", null).create().show();
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 从底部弹出的分享对话框：每个分享目标一格，点击一格先关闭对话框，再把该目标交给 listener
	 */
	public static Dialog showShareDialog(Context context, final List<ShareItemVO> itemList,
			final OnShareItemSelectedListener listener) {
		// The adapter and the click listener both index into itemList by position, so the list
		// must not change while the dialog is open.
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.share_alert_dialog_menu_layout, null);
		GridView gridView = (GridView) layout.findViewById(R.id.content_gridview);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return itemList.size();
			}

			@Override
			public ShareItemVO getItem(int position) {
				return itemList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A cell is inflated only when no recycled view is offered; a recycled cell is
				// refilled for its new position.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.share_alert_dialog_menu_item, parent, false);
				}
				ShareItemVO item = getItem(position);
				((ImageView) convertView.findViewById(R.id.alert_dialog_item_iv)).setImageResource(item.getIconResId());
				((TextView) convertView.findViewById(R.id.alert_dialog_item_tv)).setText(item.getName());
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the listener runs, so it is gone whatever the listener
				// does; with a null listener a tap only closes it.
				dialog.dismiss();
				if (listener != null) {
					listener.onShareItemSelected(itemList.get(position));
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
		// Outside taps and the cancel button both close the dialog without telling the listener.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width, content height and anchored to the bottom edge, so it sits as a sheet at the
		// foot of the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}
}
