package nf.framework.act;

import java.io.Serializable;

/**
 * One tab of a tab bar screen: its title and the object the tab's fragment is built from (a
 * channel menu, a template type, a chat parameter...); the position callers give is not kept.
 * Fragments keep it in their arguments, so the object must be serializable when it is set.
 */
public class TabBarVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private Object object;
	/** Icon drawn before the title; 0 shows the title only. */
	private int imageResId;

	public TabBarVO(int index, String title) {
		this(index, title, null);
	}

	public TabBarVO(int index, String title, Object object) {
		this.title = title;
		this.object = object;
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
