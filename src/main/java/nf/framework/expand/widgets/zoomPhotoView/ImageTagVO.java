package nf.framework.expand.widgets.zoomPhotoView;

import java.io.Serializable;

/**
 * A label placed on an image, parsed from an attachment's tagJson (a JSON list). x and y are the
 * label's position relative to the image size (0 to 1).
 */
public class ImageTagVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String text;
	float x;
	float y;

}
