package nf.framework.expand.widgets;

/**
 * Called by {@link UpFreshListView} when the user pulls the header down past its height and lets
 * go. The list stays in the refreshing state until onRefreshComplete is called.
 */
public interface OnHeaderRefreshListener {

	public void onRefresh();
}
