/*
 * Shows menu items as text-only rows in the dialog menu item layout: the icon is hidden and only
 * each item's title is shown. Row views are inflated once and then reused through a holder stored
 * in the view's tag.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.core.util.android.DensityUtil;

public class CameraListAdapter extends BaseAdapter {

	private Context context;
	private List<MenuItemVO> list;
	/**
	 * Ten dp converted to pixels once in the constructor. The text gets twice this value as its
	 * left padding and this value on the other sides.
	 */
	private int padding;

	public CameraListAdapter(Context context, List<MenuItemVO> list) {
		super();
		this.context = context;
		this.list = list;

		padding = DensityUtil.dip2px(context, 10);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 页面
		final ViewHolder holder;
		// Only a newly inflated row needs its views looked up and styled. A recycled row already
		// carries its holder in the tag, so only the title is rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.alert_dialog_menu_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.alert_dialog_item_iv);
			holder.image.setVisibility(View.GONE);
			holder.text = (TextView) convertView
					.findViewById(R.id.alert_dialog_item_tv);
			holder.text.setPadding(2 * padding, padding, padding, padding);
			holder.text.setGravity(Gravity.LEFT);
			convertView
					.setBackgroundResource(R.drawable.list_defaultnull_selector);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 得到数据
		MenuItemVO menuItemVO = list.get(position);
		holder.text.setText(menuItemVO.getTitle());

		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView text;
	}
}
