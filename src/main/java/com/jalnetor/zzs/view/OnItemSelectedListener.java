/*
 * Callback receiving a selected MenuItemVO, despite the parameter's name.
 */
package com.jalnetor.zzs.view;

public interface OnItemSelectedListener {
	void onShareItemSelected(MenuItemVO position);
}
