package com.soltanix.im.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.soltanix.ydb.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji keys and their pictures. Each emoji is a public static field ee_N holding its key text,
 * such as "[:D]"; the expression panel reports the field name and ChatFragment reads the key by
 * reflection, so the fields must keep these names (do not obfuscate this class). Keys start with
 * "[" and end with "]", which is how the delete key finds the last emoji before the cursor.
 */
public class SmileUtils {

	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** key text → the pattern that finds it and its picture */
	private static final Map<String, Integer> emoticons = new LinkedHashMap<String, Integer>();

	private static final Map<String, Pattern> patterns = new LinkedHashMap<String, Pattern>();

	static {
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
		addPattern(ee_9, R.drawable.ee_9);
		addPattern(ee_10, R.drawable.ee_10);
		addPattern(ee_11, R.drawable.ee_11);
		addPattern(ee_12, R.drawable.ee_12);
		addPattern(ee_13, R.drawable.ee_13);
		addPattern(ee_14, R.drawable.ee_14);
		addPattern(ee_15, R.drawable.ee_15);
		addPattern(ee_16, R.drawable.ee_16);
		addPattern(ee_17, R.drawable.ee_17);
		addPattern(ee_18, R.drawable.ee_18);
		addPattern(ee_19, R.drawable.ee_19);
		addPattern(ee_20, R.drawable.ee_20);
		addPattern(ee_21, R.drawable.ee_21);
		addPattern(ee_22, R.drawable.ee_22);
		addPattern(ee_23, R.drawable.ee_23);
		addPattern(ee_24, R.drawable.ee_24);
	}

	private static void addPattern(String key, int resId) {
		emoticons.put(key, resId);
		patterns.put(key, Pattern.compile(Pattern.quote(key)));
	}

	/**
	 * Puts the picture of every emoji key found in the text over that key. Keys already covered
	 * by a picture are left alone.
	 *
	 * @return true if a picture was added
	 */
	private static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		for (Map.Entry<String, Pattern> entry : patterns.entrySet()) {
			Matcher matcher = entry.getValue().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				if (set) {
					hasChanges = true;
					spannable.setSpan(new ImageSpan(context, emoticons.get(entry.getKey())), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * The text with every emoji key shown as its picture; the characters stay the key text, so
	 * copying or sending it gives the keys back. Null gives an empty text.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * Whether the text is exactly one emoji key, such as "[:D]".
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
