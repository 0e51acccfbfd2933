// Stand-in for qiujuer's ImageBlurring library, net.qiujuer.imageblurring.util.ImageBlurringUtil
// (not served by any registry): blurs what an ImageView shows, scaled down, with a plain Java box
// blur over the pixels, and sets the result as the background of the view laid over it.
package net.qiujuer.imageblurring.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageBlurringUtil {

	/** The picture is scaled down by this before blurring: faster, and blurrier. */
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	private final Context mContext;

	public ImageBlurringUtil(Context context) {
		mContext = context;
	}

	public void excuteBlur(ImageView imageView, View coverView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null || coverView == null) {
			return;
		}
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		int w = Math.max(1, width / SCALE);
		int h = Math.max(1, height / SCALE);
		Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(small);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		drawable.setBounds(0, 0, width, height);
		coverView.setBackground(new BitmapDrawable(mContext.getResources(), blur(small, RADIUS)));
	}

	/** Box blur, a horizontal then a vertical pass, of each colour channel; edges are clamped. */
	public static Bitmap blur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxPass(pixels, tmp, w, h, radius, 1, w);
		boxPass(tmp, pixels, h, w, radius, w, 1);
		Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Averages each run of lines: `len` pixels `step` apart along a line, `lines` lines `lineStep`
	 * apart.
	 */
	private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		int size = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, len) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int add = in[base + clamp(i + radius + 1, len) * step];
				int sub = in[base + clamp(i - radius, len) * step];
				a += (add >>> 24) - (sub >>> 24);
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
