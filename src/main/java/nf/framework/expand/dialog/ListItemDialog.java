package nf.framework.expand.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import nf.framework.expand.R;

/**
 * 列表菜单对话框: a list without buttons. The caller sets the adapter and the item click listener on
 * getListView() and dismisses the dialog itself. The title stays hidden until setTitleText is
 * called.
 */
public class ListItemDialog extends AbsBaseDialog {

	private ListView listView;

	public ListItemDialog(Context context) {
		super(context, 0);
	}

	@Override
	protected void setContentLayoutView(LinearLayout contentLayout) {
		titleLayout.setVisibility(View.GONE);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.expand_dialog_list_part, contentLayout, false);
		contentLayout.addView(view);
		listView = (ListView) view.findViewById(R.id.expand_dialog_list_view);
	}

	public ListView getListView() {
		return listView;
	}
}
