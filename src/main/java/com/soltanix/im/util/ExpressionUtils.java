package com.soltanix.im.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltanix.ydb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pages of the emoji panel: a grid per page with up to PAGE_SIZE emoji and the delete
 * key last. A click reports the emoji's field name in SmileUtils (ee_N), or "delete_expression"
 * for the delete key.
 */
public class ExpressionUtils {

	/** emoji on one page, the delete key not counted */
	private static final int PAGE_SIZE = 20;

	/** name of the delete key, and of its picture */
	private static final String DELETE_EXPRESSION = "delete_expression";

	private OnExpViewItemClickListener mListener;

	public ExpressionUtils(OnExpViewItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * One grid view per page, in the order of the emoji (ee_1, ee_2 …).
	 */
	public List<View> getExpressionViews(Context context) {
		List<String> reslist = getExpressionRes();
		List<View> views = new ArrayList<View>();
		for (int start = 0; start < reslist.size(); start += PAGE_SIZE) {
			List<String> page = new ArrayList<String>(reslist.subList(start, Math.min(start + PAGE_SIZE, reslist.size())));
			page.add(DELETE_EXPRESSION);
			views.add(buildGridChildView(context, page));
		}
		return views;
	}

	/**
	 * The field names ee_1, ee_2 … of SmileUtils, as far as they go.
	 */
	private List<String> getExpressionRes() {
		List<String> reslist = new ArrayList<String>();
		for (int i = 1;; i++) {
			String filename = "ee_" + i;
			try {
				SmileUtils.class.getField(filename);
			} catch (NoSuchFieldException e) {
				break;
			}
			reslist.add(filename);
		}
		return reslist;
	}

	private View buildGridChildView(Context context, List<String> page) {
		View view = LayoutInflater.from(context).inflate(R.layout.expression_gridview, null);
		GridView gridView = (GridView) view.findViewById(R.id.expression_gridview);
		final ExpressionAdapter adapter = new ExpressionAdapter(context, page);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onExpViewItemClick(adapter.getItem(position));
				}
			}
		});
		return view;
	}

	/**
	 * Shows each name's picture; emoji pictures and the delete key's share their names.
	 */
	private static class ExpressionAdapter extends ArrayAdapter<String> {

		ExpressionAdapter(Context context, List<String> objects) {
			super(context, R.layout.row_expression, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
			imageView.setImageResource(getDrawableId(getItem(position)));
			return convertView;
		}

		private static int getDrawableId(String filename) {
			try {
				return R.drawable.class.getField(filename).getInt(null);
			} catch (Exception e) {
				return 0;
			}
		}
	}

	public interface OnExpViewItemClickListener {
		/**
		 * @param filename the emoji's field name in SmileUtils, or "delete_expression"
		 */
		public void onExpViewItemClick(String filename);
	}
}
