/*
 * Draws the scanning overlay from CameraManager's framing rectangle, then schedules a redraw of
 * that rectangle every 80 ms, which animates the laser line.
 */
package com.fenlevo.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenlevo.zxing.R;
import com.fenlevo.zxing.camera.CameraManager;

/**
 * Laid over the camera preview: darkens the screen outside the framing square, outlines the
 * square and sweeps a laser line through it while scanning.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;
	private static final int LASER_STEP = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	/**
	 * How far the laser sits below the top border; it grows by LASER_STEP on each draw.
	 */
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		// Until CameraManager is set up, nothing is drawn and no redraw is scheduled.
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(maskColor);
		// Four mask bands cover everything outside the frame; the frame's right and bottom edges
		// count as inside, hence the +1.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		paint.setColor(frameColor);
		// A border 2 pixels thick along each side, drawn inside the frame rectangle.
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		paint.setColor(laserColor);
		// The laser wraps inside the border. With a frame 400 px tall the modulus is 396, so the
		// offsets run 6, 12 … 390 and then 0. The max with 1 keeps the modulus above zero for tiny
		// frames.
		laserOffset = (laserOffset + LASER_STEP) % Math.max(frame.height() - 4, 1);
		int laserY = frame.top + 2 + laserOffset;
		canvas.drawRect(frame.left + 2, laserY, frame.right - 1, laserY + 2, paint);

		// Only the frame area is invalidated, so the timer does not redraw the mask outside it.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
