package com.jalnetor.zzs.template;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalnetor.zzs.vo.ResourceDetailVO;

/**
 * Base of the detail screen's template tabs (text, image, video, web, file, question). The host
 * gives each tab the resource detail once, while isEmpty is still true, and then follows the
 * tab's scroll view (see ResourceDetailActivity.buildCurrentFragmentListData).
 */
public abstract class AbsTempFragment extends Fragment {

	/**
	 * Fills the tab from the loaded detail. Called after the view is created.
	 */
	public abstract void setData(ResourceDetailVO resourceDetailVO);

	/**
	 * True while the tab has nothing to show yet, so the host knows to call setData. A tab that
	 * does not track its data is given it on every call.
	 */
	public boolean isEmpty() {
		return true;
	}

	/**
	 * The tab's scrolling view, or null when it has none; the push-cover layout watches it.
	 */
	public abstract View getScrollView();
}
