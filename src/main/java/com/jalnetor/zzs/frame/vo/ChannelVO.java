/*
 * Describes a channel as a serializable bean with a key, a name, a comma-separated logo string,
 * menus, child channels and a selection status. Identity rests on channelKey alone: equals and
 * hashCode compare only that field, so two channels with the same key count as one in sets and
 * maps whatever their names or subs. getDescription builds a summary from the first subs when none
 * was set and then keeps it.
 */
package com.jalnetor.zzs.frame.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelVO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Values for status; a new channel starts at Status_Default (0).
	 */
	public static final int Status_Selected = 1;
	public static final int Status_Default = 0;

	String channelKey;
	String name;
	String logo;
	List<ChannelMenuVO> menus;
	/**
	 * Starts as an empty list so getDescription can read it before setSubs is called; setSubs may
	 * still put null here, which getDescription checks for.
	 */
	List<ChannelVO> subs = new ArrayList<ChannelVO>();
	private int status = 0;
	String description;
	
	public String getChannelkey() {
		return channelKey;
	}

	public void setChannelkey(String channelkey) {
		this.channelKey = channelkey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}
	
	/**
	 * Splits logo on commas into a fixed-size list backed by the array, so add and remove throw.
	 * Returns null rather than an empty list when logo is null or empty. Example: "a.png,b.png"
	 * gives [a.png, b.png].
	 */
	public List<String> getLogoList(){
		List<String> logoList = null;
		if(!TextUtils.isEmpty(logo)){
			String[] logoStr = logo.split(",");
			logoList = Arrays.asList(logoStr);
		}
		return logoList;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<ChannelMenuVO> getMenus() {
		return menus;
	}

	public void setMenus(List<ChannelMenuVO> menus) {
		this.menus = menus;
	}

	public List<ChannelVO> getSubs() {
		return subs;
	}

	public void setSubs(List<ChannelVO> subs) {
		this.subs = subs;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Joins the names of at most the first three subs with 、 and replaces the trailing 、 with ...,
	 * so subs A, B, C, D give "A、B、C...". The result is stored in description, so later calls
	 * return it unchanged even if subs change; with no subs it stays null and the build is retried
	 * on each call.
	 */
	public String getDescription() {
		if (description==null) {
			StringBuilder descBuilder = new StringBuilder();
			if(subs!=null&&!subs.isEmpty()){
				int subsLength = subs.size()>3?3:subs.size();
				for(int i = 0; i < subsLength;i++){
					ChannelVO channel = subs.get(i);
					descBuilder.append(channel.getName());
					descBuilder.append("、");
				}
				if (descBuilder.toString().endsWith("、")) {
					description = descBuilder.toString().substring(0,descBuilder.toString().length()-1)+"...";
				}
			}
		}
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Derived only from channelKey to stay consistent with equals; a null key hashes to 31 (31 * 1
	 * + 0).
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((channelKey == null) ? 0 : channelKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChannelVO other = (ChannelVO) obj;
		if (channelKey == null) {
			if (other.channelKey != null)
				return false;
		} else if (!channelKey.equals(other.channelKey))
			return false;
		return true;
	}

	
}
