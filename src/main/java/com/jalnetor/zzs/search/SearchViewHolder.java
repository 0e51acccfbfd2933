/*
 * Holds the title and source text views of one search result row.
 */
package com.jalnetor.zzs.search;

import android.widget.TextView;

public class SearchViewHolder {
	TextView title_text;
	TextView source_text;
}
