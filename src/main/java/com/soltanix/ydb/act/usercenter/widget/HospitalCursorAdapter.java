/*
 * Shows one text column of whichever cursor it holds, and records which level that cursor lists
 * (province, city or hospital) so the dialog's click handler knows what a row means. It also keeps
 * the dialog's database handle so the owner can close it through CloseDB.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.soltanix.ydb.R;

public class HospitalCursorAdapter extends CursorAdapter {
	
	/**
	 * Column used both for the row text and for convertToString; the dialog passes 1, the name
	 * column.
	 */
	private int columnIndex;
	private Context mcontext;
	
	public static final int CURSOR_TYPE_EMPTY=0;
	public static final int CURSOR_TYPE_PROVINCE=1;
	public static final int CURSOR_TYPE_CITY=2;
	public static final int CURSOR_TYPE_HOSPITAL=3;
	public static final int CURSOR_TYPE_MEDICALCOLLEGE=4;
	/**
	 * Changed only through changeCursor(cursor, type); it starts at 0, CURSOR_TYPE_EMPTY.
	 */
	private int currentCursorType;
	private SQLiteDatabase db=null;
	
	
	public HospitalCursorAdapter(Context context, Cursor c,
			int columnIndex, SQLiteDatabase db) {
		super(context, c);
		this.columnIndex=columnIndex;
		this.mcontext=context;
		this.db=db;
	}

	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
		((TextView)arg0.findViewById(R.id.cursor_list_item_text)).setText(arg2.getString(columnIndex));
	}
	
	@Override
	public String convertToString(Cursor cursor) {
		return cursor.getString(columnIndex);
	}
	
	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(arg0);
		View view = inflater.inflate(R.layout.afum_cursor_list_item, arg2, false);
		TextView textview = (TextView)view.findViewById(R.id.cursor_list_item_text);
		textview.setText(arg1.getString(columnIndex));
		return view;
	}
	
	public int getCurrentCursorType() {
		return currentCursorType;
	}

	private void setCurrentCursorType(int currentCursorType) {
		this.currentCursorType = currentCursorType;
	}

	public void changeCursor(Cursor cursor,int type)
	{
		// CursorAdapter.changeCursor closes the previous cursor, and the level is recorded only
		// after the new cursor is in place.
		super.changeCursor(cursor);
		setCurrentCursorType(type);
	} 
	
	public void CloseDB(){
		if(db!=null){
			db.close();
		}
	}

	
}
