package nf.framework.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment基类. Adds the lazy-load hook: a page of a ViewPager is resumed while still hidden, so
 * onlazyLoad is called when such a resumed page becomes visible to the user.
 */
public abstract class AbsBaseFragment extends Fragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a page that is already resumed is told; one not yet resumed sees the hint in its
		// own onResume.
		if (isVisibleToUser && isResumed()) {
			onlazyLoad();
		}
	}

	/**
	 * Called when this resumed fragment becomes visible to the user. Does nothing here.
	 */
	public void onlazyLoad() {
	}
}
