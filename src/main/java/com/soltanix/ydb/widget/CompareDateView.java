/*
 * Keeps a start date and an end date as yyyy-MM-dd text in two TextViews, with a submit view, and
 * defaults them to seven days ago and today. Tapping either date view opens a DatePickerDialog
 * seeded from that view's own text. A picked date is written back only if the start stays on or
 * before the end and the end is not after now; otherwise a toast is shown. Submit checks the order
 * again and passes both dates to the callback as yyyyMMdd strings. initDateView must run before
 * any click or getter, since the views stay null until then.
 */
package com.soltanix.ydb.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.soltanix.ydb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CompareDateView {
	
	private TextView preView;
	private TextView sufView;
	private View submitView;
	private Context mcontext;
	private OnCompareDateCallBack mDateCallBack;
	public interface OnCompareDateCallBack {
		public void onDateCallBack(String preDate,String sufDate);
	}
	/**
	 * Shared by every parse of view text and by the formatting of the default start date, so view
	 * text must keep the yyyy-MM-dd shape.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	public CompareDateView(Context context,OnCompareDateCallBack dateCallBack) {
		this.mcontext = context;
		this.mDateCallBack =dateCallBack;
	}
	
	/**
	 * Stores the views first, because both initViewData and the click wiring read these fields.
	 */
	public void initDateView(TextView preView,TextView sufView,View submitView) {
		this.preView = preView;
		this.sufView = sufView;
		this.submitView = submitView;
		initViewData();
		initClickListener();
	}
	
	private void initViewData() {
		//设置开始时间
		Date preDate = getNextDay(new Date(),-7);
		preView.setText(getDateToStr(preDate));
		//设置结束时间
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based here; formatShowDate adds one before printing.
		sufView.setText(formatShowDate(year, month, dayOfMonth));
	}
	
	/**
	 * Calendar.add carries over month and year boundaries, so a negative count can land in an
	 * earlier month or year.
	 */
	private Date getNextDay(Date date,int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}
	
	private void initClickListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped view itself is passed on, so the picker's listener knows which date
				// it is editing.
				if(v.equals(preView)) {
					createDatePickerDialog((TextView)v);
				}else if(v.equals(sufView)) {
					createDatePickerDialog((TextView)v);
				}else if(v.equals(submitView)) {
					String preDateStr = preView.getText().toString().trim();
					String sufDateStr = sufView.getText().toString().trim();
					// Equal dates pass, since the check uses >=.
					if(isLegalDate(preDateStr, sufDateStr)) {
						if(mDateCallBack != null) {
							mDateCallBack.onDateCallBack(formatDate(preDateStr), formatDate(sufDateStr));
						}
					}else {
						Toast.makeText(mcontext, R.string.trade_query_date_illegal, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		preView.setOnClickListener(onClickListener);
		sufView.setOnClickListener(onClickListener);
		submitView.setOnClickListener(onClickListener);
	}
	
	public String getPreViewDateTime() {
		String dateStr = preView.getText().toString().trim();
		return formatDate(dateStr);
	}
	
	public String getSufViewDateTime() {
		String dateStr = sufView.getText().toString().trim();
		return formatDate(dateStr);
	}
	
	private  boolean isLegalDate(String preDateStr,String sufDateStr) {
		long preDateTime = getDateFromStr(preDateStr);
		long sufDateTime = getDateFromStr(sufDateStr);
		// Both strings parse to midnight, so only the calendar day is compared; an unparseable
		// string counts as 0.
		return sufDateTime >= preDateTime;
	}
	
	private  boolean isLegalDate(String preDateStr,Date sufDate) {
		long preDateTime = getDateFromStr(preDateStr);
		// The Date keeps its time of day, so a string for today (midnight) is still not later than
		// new Date().
		long sufDateTime = sufDate.getTime();
		return sufDateTime >= preDateTime;
	}
	
	/**
	 * Returns 0 when parsing fails, and the stack trace is printed instead of being rethrown.
	 */
	private long getDateFromStr(String dateStr) {
		long time = 0;
		try {
			Date date = sdf.parse(dateStr);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return time;
	}
	
	private String getDateToStr(Date date) {
		return sdf.format(date);
	}
	
	private void createDatePickerDialog(TextView textView) {
		String[] dateStrs = textView.getText().toString().trim().split("-");
		// Text that does not split into three parts resets both views to their defaults, then the
		// text is read again.
		if(dateStrs.length != 3) {
			initViewData();
			dateStrs = textView.getText().toString().trim().split("-");
		}
		// The displayed month is one-based, so one is subtracted to match the picker's zero-based
		// month.
		DatePickerDialog dateDialog = new DatePickerDialog(mcontext, setDatePicketDialogListener(textView), Integer.valueOf(dateStrs[0]), Integer.valueOf(dateStrs[1])-1, Integer.valueOf(dateStrs[2]));
		dateDialog.show();
	}
	
	private DatePickerDialog.OnDateSetListener setDatePicketDialogListener (final TextView textView) {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				String tempDate = formatShowDate(year, month, dayOfMonth);
				if(textView == preView) {
					String sufDateStr = sufView.getText().toString().trim();
					// A new start is kept only if it is not after the current end.
					if(isLegalDate(tempDate, sufDateStr)) {
						textView.setText(tempDate);
					}else {
						Toast.makeText(mcontext, R.string.trade_query_date_illegal, Toast.LENGTH_SHORT).show();
					}
				}else if(textView == sufView) {
					String preDateStr = preView.getText().toString().trim();
					// A new end must be no later than now and no earlier than the current start.
					if(isLegalDate(tempDate, new Date()) && isLegalDate(preDateStr, tempDate))
						textView.setText(tempDate);
					else
						Toast.makeText(mcontext, R.string.trade_query_date_illegal, Toast.LENGTH_SHORT).show();
				}
			}
		};
		return dateListener;
	}
	
	/**
	 * Takes a zero-based month; for example month 2 and day 5 print as "-03-05" after the year.
	 */
	private String formatShowDate(int year,int month,int dayOfMonth) {
		String monthStr;
		if((month+1) < 10) {
			monthStr = "0"+(month+1);
		}else {
			monthStr = String.valueOf((month+1));
		}
		String dayStr;
		if(dayOfMonth <10) {
			dayStr = "0"+(dayOfMonth);
		}else {
			dayStr = String.valueOf(dayOfMonth);
		}
		return new StringBuilder(String.valueOf(year)).append("-").append(monthStr).append("-").append(dayStr).toString();
	}
	
	private String formatDate(String dateStr) {
		// Strips every dash, so yyyy-MM-dd becomes the eight-digit yyyyMMdd sent to the callback
		// and getters.
		return dateStr.replace("-", "");
	}
	
}
