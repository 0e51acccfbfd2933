package testsupport;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a list screen shows: its data rows (headers and footers left out) and the texts of a row. */
public final class ListRows {

	private ListRows() {
	}

	/** The data rows' items, in order. */
	public static List<Object> items(ListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** The position of the first data row whose texts contain the name. */
	public static int row(ListView list, String name) {
		for (int i = 0; i < items(list).size(); i++) {
			if (text(list, i).contains(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Every text of the data row at the position, as its adapter draws it, joined by "|". */
	public static String text(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		StringBuilder out = new StringBuilder();
		collect(adapter.getView(position, null, list), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
