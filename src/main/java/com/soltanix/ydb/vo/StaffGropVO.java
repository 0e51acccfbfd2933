package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 同事圈(圈子). StaffGroupRequestData flattens each group into a header item (isParent true, only
 * the name set) followed by its circles; type is the circle's topic type used to load and publish
 * its messages.
 */
public class StaffGropVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String name;
	String icon;
	String type;
	boolean isParent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isParent() {
		return isParent;
	}

	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}

}
