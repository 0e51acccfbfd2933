/*
 * Resolves which channel and sub-channel the app shows, using the channel list parsed by
 * InitDataParser and the key saved in AppUseStateSharePre, and turns a channel's menus into
 * TabBarVO tabs. getChannelVOShow reads the saved key and matches it against the parsed list; when
 * no key is stored it picks the first sub-channel and saves it as the default. The class also
 * holds small static helpers: toasts, a cached status bar height and a gender icon lookup. One
 * instance method starts the picture save task.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.vo.UserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;
import nf.framework.expand.widgets.NFToast;

public class ZZSManager {
	
	/**
	 * Shared by all callers; 0 means the height has not been measured yet.
	 */
	private static int StatusBarHight=0;
	/**
	 * 获取要显示的频道
	 * 
	 * @param context
	 * @return
	 */
	public ChannelVO getChannelVOShow(Context context) {
		if (context == null) {
			throw new NFRuntimeException("context is null");
		}
		AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre
				.getInstance(context.getApplicationContext());
		// A null saved key makes the lookup below fall back to the first sub-channel and save it.
		String channel = appUseStateSharePre.getSaveChannel();
		return this.getChannelVOByChannelKey(context, channel);
	}

	public List<TabBarVO> getCurrentTabBarList(ChannelVO channelVO) {
		List<TabBarVO> tabbarList = new ArrayList<TabBarVO>();
		if (channelVO == null) {
			return tabbarList;
		}
		List<ChannelMenuVO> menuList = channelVO.getMenus();
		if (menuList == null) {
			return tabbarList;
		}
		// Each menu gets its parent channel's key written onto the ChannelMenuVO itself, and its
		// list index becomes the tab id, so menus [A, B] give tabs (0, A) and (1, B).
		for (int i = 0; i < menuList.size(); i++) {
			ChannelMenuVO channelMenuVO=menuList.get(i);
			channelMenuVO.setChannelKey(channelVO.getChannelkey());
			tabbarList.add(new TabBarVO(i, channelMenuVO.getName(), channelMenuVO));
		}
		return tabbarList;
	}

	/**
	 * A stored key is matched in two steps: a parent whose key is a prefix of it, then a sub with
	 * exactly that key; e.g. key "ab1" passes parent "ab" and returns its sub "ab1".
	 */
	private ChannelVO getChannelVOByChannelKey(Context context, String channelkey) {
		InitDataParser initDataParser = new InitDataParser(context);
		List<ChannelVO> channelVOs = initDataParser.getChannelList();
		if (channelVOs == null || channelVOs.isEmpty()) {
			return null;
		}

		ChannelVO subChannel;
		// 根据用户上一次保存的设置，读取对应的子版
		if (channelkey != null) {
			for (int i = 0; i < channelVOs.size(); i++) {
				ChannelVO channelVO = channelVOs.get(i);
				if (channelkey.startsWith(channelVO.getChannelkey())) {
					for (int j = 0; j < channelVO.getSubs().size(); j++) {
						subChannel = channelVO.getSubs().get(j);
						if (channelkey.equals(subChannel.getChannelkey())) {
							return subChannel;
						}
					}
				}
			}
			// A key that is given but matches nothing returns null here, without falling back to
			// the default channel.
			return null;
		}

		// 获取首个频道
		ChannelVO channelVO = channelVOs.get(0);
		// With no saved key, the first parent's first sub is chosen and written back as the
		// selected channel, so later calls take the keyed path.
		if (channelVO == null || channelVO.getSubs() == null
				|| channelVO.getSubs().isEmpty()) {
			return null;
		}
		subChannel = channelVO.getSubs().get(0);
		AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre
				.getInstance(context.getApplicationContext());
		appUseStateSharePre.setSelectedChannel(subChannel.getChannelkey());
		return subChannel;
	}

	/**
	 * 根据子频道，获取上层频道
	 * 
	 * @param context
	 * @param subChannel
	 */
	public ChannelVO getParentChannelVO(Context context,
			ChannelVO subChannel) {
		if (subChannel == null) {
			return null;
		}

		InitDataParser initDataParser = new InitDataParser(context);
		List<ChannelVO> channelVOs = initDataParser.getChannelList();
		if (channelVOs == null || channelVOs.isEmpty()) {
			return null;
		}

		// The first parent in list order whose key is a prefix of the sub's key wins, so if one
		// parent key is a prefix of another, the earlier entry is returned.
		for (int i = 0; i < channelVOs.size(); i++) {
			ChannelVO channelVO = channelVOs.get(i);
			if (subChannel.getChannelkey().startsWith(
					channelVO.getChannelkey())) {
				return channelVO;
			}
		}
		return null;
	}
	
	public static void showToast(Context context, String text) {
		// A missing context or empty text is silently ignored; the warning and success variants
		// below pass their arguments straight to NFToast.
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void showWarnningToast(Context context, String text){
		
		NFToast.toastWarnning(context, text);
	}
	
	public static void showSuccessToast(Context context, String text){
		
		NFToast.toastSuccess(context, text);
	}
	
	/**
	 * 获取状态栏的高度
	 * @param act
	 * @return
	 */
	public static int getStatusBarHeight(Activity act) {
		// Measured from the top of the decor view's visible frame; if that reads 0, nothing is
		// cached and the next call measures again.
		if(StatusBarHight==0){
	        Rect frame = new Rect();
	        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	        StatusBarHight = frame.top;
		}
        return StatusBarHight;
    }
	
	public  void  SavePicAlbumAsyncTask(Context context,String bitmapPath){
		
		SavePicAlbumAsyncTask  savePicAlbumAsyncTask=new SavePicAlbumAsyncTask(context,bitmapPath);
		savePicAlbumAsyncTask.execute();
		
	}
	
	//获取性别对应的图标
	public static int   getSexResId(UserInfoVO.SexType   sexType){
		
		int  head=R.drawable.user_logo;
		// Any value other than male or female keeps the generic user_logo icon.
		switch (sexType) {
	
		case male:
			head=R.drawable.user_male;
			break;
		case female:
			head=R.drawable.user_female;
			break;
		default:
			break;
		}
		return  head;
	}
	
	

}
