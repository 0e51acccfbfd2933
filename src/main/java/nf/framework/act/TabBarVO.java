package nf.framework.act;

import java.io.Serializable;

/**
 * One tab of a tab bar screen: its position, its title and the object the tab's fragment is built
 * from (a channel menu, a template type, a chat parameter...). Fragments keep it in their
 * arguments, so the object must be serializable when it is set.
 */
public class TabBarVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private String title;
	private Object object;
	/** Icon drawn before the title; 0 shows the title only. */
	private int imageResId;

	public TabBarVO(int index, String title) {
		this(index, title, null);
	}

	public TabBarVO(int index, String title, Object object) {
		this.index = index;
		this.title = title;
		this.object = object;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public Object getObject() {
		return object;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
}
