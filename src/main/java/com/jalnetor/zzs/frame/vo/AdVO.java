/*
 * Holds one advertisement entry as a serializable bean: its image source and where that image
 * comes from, a title, a link, what kind of target a tap opens, an associated channel key and an
 * untyped extra payload, each with a plain getter and setter.
 */
package com.jalnetor.zzs.frame.vo;

import java.io.Serializable;

public class AdVO implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Kind of target the ad leads to, stored in type.
	 */
	public enum AdIntentType {
		web,inner,innerByQr,app
	}
	
	public enum ImageSourceType {
		web,file,res
	}

	String src; //广告图片
	String title; //标题
	String href; //广告链接
	AdIntentType type; //跳转类型
	String channelKey;
	/**
	 * Untyped extra payload; callers must cast it back to whatever they stored.
	 */
	Object obj;
	ImageSourceType imageSourceType; //图片类型
	
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}


	public AdIntentType getType() {
		return type;
	}

	public void setType(AdIntentType type) {
		this.type = type;
	}

	public String getChannelkey() {
		return channelKey;
	}

	public void setChannelkey(String channelkey) {
		this.channelKey = channelkey;
	}
	
	public ImageSourceType getImageSourceType() {
		return imageSourceType;
	}

	public void setImageSourceType(ImageSourceType imageSourceType) {
		this.imageSourceType = imageSourceType;
	}
	
	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	
	
}
