/*
 * Question message that MessageV2Deserialize picks for type "question". It adds whether the
 * question was shared, who shared it, and the user it is addressed to.
 */
package com.soltanix.ydb.vo;

public class QuesInfoVO extends MessageV2VO {
	private static final long serialVersionUID = 1L;

	boolean isShare;
	YdbUserInfoVO shareUser;
	YdbUserInfoVO toUser;
	public boolean isShare() {
		return isShare;
	}
	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	public YdbUserInfoVO getShareUser() {
		return shareUser;
	}
	public void setShareUser(YdbUserInfoVO shareUser) {
		this.shareUser = shareUser;
	}
	public YdbUserInfoVO getToUser() {
		return toUser;
	}
	public void setToUser(YdbUserInfoVO toUser) {
		this.toUser = toUser;
	}
	
}
