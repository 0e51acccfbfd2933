package nf.framework.act.pic;

import java.io.Serializable;
import java.util.List;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

/**
 * One picture of the image browser: its address (a web URL or a local file path), its name,
 * description and tags, the address of its small preview, and the local file it was saved to once
 * it has loaded (null before).
 */
public class ImageBrowserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String picPath;
	private String smailPicUrlLocalPath;
	private String itemName;
	private String description;
	private List<ImageTagVO> tagList;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/** The local file of the loaded picture, or null while it has not loaded. */
	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getSmailPicUrlLocalPath() {
		return smailPicUrlLocalPath;
	}

	public void setSmailPicUrlLocalPath(String smailPicUrlLocalPath) {
		this.smailPicUrlLocalPath = smailPicUrlLocalPath;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTagList(List<ImageTagVO> tagList) {
		this.tagList = tagList;
	}
}
