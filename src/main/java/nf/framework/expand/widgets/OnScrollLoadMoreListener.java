package nf.framework.expand.widgets;

import android.view.View;

/**
 * Called by {@link UpFreshListView} when the auto footer (addAutoFooterView) scrolls into view.
 * It fires once until onRefreshComplete is called.
 */
public interface OnScrollLoadMoreListener {

	/**
	 * @param view the auto footer that came into view
	 */
	public void OnScrollLoadMore(View view);
}
