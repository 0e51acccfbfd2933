/*
 * Holds helpers for filling Spinners, reached through a lazily created single instance. getAdapter
 * wraps an array in an ArrayAdapter with the app's item layout and the platform dropdown layout.
 * setSpinnerAdapterAndListener uses it and attaches the listeners, and setSpinnerValue preselects
 * a matching entry. getemailSuffixs reads an asset file and turns its text into "@"-prefixed
 * suffix strings.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.io.FileUtils;

public class SpinnerDataUtil {
	
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	public static SpinnerDataUtil fu = null;
	
	public static SpinnerDataUtil getInstance(){
		if(fu == null){
			fu = new SpinnerDataUtil();
		}
		return fu;
	}
	
	private SpinnerDataUtil(){
	}
	
	/**
	 * 根据一组字符串获取数据的Adapter对象
	 * @param mcontext
	 * @param strs
	 * @return
	 */
	public ArrayAdapter<?> getAdapter(final Context mcontext,final Object[] strs){
		// Each array element is shown through its toString in the user_spinner_item layout.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(mcontext, R.layout.user_spinner_item, strs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	/**
	 * List转成可变参数组
	 * @param list
	 * @return
	 */
	public String[] listToStringArray(final List<String> list){
		// An empty list yields null, not an empty array, so callers must check for null.
		String[] strs = null;
		if(!list.isEmpty()){
			strs = new String[list.size()];
			list.toArray(strs);
		}
		return strs;
	}
	
	/**
	 * 给Spinner设置值
	 * @param mcontext
	 * @param Strs
	 * @param spinner
	 */
	public void setSpinnerAdapterAndListener(final Context mcontext, final Object[] Strs,
			final Spinner spinner, final AdapterView.OnItemSelectedListener onItemSelectedListener,
			final View.OnTouchListener onTouchListener) {
		// Only the context and the spinner are checked; a null array or listener is passed on
		// unchanged.
		if(mcontext == null){
			throw new NFRuntimeException("上下文不能为空");
		}
		if(spinner == null){
			throw new NFRuntimeException("spinner view对象不能为空");
		}
		spinner.setAdapter(getAdapter(mcontext, Strs));
		spinner.setOnItemSelectedListener(onItemSelectedListener);
		spinner.setOnTouchListener(onTouchListener);
	}
	
	/**
	 * 根据有值回显信息到Spinner
	 * @param spinner
	 * @param params
	 * @param filterParam
	 */
	public void setSpinnerValue(Spinner spinner, Object[] params, String filterParam){
		// Selects the first element equal to filterParam. For example, {"a","b","c"} with "b"
		// selects index 1; with no match or a null array the selection stays as it was.
		if(params != null){
			for(int i = 0; i < params.length; i++){
				if(params[i].equals(filterParam)){
					spinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 获取邮箱后缀
	 * @param mcontext
	 * @param fileName
	 * @return
	 */
	public String[] getemailSuffixs(final Context mcontext, final String fileName){
		// Reads the named file from the app's assets, then splits its content with emailSuffix.
		String emailSuffixContent = FileUtils.getAssetFileContent(mcontext,fileName);
		return emailSuffix(emailSuffixContent);
	}
	
	/**
	 * 将邮箱后缀处理成数组并追加了@字符
	 * @param emailSuffixContent 邮箱后缀字符串，用@分割每个邮箱后缀
	 * @return
	 */
	private String[] emailSuffix(String emailSuffixContent){
		String[] suffixes = emailSuffixContent.replaceAll("<.+?>|\\s*", "").split("@");
		for(int i = 0; i < suffixes.length; i++){
			suffixes[i] = "@".concat(suffixes[i]);
		}
		return suffixes;
	}
}
