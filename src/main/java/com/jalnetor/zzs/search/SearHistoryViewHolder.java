/*
 * Holds the title TextView of one search-history row.
 */
package com.jalnetor.zzs.search;

import android.widget.TextView;

public class SearHistoryViewHolder {
	TextView title_text;
	
}
