/*
 * Base value object that carries a picture adapter alongside its serializable data.
 */
package com.soltanix.ydb.vo;

import com.soltanix.ydb.adapter.PicAdapter;

import java.io.Serializable;

public class BasePicViewVO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String PARAM_picAdapter = "picAdapter";
	
	/**
	 * Transient, so a deserialized copy holds null here until it is set again.
	 */
	transient PicAdapter picAdapter;

	public PicAdapter getPicAdapter() {
		return picAdapter;
	}

	public void setPicAdapter(PicAdapter picAdapter) {
		this.picAdapter = picAdapter;
	}
}
