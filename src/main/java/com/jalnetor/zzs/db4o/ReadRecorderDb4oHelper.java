/*
 * Records which resources the user has read, in a db4o file named by phone number. The existence
 * check and the insert both go through isContainObject keyed by resource id, and saving runs on a
 * new thread.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;

import java.io.File;

import nf.framework.core.exception.LogUtil;

public class ReadRecorderDb4oHelper extends AbsBaseDb4oHelper<ReadRecorderVO>{

	private static ReadRecorderDb4oHelper readRecorderDb4oHelper;
	
	public static ReadRecorderDb4oHelper getInstance(Context context){
		if(readRecorderDb4oHelper == null){
			readRecorderDb4oHelper = new ReadRecorderDb4oHelper(context);
		}
		return readRecorderDb4oHelper;
		
	}
	public ReadRecorderDb4oHelper(Context context) {
		super(context);
	}

	@Override
	protected Class<ReadRecorderVO> getClassT() {
		return ReadRecorderVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		// Indexes id, which holds the resource id that isContainObject is given.
		return "id";
	}

	@Override
	protected String getDbFilePath() {
		String telphone = UserInfoSharepre.getInstance(getContext()).getTelphone();
		return getContext().getCacheDir().getPath() + File.separator+telphone+"_readRecoder.db4o";
	}

	/**
	 * Returns false if the check throws, so an error reads as not read.
	 */
	public boolean isExist(int resourceId){
		boolean flag = false;
		try{
			flag = isContainObject(resourceId);
		}catch (Exception e) {
		}
		return flag;
	}
	public void saveResource(final  String channelKey, final int resourceId, final String itemType) {
		// Returns before the write, and no lock is taken here. Two quick calls with the same id
		// may each see it as missing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ReadRecorderVO vo = new ReadRecorderVO();
					vo.setId(resourceId);
					vo.setChannelKey(channelKey);
					vo.setItemType(itemType);
					if(!isContainObject(resourceId)){//该阅读记录不被包含在db4o中则需要插入
						saveObject(vo);
					}
				}catch (Exception e) {
					LogUtil.e(getClass().getSimpleName(), e.getMessage());
				}
				
			}
		}).start();
	}
}
