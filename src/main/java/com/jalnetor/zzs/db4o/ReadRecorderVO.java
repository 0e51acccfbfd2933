package com.jalnetor.zzs.db4o;

import java.io.Serializable;

/***
 * 阅读记录,数据模型
 * ReadRecorderDb4oHelper indexes and looks records up by the field named id.
 */
public class ReadRecorderVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资源id */
	private int id;
	private String channelKey;
	private String itemType;

	public void setId(int id) {
		this.id = id;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

}
