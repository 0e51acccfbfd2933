package com.jalnetor.zzs.view;

/**
 * One item of a menu dialog. Identity is the id alone: callers remove or find items with a probe
 * that carries only an id.
 */
public class MenuItemVO {

	int id;
	// 图标资源，0为无图标
	int resId;
	String title;
	// 选中状态，如已收藏
	boolean isCheck;

	public MenuItemVO() {
	}

	public MenuItemVO(int id, int resId, String title) {
		this.id = id;
		this.resId = resId;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public int hashCode() {
		return 31 + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MenuItemVO other = (MenuItemVO) obj;
		return id == other.id;
	}

}
