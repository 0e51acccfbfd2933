/*
 * Immutable entry of the share dialog: the ShareType handed back on a tap, plus the icon resource
 * and label that ShareUtils draws in the grid cell.
 */
package cn.com.galvevio.share;

/**
 * 分享对话框中的一个分享目标：类型、图标和名称
 */
public class ShareItemVO {

	private ShareType shareType;
	private int iconResId;
	private String name;

	public ShareItemVO(ShareType shareType, int iconResId, String name) {
		this.shareType = shareType;
		this.iconResId = iconResId;
		this.name = name;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getName() {
		return name;
	}
}
