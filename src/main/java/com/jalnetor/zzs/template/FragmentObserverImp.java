/*
 * Contract for fragments that expose their scrolling content view.
 */
package com.jalnetor.zzs.template;

import android.view.View;

public interface FragmentObserverImp {

	public View getScrollView();
}
