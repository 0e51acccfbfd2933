/*
 * Holds two ActiveDataVO lists, passList and soonList. Each getter creates an empty list on first
 * read when its field is null.
 */
package com.soltanix.ydb.vo;

import com.jalnetor.zzs.vo.ActiveDataVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YtjjActiveResponseVO implements Serializable {

	private static final long serialVersionUID = 1L;
	List<ActiveDataVO> passList;
	List<ActiveDataVO> soonList;

	public List<ActiveDataVO> getPassList() {
		// Never returns null, even after setPassList(null). The stored list itself is returned, so
		// adding items to it changes this object.
		if (passList == null)
			passList = new ArrayList<ActiveDataVO>();
		return passList;
	}

	public void setPassList(List<ActiveDataVO> passList) {
		this.passList = passList;
	}

	public List<ActiveDataVO> getSoonList() {
		if (soonList == null)
			soonList = new ArrayList<ActiveDataVO>();
		return soonList;
	}

	public void setSoonList(List<ActiveDataVO> soonList) {
		this.soonList = soonList;
	}

}
