package nf.framework.expand.widgets;

import android.view.View;

/**
 * Called by {@link UpFreshListView} when the "load more" button of the footer (addFooterView) is
 * clicked. The button stays disabled until onRefreshComplete is called.
 */
public interface OnFooterLoadMoreListener {

	/**
	 * @param v the clicked button
	 */
	public void OnFooterClick(View v);
}
