/*
 * Draws a rounded bar across the whole view in barColor and, over it, a rounded segment in
 * highlightColor, width/numPages wide, in the current page's slot. Each setter stores its value
 * and invalidates, so the next draw shows the new state.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Page indicator of {@link BannerGalleryView}: a bar in barColor split into one segment per page,
 * with the current page's segment in highlightColor.
 */
public class PagerControl extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int barColor = Color.LTGRAY;
	private int highlightColor = Color.WHITE;
	private int numPages;
	private int currentPage;

	public PagerControl(Context context) {
		super(context);
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
		invalidate();
	}

	public void setNumPages(int numPages) {
		this.numPages = numPages;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pages, not even the bar is drawn.
		if (numPages <= 0) {
			return;
		}
		// A radius of half the height gives round ends.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(barColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// E.g. 80 px with 4 pages gives 20 px segments, and page 2 spans 40 to 60.
		float segment = (float) getWidth() / numPages;
		rect.set(segment * currentPage, 0, segment * (currentPage + 1), getHeight());
		paint.setColor(highlightColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
