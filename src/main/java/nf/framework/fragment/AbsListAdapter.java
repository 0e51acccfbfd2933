package nf.framework.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 列表适配器基类 with view holders: a row view is inflated from getItemViewLayout(), its holder made
 * by buildItemViewHolder and kept as the view's tag, and each item is bound by bindDataToView.
 * Images are loaded through Universal Image Loader with the adapter's display options.
 *
 * @param <T> the item type
 * @param <H> the view holder type
 */
public abstract class AbsListAdapter<T, H> extends BaseAdapter {

	protected Context mcontext;
	protected List<T> mList;
	private final DisplayImageOptions options;
	/** The adapter's options with the image drawn as a circle. */
	private final DisplayImageOptions circleOptions;
	private final LayoutInflater inflater;
	/** The position of the row being built or bound. */
	private int currentPosition;

	public AbsListAdapter(Context mcontext, List<T> list) {
		this(mcontext, null, list);
	}

	public AbsListAdapter(Context mcontext, ListView listView, List<T> list) {
		this(mcontext, listView, list, null);
	}

	/**
	 * @param listView the list that shows the rows, or null; the adapter itself does not need it
	 * @param options display options for setImageLoader; null uses the loader's defaults
	 */
	public AbsListAdapter(Context mcontext, ListView listView, List<T> list, DisplayImageOptions options) {
		this.mcontext = mcontext;
		this.mList = list;
		this.options = options;
		DisplayImageOptions.Builder circleBuilder = new DisplayImageOptions.Builder();
		if (options != null) {
			circleBuilder.cloneFrom(options);
		}
		this.circleOptions = circleBuilder.displayer(new CircleBitmapDisplayer()).build();
		this.inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentPosition = position;
		// Subclasses with several row types pick the layout and holder from the type their last
		// getItemViewType call stored, so the type of this row is asked for first.
		getItemViewType(position);
		H holder;
		if (convertView == null) {
			convertView = inflater.inflate(getItemViewLayout(), parent, false);
			holder = buildItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		bindDataToView(getItem(position), holder);
		return convertView;
	}

	/** The position of the row being built or bound, for use in buildItemViewHolder and bindDataToView. */
	protected int getCurrentPosition() {
		return currentPosition;
	}

	/** The layout of a row. */
	protected abstract int getItemViewLayout();

	/** Finds the views of a newly inflated row. */
	protected abstract H buildItemViewHolder(View convertView);

	/** Shows an item in a row's views. */
	protected abstract void bindDataToView(T item, H holder);

	protected void setImageLoader(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	protected void setImageLoader(ImageView imageView, String uri, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
	}

	protected void setImageLoader(ImageView imageView, String uri, DisplayImageOptions displayOptions) {
		ImageLoader.getInstance().displayImage(uri, imageView, displayOptions);
	}

	/** Loads the image cropped to a circle, e.g. for user avatars. */
	protected void setCircleImageLoader(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, circleOptions);
	}
}
