package nf.framework.expand.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of {@link AlphabetListView}, with the arguments of AdapterView.OnItemClickListener.
 */
public interface AlphabetOnItemClickListener {

	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
