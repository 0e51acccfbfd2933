/*
 * Declares callbacks that hand a fragment and its TabBarVO to an implementer for tab events, list
 * reloads and loading more.
 */
package nf.framework.act;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public interface DataFragmentCallBack {
	void fragmentCallBack(Fragment fragment,TabBarVO vo);
	void fragmentListReloadCallBack(Fragment currentFragment, TabBarVO vo);
	void fragmentListLoadMoreCallBack(Fragment fragment, TabBarVO vo, int currentCnt);
	/**
	 * Takes the same arguments as AdapterView.OnItemClickListener, with the source fragment first.
	 */
	void fragmentListOnItemClick(Fragment fragment, AdapterView<?> parent, View view, int position, long id);

}
