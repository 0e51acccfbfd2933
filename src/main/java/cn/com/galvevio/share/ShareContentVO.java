/*
 * Mutable holder for one share's content, filled by callers and read by ShareComponent. Title,
 * link and summary go to every target, the thumbnail goes to Weibo, WeChat and Yixin, the logo URL
 * goes only to QQ, and the app info goes only to the email body.
 */
package cn.com.galvevio.share;

import android.graphics.Bitmap;

/**
 * 分享内容：标题、链接、摘要、应用信息和缩略图
 */
public class ShareContentVO {

	private String title;
	private String link;
	private String content;
	/** 应用下载信息，附在摘要之后 */
	private String appInfo;
	/**
	 * Sent to QQ as the image URL of the share.
	 */
	private String appLogoUrl;
	private Bitmap thumbBmp;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getAppLogoUrl() {
		return appLogoUrl;
	}

	public void setAppLogoUrl(String appLogoUrl) {
		this.appLogoUrl = appLogoUrl;
	}

	/** No share sends the logo, so the id is not kept. */
	public void setLogoResId(int logoResId) {
	}

	public Bitmap getThumbBmp() {
		return thumbBmp;
	}

	public void setThumbBmp(Bitmap thumbBmp) {
		this.thumbBmp = thumbBmp;
	}
}
