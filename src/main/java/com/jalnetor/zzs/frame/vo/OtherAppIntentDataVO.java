package com.jalnetor.zzs.frame.vo;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * Data another app passes in ("<package>://a,<module>;b,<channelKey>;c,<id>"), parsed by
 * AdUtils.getOtherIntentData and handed to TabBarActivity as an Intent extra.
 */
public class OtherAppIntentDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String channelKey;
	Integer id;
	// 模块：topic, resource, active
	ItemTypeEnum module;

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ItemTypeEnum getModule() {
		return module;
	}

	public void setModule(ItemTypeEnum module) {
		this.module = module;
	}

}
