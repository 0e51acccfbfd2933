package nf.framework.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside a scrolling parent.
 */
public class UnScrollListView extends ListView {

	public UnScrollListView(Context context) {
		super(context);
	}

	public UnScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height makes the ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
