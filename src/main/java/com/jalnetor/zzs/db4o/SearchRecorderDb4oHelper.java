/*
 * Keeps search keywords with their creation time in one db4o file in the cache directory. Unlike
 * the other helpers, the path has no phone number, so users share the file and each record carries
 * a user id.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.search.SearchHistoryVO;

import java.io.File;

import nf.framework.core.exception.LogUtil;

/**所有搜索历史 数据操作*/
public class SearchRecorderDb4oHelper extends AbsBaseDb4oHelper<SearchHistoryVO> {
	public static SearchRecorderDb4oHelper searchRecorderDb4oHelper;
	public static SearchRecorderDb4oHelper getInstance(Context context){
		if(searchRecorderDb4oHelper == null){
			searchRecorderDb4oHelper = new SearchRecorderDb4oHelper(context);
		}
		return searchRecorderDb4oHelper;
	}
	
	public SearchRecorderDb4oHelper(Context context) {
		super(context);
	}

	@Override
	protected Class getClassT() {
		return SearchHistoryVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		// Indexes searchKey, the value that isContainObject checks in saveSearchKey.
		return "searchKey";
	}

	@Override
	protected String getDbFilePath() {
		return getContext().getCacheDir().getPath() + File.separator +"searchRecoder.db4o";
	}
	
	/***
	 * 保存搜索关键字以及时间点
	 * */
	public void saveSearchKey(String searchKey){
		// Runs on the caller's thread. A key already stored is skipped, so its first time is kept,
		// and errors are only logged.
		try{
			if( !isContainObject(searchKey) ){//该搜索关键字不被包含在db4o中则需要插入
				SearchHistoryVO vo = new SearchHistoryVO();
				vo.setSearchKey(searchKey);
				// Stores the current time in milliseconds as a decimal string.
				vo.setCreateTime(System.currentTimeMillis()+"");
				int userid = UserInfoSharepre.getInstance(getContext()).getUserId();
				vo.setUserId(userid);
				saveObject(vo);
			}
		}catch (Exception e) {
			LogUtil.e(getClass().getSimpleName(), e.getMessage());
		}
		
	}
	

}
