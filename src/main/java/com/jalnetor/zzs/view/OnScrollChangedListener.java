/*
 * Declares four callbacks; none takes an argument or returns a value.
 */
package com.jalnetor.zzs.view;

public interface OnScrollChangedListener {

	void onScrollToDown();
	
	void onScrollToTop();
	
	void onScrolledTop();
	
	void onScrolledBottom();
	
}
