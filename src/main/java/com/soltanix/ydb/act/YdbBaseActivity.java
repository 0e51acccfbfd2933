/*
 * Base activity for the app's screens. It adds every created instance to the shared
 * CloseActivityClass.activityList, plays a slide transition on back, and offers helpers for an
 * info dialog, the stored login state and uploading photos. uploadPicByChatService rewrites each
 * photo with its EXIF orientation applied, uploads the thumbnail of that photo and gathers the
 * file names returned, stopping at the first failed upload.
 */
package com.soltanix.ydb.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.util.BaseDataManager;
import com.soltanix.im.util.ImageUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.vo.PhotoDataVO;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.ResponseData;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.expand.dialog.BaseDialog;

public class YdbBaseActivity extends AbsBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// This is the only place subclasses get added to the shared static activity list.
		CloseActivityClass.activityList.add(this);
	}
	
	/**
	 * 显示消息信息窗口
	 */
	public static void showInfoDialog(Context context,String string){
		BaseDialog dialog = new BaseDialog(context, 1);
		dialog.show();
		dialog.setBtnName("确定", null, null);
		dialog.setTitle(R.drawable.expand_dialog_login_logo, "提示");
		dialog.setContent(string);
		
	}
	
	/**
	 * 判断用户是否登录
	 */
	protected boolean isloginState(){
		
		UserInfoSharepre mPrefs = UserInfoSharepre.getInstance(this);
		return mPrefs.getLoginState();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		YdbTransitionUtility.LeftPushInTrans(this);
	}
	
	/**
	 * Returns names in the same order as the photos; null or empty input gives an empty list.
	 * Because the loop stops at the first failure, a list of two names for four photos means the
	 * third and fourth were not uploaded.
	 */
	public List<String> uploadPicByChatService(int userId,String key,List<PhotoDataVO> photoDataList) {
		List<String> imgNames = new ArrayList<String>(); 
		if(photoDataList == null || photoDataList.isEmpty()){
			return imgNames;
		}
		
		for(PhotoDataVO photoDataVO : photoDataList) {
			String imgPath = photoDataVO.path;
			//优化图片
			int orientation = ImageUtil.getExifOrientation(imgPath);
			// The photo is decoded with its EXIF orientation and saved back to its original path,
			// so the source file itself is overwritten.
			Bitmap bm = ImageUtil.createBitmap(YdbBaseActivity.this, orientation,imgPath);		
			ImageUtil.saveBitmap(imgPath, bm);
			// From here imgPath names the thumbnail, and that thumbnail is what gets sent.
			imgPath = ImageUtils.getThumbPicPath(YdbBaseActivity.this, imgPath);
			ResponseData rdata = BaseDataManager.getHttpResponse(YdbBaseActivity.this,
					imgPath,key);
			// An upload counts as successful only with a non-null body and HTTP 200.
			if(rdata.getResponse() != null && rdata.getResponseCode() == HttpURLConnection.HTTP_OK) { //操作成功
				String fileName = BaseDataManager.parserPath(rdata.getResponse());
				imgNames.add(fileName);
			}else {
				
				// break, not continue, so the photos after a failure are not attempted.
				break;
			}
		}
		return imgNames;
	}
}
