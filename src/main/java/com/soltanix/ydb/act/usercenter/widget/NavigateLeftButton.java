/*
 * Builds a horizontal row with an icon followed by a one-line text label, entirely in code; every
 * constructor goes through initView. setText, getText and setImageResource pass straight through
 * to the two children. The college dialog uses its text, visibility and view tag to hold its
 * navigation state.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigateLeftButton extends LinearLayout {

        /**
         * Not assigned anywhere in this class, so the label starts with no text and getText
         * returns an empty sequence.
         */
        private String initText;

        private TextView textView;
        private ImageView naviImageVIew;
        
        @SuppressLint("NewApi")
        public NavigateLeftButton(final Context context, final AttributeSet attrs,
                        final int defStyle) {
                super(context, attrs, defStyle);

                initView(attrs, context);
        }

        public NavigateLeftButton(final Context context, final AttributeSet attrs) {
                super(context, attrs);

                initView(attrs, context);
        }

        public NavigateLeftButton(final Context context) {
                super(context);
                initView(null, context);
        }

        private void initView(final AttributeSet attrs, final Context context) {
        	textView = new TextView(context);
			LayoutParams textLayoutParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The label is 16sp, black and single-line, at most 3 ems wide, and ends in an
			// ellipsis, so a long name is cut to about three characters' width.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.BLACK);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setMaxEms(3);
			textView.setSingleLine(true);
			
			naviImageVIew=new ImageView(context);
			LayoutParams imageLayoutParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			naviImageVIew.setAdjustViewBounds(true);
			naviImageVIew.setScaleType(ImageView.ScaleType.FIT_START);
			
			
			
			textView.setText(initText);

			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			// The image is added first, so the icon sits to the left of the text, and both are
			// centred.
			addView(naviImageVIew, imageLayoutParam);
			addView(textView, textLayoutParam);
        }

        public void setText(final CharSequence text) {
                textView.setText(text);
        }
        public void setImageResource(int resId){
        	naviImageVIew.setImageResource(resId);
        }

        /**
         * Returns an empty sequence when no text is set; the dialog uses that to hide the button
         * and reset its hint.
         */
        public CharSequence getText() {
                return textView.getText();
        }
}
