/*
 * Row holder that adds the item's layout to the inherited title.
 */
package com.jalnetor.zzs.adapter;

import android.view.View;

public class ColumnSearchMoreViewHolder  extends BaseViewHolder{ 

	public View itemLayout;
}
