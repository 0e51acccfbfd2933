/*
 * Holds a column name and its position in a cursor row; the dialog sets these to "tagName" and 1.
 */
package com.soltanix.ydb.act.usercenter.widget;

public class CursorKeyVO {

	String columName;
	int columnIndex;
	
	public String getColumName() {
		return columName;
	}

	public void setColumName(String columName) {
		this.columName = columName;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

}
