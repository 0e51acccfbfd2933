package nf.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.R;

import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

/**
 * 列表Fragment基类: a pull-to-refresh list (listview_layout) with an optional header view. Pulling
 * the header calls onRefresh, scrolling to the auto-load footer calls OnScrollLoadMore, and a row
 * click calls onItemClick; the subclass pages its data and drives the list's refresh states.
 *
 * @param <T> the kind of data the list shows
 */
public abstract class AbsListFragment<T> extends AbsBaseFragment implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnScrollLoadMoreListener {

	private UpFreshListView mListView;
	private AbsListAdapter<?, ?> mListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		mListView = (UpFreshListView) view.findViewById(R.id.common_listview);
		// The header goes in before the adapter is set.
		View headerView = getListHeaderView();
		if (headerView != null) {
			mListView.addHeaderView(headerView);
		}
		// The list view exists by now, so createAbsListAdapter may pass getFreshListView() on.
		mListAdapter = createAbsListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnHeaderRefreshListener(this);
		mListView.setOnScrollLoadMoreListener(this);
		return view;
	}

	/**
	 * A view shown above the rows, or null (the default) for none. Called once, from onCreateView.
	 */
	protected View getListHeaderView() {
		return null;
	}

	/** The adapter of the list, made once in onCreateView. */
	protected abstract AbsListAdapter<?, ?> createAbsListAdapter();

	/** The page's name for statistics; null when it has none. */
	protected abstract String getPageName();

	public UpFreshListView getFreshListView() {
		return mListView;
	}

	public AbsListAdapter<?, ?> getCurrentListAdapter() {
		return mListAdapter;
	}

	// No load of its own when the page becomes visible: the tab screen loads the selected page
	// (AbsTabBarActivity.buildCurrentFragmentListData), and a second page-0 request would be
	// appended as the next page.
}
