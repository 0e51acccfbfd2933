/*
 * Stores recommended items in db4o, mirroring the favorites helper: one file per phone number and
 * item-type group, selected through mItemTypeEnum. Every operation sets that field inside a block
 * synchronized on this helper before querying, because getDbFilePath reads it to pick the file.
 * Writes run on new threads and return immediately. isHasRec blocks the caller while it scans.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.db4o.ObjectSet;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;

public class RecommendDataDb4oHelper extends AbsBaseDb4oHelper<RecommendRecorderVO>{
	/**
	 * File selector read by getDbFilePath. It starts at resource and is written only inside
	 * synchronized blocks.
	 */
	private ItemTypeEnum mItemTypeEnum = ItemTypeEnum.resource;
	
	public static RecommendDataDb4oHelper recommendDataDb4oHelper;
	
	/**
	 * Synchronized lazy creation; later calls reuse the first helper whatever context they pass.
	 */
	public synchronized static RecommendDataDb4oHelper getInstance(Context context){
		if(recommendDataDb4oHelper == null){
			recommendDataDb4oHelper = new RecommendDataDb4oHelper(context);
		}
		return recommendDataDb4oHelper;
	}
	public RecommendDataDb4oHelper(Context context) {
		super(context);
	}

	@Override
	protected Class<RecommendRecorderVO> getClassT() {
		return RecommendRecorderVO.class;
	}

	@Override
	protected String setObjectIndexedField() {
		// Indexes resId, which is queried by saveResource and deleteResource.
		return RecommendRecorderVO.ResId;
	}

	@Override
	protected String getDbFilePath() {
		String telphone = UserInfoSharepre.getInstance(getContext()).getTelphone();
		String path = null;
		// resource maps to _res_recRecoder and active or question to _act_recRecoder. Other types
		// give a null path.
		if(mItemTypeEnum == ItemTypeEnum.resource){
			path = getContext().getCacheDir().getPath() + File.separator+telphone+"_res_recRecoder.db4o";
		}else if(mItemTypeEnum == ItemTypeEnum.active || mItemTypeEnum == ItemTypeEnum.question){
			path = getContext().getCacheDir().getPath() + File.separator+telphone+"_act_recRecoder.db4o";
		}
		
		return path;
	}
	
	/**
	 * 保存推荐记录(频道、类型、资源id)
	 * */
	public void saveResource(final  String channelkey, final int resid, final ItemTypeEnum itemType) {
		// Set on the worker thread under the helper's lock, so the store resolves to this type's
		// file.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (RecommendDataDb4oHelper.this) {
				mItemTypeEnum = itemType;
				try {
					RecommendRecorderVO vo = new RecommendRecorderVO();
					vo.setChannelkey(channelkey);
					vo.setItemType(itemType);
					vo.setResId(resid);
					
					// The lookup is by resId alone. contains then compares channel, type and resId
					// through equals, so a record differing only in channel is still added.
					ObjectSet<RecommendRecorderVO> result = fetchListByColumnField(RecommendRecorderVO.ResId, resid);
					if(!result.contains(vo)){//该推荐数据不被包含在db4o中则需要插入
						saveObject(vo);
					}
				}catch (Exception e) {
					LogUtil.e(getClass().getSimpleName(), e.getMessage());
				}
				}
				
			}
		}).start();
	}
	
	/**推荐历史,批量导入,覆盖本地同类型旧数据*/
	public void saveResourceList(final List list,final ItemTypeEnum itemType) {
		// Built on the worker before locking. Non-ResourceDataVO entries are dropped. A null list
		// does nothing; an empty one clears all records of this type.
		final List<RecommendRecorderVO> recList = new ArrayList<RecommendRecorderVO>();
		if(list != null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<list.size();i++){
						Object object = list.get(i);
						if (object instanceof ResourceDataVO) {
							ResourceDataVO dataVO = (ResourceDataVO)object;
							
							RecommendRecorderVO vo = new RecommendRecorderVO();
							vo.setChannelkey(dataVO.getChannelKey());
							vo.setItemType(dataVO.getItemType());
							vo.setResId(dataVO.getItemId());
							recList.add(vo);
						}
					}
					synchronized (RecommendDataDb4oHelper.this) {
					mItemTypeEnum = itemType;
					try {
						// Deletes every stored record of this type, then saves the new list,
						// giving a full replace for that type.
						ObjectSet<RecommendRecorderVO> result = fetchListByColumnField(RecommendRecorderVO.ItemType, itemType);
						if(result != null){//移除旧数据
							while (result.hasNext()) {
								deleteObject(result.next());
								
							}
						}
						saveObjectList(recList);
					} catch (Exception e) {
						LogUtil.e(getClass().getSimpleName(), e.getMessage());
					}
					}
					
				}
			}).start();
		}
		
	}

	public boolean isHasRec(String channelkey,int resId,ItemTypeEnum itemType){
		boolean result = false;
		// Logged-out users always get false, and no query runs.
		if(UserInfoSharepre.getInstance(getContext()).getLoginState()){
			synchronized (this) {
			this.mItemTypeEnum = itemType;
			
			try {
				// Walks every record of this type until the channel key and resId both match.
				ObjectSet<RecommendRecorderVO> resultSet =  fetchListByColumnField(RecommendRecorderVO.ItemType, itemType);
				if(resultSet != null ){ 
					while (resultSet.hasNext()) {
						RecommendRecorderVO vo = resultSet.next();
						if( vo.getChannelkey().equals(channelkey) && (vo.getResId() == resId) ){
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				LogUtil.e(getClass().getSimpleName(), e.getMessage());
			}
			}
		}
		return result;
	}
	/***
	 * 移除数据
	 * */
	public void deleteResource(final String channelkey, final int resId, final ItemTypeEnum itemType) {
		// Asynchronous; each call gets its own thread, so the relative order of a save and a
		// delete issued together is not fixed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (RecommendDataDb4oHelper.this) {
				mItemTypeEnum = itemType;
				try {
					RecommendRecorderVO vo = new RecommendRecorderVO();
					vo.setChannelkey(channelkey);
					vo.setItemType(itemType);
					vo.setResId(resId);
					
					ObjectSet<RecommendRecorderVO> result = fetchListByColumnField(RecommendRecorderVO.ResId, resId);
					// Removes only the first record matching this channel, type and resId.
					while(result.hasNext()){//该推荐数据已包含在db4o中则需要删除
						RecommendRecorderVO stored = result.next();
						if(vo.equals(stored)){
							deleteObject(stored);
							break;
						}
					}
				}catch (Exception e) {
					LogUtil.e(getClass().getSimpleName(), e.getMessage());
				}
				}
				
			}
		}).start();
	}
}
