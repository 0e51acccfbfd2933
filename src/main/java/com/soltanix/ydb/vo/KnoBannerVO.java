package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 知识活动banner. KnoActiveDataFragment turns each into an AdVO: source becomes the href and the
 * itemType string the AdVO object, compared with ItemType names on click.
 */
public class KnoBannerVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Banner kinds: ytjj opens an activity list (source is its group), web opens source in the
	 * inner browser, active opens the activity whose id is source.
	 */
	public enum ItemType {
		ytjj, web, active
	}

	String title;
	String imageUrl;
	String source;
	String channelKey;
	/**
	 * Kept as the raw string; an ItemType name for the kinds above.
	 */
	String itemType;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSource() {
		return source;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public String getItemType() {
		return itemType;
	}

}
