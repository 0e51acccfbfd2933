package nf.framework.http.imageload;

import android.widget.ImageView;

/**
 * Implementations receive both the target view and the URL it was loaded from.
 */
public interface OnImageLoadedListener {

	/**
	 * 回调
	 *
	 * @param currentLoadView 当前需要被操作的img
	 * @param loadUrl         加载图片的地址
	 * @param isOnLine        是否加载过
	 */
	void onImageLoaded(ImageView currentLoadView, String loadUrl, boolean isOnLine);

}
