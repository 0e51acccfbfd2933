package com.jalnetor.zzs.act;

/**
 * One row of a side menu. An id of -1 marks a group header; resId 0 means no icon.
 */
public class SlidingMenuVO {

	int id;
	String name;
	int resId;

	public SlidingMenuVO(int id, String name, int resId) {
		this.id = id;
		this.name = name;
		this.resId = resId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}

}
