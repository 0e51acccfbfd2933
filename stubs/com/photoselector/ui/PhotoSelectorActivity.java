// Small working replacement for the photoselector library's com.photoselector.ui.PhotoSelectorActivity
// (not served by any registry): lists the device's images (MediaStore), newest first, and returns
// the chosen ones as "photos", an ArrayList of PhotoModel. With "single" a tap returns that photo;
// otherwise taps tick photos and the done button returns the ticked ones.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * When the intent has no "single" extra the picker defaults to single mode. onCreate fills the
 * shared photos list from the MediaStore path column, skipping rows with no path, and the grid
 * adapter reads that list directly. In multi mode each tap flips isChecked on the PhotoModel
 * itself, so getSelected and the done label (for example "(3)") are rebuilt by scanning the list,
 * and the button stays disabled at zero. Thumbnails are sampled down by powers of two while both
 * sides stay at least 240 pixels.
 */
public class PhotoSelectorActivity extends Activity implements OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String KEY_SINGLE = "single";
	public static final String KEY_PHOTOS = "photos";
	/** Thumbnails are decoded down to about this size. */
	private static final int THUMB_SIZE = 240;

	private boolean single;
	private final List<PhotoModel> photos = new ArrayList<PhotoModel>();
	private View backView;
	private Button btnOk;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photoselector_activity);
		single = getIntent().getBooleanExtra(KEY_SINGLE, true);
		backView = findViewById(R.id.bv_back_lh);
		backView.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_right_lh);
		btnOk.setOnClickListener(this);
		// A single pick returns on the tap, so it needs no done button.
		btnOk.setVisibility(single ? View.GONE : View.VISIBLE);
		GridView gridView = (GridView) findViewById(R.id.gv_photos_ar);
		gridView.setEmptyView(findViewById(R.id.tv_empty_ar));
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		loadPhotos();
		updateOkButton();
	}

	private void loadPhotos() {
		photos.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
				MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null) {
						photos.add(new PhotoModel(path));
					}
				}
			} finally {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private ArrayList<PhotoModel> getSelected() {
		ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
		for (PhotoModel photo : photos) {
			if (photo.isChecked()) {
				selected.add(photo);
			}
		}
		return selected;
	}

	private void updateOkButton() {
		int count = getSelected().size();
		btnOk.setEnabled(count > 0);
		btnOk.setText(count > 0 ? getString(R.string.photoselector_done) + "(" + count + ")"
				: getString(R.string.photoselector_done));
	}

	private void returnPhotos(ArrayList<PhotoModel> selected) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_PHOTOS, selected);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoModel photo = photos.get(position);
		if (single) {
			ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
			selected.add(photo);
			returnPhotos(selected);
			return;
		}
		photo.setChecked(!photo.isChecked());
		adapter.notifyDataSetChanged();
		updateOkButton();
	}

	@Override
	public void onClick(View v) {
		if (backView.equals(v)) {
			onBackPressed();
		} else if (btnOk.equals(v)) {
			returnPhotos(getSelected());
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= THUMB_SIZE
				&& options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public PhotoModel getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photoselector_item, parent, false);
			}
			PhotoModel photo = getItem(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_photo_lpsi);
			// The path tag keeps a recycled cell from decoding the same photo again.
			if (!photo.getOriginalPath().equals(imageView.getTag())) {
				imageView.setTag(photo.getOriginalPath());
				imageView.setImageBitmap(decodeThumbnail(photo.getOriginalPath()));
			}
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_photo_lpsi);
			checkBox.setVisibility(single ? View.GONE : View.VISIBLE);
			checkBox.setChecked(photo.isChecked());
			return convertView;
		}
	}
}
