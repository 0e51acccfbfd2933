/*
 * A FrameLayout stacks three children: a full-size ListView, a 24dp letter bar on the right, and
 * an 80dp centred popup showing the touched letter. The bar splits its height into one equal slot
 * per letter. When a touch moves into a new slot, the bar shows that letter in the popup and asks
 * the position listener for a row to jump to. Lifting or cancelling the touch hides the popup and
 * clears the bar's tint. With a null position listener the popup still appears but the list does
 * not move.
 */
package nf.framework.expand.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import nf.framework.expand.R;

/**
 * A list with a letter index bar on its right. Touching a letter jumps the list to the position
 * the {@link AlphabetPositionListener} gives for it, and shows the letter in the middle while
 * the bar is touched.
 */
public class AlphabetListView extends FrameLayout {

	/**
	 * The bar draws these top to bottom, and a touched slot's index picks its letter here, so the
	 * order and count of the array set both.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView listView;
	private IndexBar indexBar;
	private TextView popView;
	private AlphabetPositionListener positionListener;

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indexBar = new IndexBar(context);
		addView(indexBar, new LayoutParams(dip(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		popView = new TextView(context);
		popView.setBackgroundResource(R.drawable.alphabet_pop_bg);
		popView.setTextColor(Color.WHITE);
		popView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		popView.setGravity(Gravity.CENTER);
		popView.setVisibility(View.GONE);
		// Added last, so the FrameLayout draws the popup over both the list and the bar.
		addView(popView, new LayoutParams(dip(80), dip(80), Gravity.CENTER));
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setAdapter(ListAdapter adapter, AlphabetPositionListener positionListener) {
		this.positionListener = positionListener;
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(final AlphabetOnItemClickListener listener) {
		if (listener == null) {
			listView.setOnItemClickListener(null);
			return;
		}
		// Passes the list's click arguments unchanged to the caller's own interface; a null
		// listener clears the list's handler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.OnItemClickListener(parent, view, position, id);
			}
		});
	}

	/** Moves the list to the first row of the letter, if there is one. */
	private void onLetterTouched(String letter) {
		popView.setText(letter);
		popView.setVisibility(View.VISIBLE);
		if (positionListener != null) {
			int position = positionListener.getPosition(letter);
			// A negative position means the letter has no rows, and the list stays where it is.
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
	}

	private class IndexBar extends View {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int touchedIndex = -1;

		IndexBar(Context context) {
			super(context);
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
					getResources().getDisplayMetrics()));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float itemHeight = (float) getHeight() / LETTERS.length;
			for (int i = 0; i < LETTERS.length; i++) {
				// Baseline at the slot's top plus half of slot height plus text size; e.g. a 540px
				// bar gives 20px slots.
				canvas.drawText(LETTERS[i], getWidth() / 2f,
						itemHeight * i + (itemHeight + paint.getTextSize()) / 2f, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Resetting to -1 lets the next touch on the same letter report it again.
				touchedIndex = -1;
				setBackgroundColor(Color.TRANSPARENT);
				popView.setVisibility(View.GONE);
				return true;
			}
			setBackgroundColor(0x22000000);
			int height = getHeight();
			// Before layout the height is 0, and the division below would have no meaning.
			if (height <= 0) {
				return true;
			}
			// E.g. height 540 and y 100 give 100/540*27 = 5, the letter "F"; a drag beyond the
			// bar's ends is clamped to "A" or "#".
			int index = (int) (event.getY() / height * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			// Only a change of slot moves the list, so dragging within one letter does not repeat
			// setSelection.
			if (index != touchedIndex) {
				touchedIndex = index;
				onLetterTouched(LETTERS[index]);
			}
			return true;
		}
	}
}
