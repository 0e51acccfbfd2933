/*
 * Shows one image slot in an editor, using an inflated layout that has an add button, a delete
 * button and an image view. Every click is turned into a callback on the watcher, which gets this
 * layout and the slot's current PhotoDataVO. setData switches between two states. With data, the
 * image and the delete button show, and the image comes from the given bitmap or is loaded from
 * the data's file path. With null, only the add button shows and a passed bitmap is recycled.
 * Placeholder drawables are loaded on first use and kept per instance.
 */
package com.soltanix.ydb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.PhotoDataVO;

public class ImageEditViewLayout extends LinearLayout {

    private View mContentView = null;
    private PhotoDataVO mData = null;

    private ImageView ivDelete = null;
    private ImageView ivAdd = null;
    private MyImageView ivImage = null;

    private int scaleRadio = 3;

    public interface ViewPointImageEditWatcher {
        public void onImageAdd(ImageEditViewLayout v, PhotoDataVO data);

        public void onImageDelete(ImageEditViewLayout v, PhotoDataVO data);

    }

    private ViewPointImageEditWatcher watcher = null;

    public ImageEditViewLayout(Context context) {
        this(context, null);
    }

    public ImageEditViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        setDrawingCacheEnabled(false);
        // Children may draw outside this layout's bounds, so an overlapping delete icon is not cut
        // off.
        setClipChildren(false);
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.message_edit_image_item, null);
        addView(mContentView);

        ivAdd = (ImageView) mContentView.findViewById(R.id.messageEdit_image_add);
        ivDelete = (ImageView) mContentView.findViewById(R.id.messageEdit_image_delete);
        ivImage = (MyImageView) mContentView.findViewById(R.id.messageEdit_image_view);

        ivAdd.setOnClickListener(onClickListener);
        ivDelete.setOnClickListener(onClickListener);
        ivImage.setOnClickListener(onClickListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the image also reports onImageAdd, so the watcher gets the same call for
            // both; in the empty state mData is null.
            if (v.getId() == R.id.messageEdit_image_add || v.getId() == R.id.messageEdit_image_view) {
                if (watcher != null)
                    watcher.onImageAdd(ImageEditViewLayout.this, mData);
            } else if (v.getId() == R.id.messageEdit_image_delete) {
                if (watcher != null)
                    watcher.onImageDelete(ImageEditViewLayout.this, mData);
            }
        }
    };

    public void setWatcher(ViewPointImageEditWatcher watcher) {
        this.watcher = watcher;
    }

    public void setData(PhotoDataVO data, Bitmap bmp) {
        mData = data;

        if (mData != null) {
            ivImage.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);


            // A recycled bitmap can no longer be drawn, so that case falls back to loading from
            // the path.
            if (bmp != null && !bmp.isRecycled()) {
                ivImage.setImageBitmap(bmp);
            } else {
                loadData(mData.path);
            }

        } else {
            ivImage.setImageDrawable(getDrawablePicLoading());
            ivImage.setVisibility(View.INVISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            // In the empty state the bitmap is never shown, so it is recycled here and the caller
            // must not use it again.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }


    private void loadData(String path) {
        // The placeholder is set first, so an old image is not shown while loading; with an empty
        // path it stays.
        ivImage.setImageDrawable(getDrawablePicLoading());
        if (!TextUtils.isEmpty(path)) {
            // The raw path is wrapped in the image loader's file scheme so it is read from local
            // storage.
            YdbManager.asyncLoadImage(ivImage, ImageDownloader.Scheme.FILE.wrap(path));
        }
    }

    /**
     * With no bitmap, a non-null data item is always loaded from its path.
     */
    public void setData(PhotoDataVO data) {
        setData(data, null);
    }

    private Drawable drawablePicLoading = null;
    private Drawable drawableNoData = null;

    public Drawable getDrawablePicLoading() {
        if (drawablePicLoading == null) {
            drawablePicLoading = this.getContext().getResources()
                    .getDrawable(R.drawable.list_pic_placeholder);
        }
        return drawablePicLoading;
    }


    public Drawable getDrawableNoData() {
        if (drawableNoData == null) {
            drawableNoData = this.getContext().getResources().getDrawable(R.drawable.no_data);
        }
        return drawableNoData;
    }

    /**
     * Checks this layout's own visibility, not that of the inner image.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
