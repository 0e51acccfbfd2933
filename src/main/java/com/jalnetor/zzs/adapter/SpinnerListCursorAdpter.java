/*
 * Suggests full email addresses from an "emailsuffix" table as the user types. Filtering queries
 * the suffixes that match the typed text from "@" onward, and remembers that text for the returned
 * cursor. When that cursor is installed, the text becomes the constraint again. Each row and its
 * completion string then join the part before "@" with a stored suffix.
 */
package com.jalnetor.zzs.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.jalnetor.zzs.R;

public class SpinnerListCursorAdpter extends CursorAdapter {

	private Context mcontext ;
	private int columnIndex;
	private SQLiteDatabase db = null;
	private CharSequence constraint = null;
	/**
	 * Maps each filtered cursor to the text that produced it. Writes happen on the filter's
	 * background thread and removals happen in changeCursor on the UI thread, hence the
	 * synchronized wrapper. Weak keys let cursors that are never installed drop their entry.
	 */
	private final Map<Cursor, CharSequence> cursorConstraints = Collections.synchronizedMap(new WeakHashMap<Cursor, CharSequence>());
	/**
	 * Only CURSOR_EMAIL_TYPE runs a query; any other type makes filtering return null.
	 */
	private int currentType = CURSOR_EMAIL_TYPE;
	public static final int CURSOR_EMAIL_TYPE = 0;
	
	public SpinnerListCursorAdpter(Context context, Cursor c,int columnIndex,SQLiteDatabase db,int type) {
		super(context, c);
		this.columnIndex = columnIndex;
		this.mcontext = context;
		this.db = db;
		this.currentType = type;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		TextView textview = (TextView)view.findViewById(R.id.cursor_list_item_text);
		// For the typed text "ann@x" and a stored suffix s, the row reads "ann" followed by s.
		textview.setText(getConstraint()+cursor.getString(columnIndex));
		
	}
	@Override
	public String convertToString(Cursor cursor) {
		String constr = getConstraint();
		return constr+cursor.getString(columnIndex);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// remove both reads and discards the entry, so each stored text is applied once. A cursor
		// set without filtering keeps the current constraint.
		CharSequence queried = cursorConstraints.remove(cursor);
		if (queried != null) {
			setConstraint(queried);
		}
		super.changeCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.afum_cursor_list_item, parent, false);
		TextView textview = (TextView)view.findViewById(R.id.cursor_list_item_text);
		// CursorAdapter calls bindView right after newView, and bindView replaces this text with
		// the prefixed one.
		textview.setText(cursor.getString(columnIndex));
		return view;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;
		
			switch (this.currentType){
				
				case CURSOR_EMAIL_TYPE:
					
					// The constraint is kept with its cursor and applied when that cursor is
					// installed, so bindView and convertToString build full addresses from it.
					cursor = this.SelectEmailSuffixByChar(constraint, this.db);
					if (cursor != null) {
						cursorConstraints.put(cursor, constraint);
					}
					break;
				
				default:
					break;
				
			
		}
		return cursor;
	}
	
	public String getConstraint() {
		// Trims the stored constraint at "@" and saves the result back, so later calls return the
		// same prefix; for example, "ann@x" becomes "ann".
		if (this.constraint == null || this.constraint.length() == 0) {
			return "";
		}
		else if (this.constraint.toString().contains("@"))
		{
			this.constraint = this.constraint.toString().substring(0,this.constraint.toString().indexOf("@"));
		}
		return this.constraint.toString();
	}

	public void setConstraint(CharSequence constraint) {
		this.constraint = constraint;
	}
	
	/**
	 * Closes the database given to the constructor, which later filtering still queries.
	 */
	public void CloseDB(){
		if (db!=null)
		db.close();
	}
	
	public Cursor SelectEmailSuffixByChar(CharSequence constraint,SQLiteDatabase db){
		Cursor cursor = null;
		// CursorAdapter needs the _id column. columnIndex from the constructor selects the column
		// that rows display.
		String columns[] = {"_id","emailsuffix"};
		String selection = null;
		String[] selectionArgs = null;
		// Null or empty text returns a null cursor without querying. Text without "@" queries
		// every suffix, and "ann@x" searches for suffixes containing "@x".
		if (constraint!=null && constraint.length()!=0 )
		{
			if (constraint.toString().contains("@"))
			{
				String constr = constraint.toString().substring(constraint.toString().indexOf("@"));
				selection="emailsuffix like ?";
				selectionArgs = new String[]{"%" + constr + "%"};
			}
			
			cursor = db.query("emailsuffix", columns , selection , selectionArgs , null , null , null);	
		}
		return cursor;
	}

}
