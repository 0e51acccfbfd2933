// Small working replacement for the photoselector library's com.photoselector.ui.ClipImageLayout
// (not served by any registry): shows a bitmap with its middle square framed in the middle of
// the view, and clip() returns that square of the bitmap.
package com.photoselector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private final ImageView mImageView;
	private final Paint mShadePaint = new Paint();
	private final Paint mFramePaint = new Paint();
	private Bitmap mBitmap;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mShadePaint.setColor(0xAA000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		fitMiddleSquare();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitMiddleSquare();
	}

	/** Scales the bitmap so that its middle square fills the framed square, centred. */
	private void fitMiddleSquare() {
		int w = getWidth(), h = getHeight();
		if (mBitmap == null || w == 0 || h == 0) {
			return;
		}
		float scale = (float) Math.min(w, h) / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2, (h - mBitmap.getHeight() * scale) / 2);
		mImageView.setImageMatrix(matrix);
	}

	/** The square in the middle of the bitmap, as wide as its shorter side; null with no bitmap. */
	public Bitmap clip() {
		if (mBitmap == null) {
			return null;
		}
		int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2,
				(mBitmap.getHeight() - side) / 2, side, side);
	}

	/** Shades all but the middle square of the view and frames it. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth(), h = getHeight();
		int side = Math.min(w, h);
		int left = (w - side) / 2, top = (h - side) / 2;
		canvas.drawRect(0, 0, w, top, mShadePaint);
		canvas.drawRect(0, top + side, w, h, mShadePaint);
		canvas.drawRect(0, top, left, top + side, mShadePaint);
		canvas.drawRect(left + side, top, w, top + side, mShadePaint);
		canvas.drawRect(left, top, left + side, top + side, mFramePaint);
	}
}
