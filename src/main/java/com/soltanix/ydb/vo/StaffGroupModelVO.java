package com.soltanix.ydb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One group of circles as the server sends it: {"groupName":…, "list":[circle, …]}.
 */
public class StaffGroupModelVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String groupName;
	List<StaffGropVO> list;

	public String getGroupName() {
		return groupName;
	}

	public List<StaffGropVO> getList() {
		return list;
	}

}
