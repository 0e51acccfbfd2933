/*
 * Keeps app usage state and user settings in the private "usestate" SharedPreferences file,
 * reached through one shared instance from getInstance. Every getter and setter first checks that
 * the preferences object exists, throwing NFRuntimeException otherwise. Each then reads a key with
 * a fixed default, or writes one through an editor whose commit saves synchronously. setUseState
 * and IsfirstUseState work as a pair to detect a fresh install or a version change.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.content.SharedPreferences;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.android.PhoneInfoUtils;

public class AppUseStateSharePre {
	
	
	
	/**
	 * Created on the first getInstance call; later calls return it whatever context they pass.
	 */
	public static AppUseStateSharePre ausss = null;
	public SharedPreferences sharedPreferences=null;
	private Context mcontext;
	/**
	 * mcontext is kept so setUseState and IsfirstUseState can read the installed version code; a
	 * null context throws before any preferences are opened.
	 */
	public AppUseStateSharePre(Context context){
		this.mcontext=context;
		CheckContext(context);
		sharedPreferences=context.getSharedPreferences("usestate", Context.MODE_PRIVATE);
	}
	/**
	 * Only the first caller's context is used, and the instance keeps it for as long as the static
	 * field holds it.
	 */
	public static AppUseStateSharePre getInstance(Context context){
		if(ausss == null){
			ausss=new AppUseStateSharePre(context);
		}
		return  ausss;
	}
	/**
	 * Records use together with the current version code, so IsfirstUseState returns false until
	 * the installed version code changes.
	 */
	public void setUseState(){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putBoolean("firstUse", true);
		int versionCode=PhoneInfoUtils.getVersionCode(mcontext);
		mEditor.putInt("VersionCode", versionCode);
		mEditor.commit();
	}

	
	/**
	 * 是否全新使用
	 * @return
	 */
	public boolean IsfirstUseState(){
		// Returns false only when both keys exist and the saved code matches the installed one;
		// e.g. saved 3 with installed 4 gives true, as does a missing VersionCode.
		CheckSharePreferrence(sharedPreferences);
		if(sharedPreferences.contains("firstUse")){
			int versionCode=PhoneInfoUtils.getVersionCode(mcontext);
			if(sharedPreferences.contains("VersionCode")){
				int saveVersionCode=sharedPreferences.getInt("VersionCode", 0);
				if(saveVersionCode==versionCode){
					return false;
				}
				else return true;
			}
			else return true;
		}
		else{
			return true;
		}
	}
	public boolean getPushMessageState(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("pushMessageState", false);
	}
	
	public void SetPushMessageState(boolean state){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putBoolean("pushMessageState", state);
		mEditor.commit();
	}
	/**
	 * 流量设置
	 * @return
	 */
	public boolean getPhoneTrafficSettingState(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("phoneTrafficSettingState", false);
	}
	
	public void SetPhoneTrafficSettingState(boolean state){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putBoolean("phoneTrafficSettingState", state);
		mEditor.commit();
	}
	/**
	 * 获取字体大小取值
	 * @return
	 */
	public int getTextSizeStyle(){
		CheckSharePreferrence(sharedPreferences);
		
		// Returns 0 when no size style has been stored.
		return sharedPreferences.getInt("TextSizeStyle", 0);
		
	}
	/**
	 * 频道发送
	 * @return
	 */
	public boolean getChannelStaticSendState(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("channelSend", false);
	}
	public void setChannelStaticSendState(boolean state){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putBoolean("channelSend", state);
		mEditor.commit();
	}
	/**
	 * Writing -1 to both keys makes them read as never saved, since their getters also default to
	 * -1.
	 */
	public void resetScreenBrightnessParam(){
		setPreModifyScreenBrightness(-1);
		setAfterModifyScreenBrightness(-1);
	}
	/**
	 * 设置修改屏幕亮度前的参数
	 * @param param  若值为-1，则表示未保存过，之前不为手动设置；否则，值为之前的亮度
	 */
	public void setPreModifyScreenBrightness(int param){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putInt("preModifyScreenBrightness", param);
		mEditor.commit();
	}
	/**
	 * 设置屏幕进行亮度自动调节
	 * @param param 若为1，则表示默认自动调节，否则则为手动调节
	 */
	public void setPreModifyScreenBrightnessMode(int param){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putInt("preModifyScreenBrightnessMode", param);
		mEditor.commit();
	}
	public int getPreModifyScreenBrightnessMode(){
		CheckSharePreferrence(sharedPreferences);	
		// Defaults to 0, which by the setter's rule means manual adjustment when nothing was
		// saved.
		return sharedPreferences.getInt("preModifyScreenBrightnessMode", 0);
	}
	public int getPreModifyScreenBrightness(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getInt("preModifyScreenBrightness", -1);
	}
	public void setAfterModifyScreenBrightness(int param){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putInt("afterModifyScreenBrightness", param);
		mEditor.commit();
	}
	public int getAfterModifyScreenBrightness(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getInt("afterModifyScreenBrightness", -1);
	}
	/**
	 * 获取是否进行3g限制
	 * @return
	 */
	public boolean get3GNetLimitState(){
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("3GnetLimit", false);
	}
	
	/**
	 * 打开3g网络限制
	 * @param param
	 */
	public void Open3GNetLimitState(boolean param){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putBoolean("3GnetLimit",param);
		mEditor.commit();
	}
	/**
	 * 个性化通道保存
	 * @param param
	 */
	public void setSelectedChannel(String param){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor mEditor=sharedPreferences.edit();
		mEditor.putString("channelShow", param);
		mEditor.commit();
	}
	public String getSaveChannel(){
		CheckSharePreferrence(sharedPreferences);
		// Returns null until a channel string has been saved.
		return sharedPreferences.getString("channelShow", null);
	}
	/**
	 * Both checks throw an unchecked NFRuntimeException instead of returning a result, so callers
	 * need no error handling.
	 */
	protected void CheckContext(Context context){
		if(context == null)throw new NFRuntimeException("context is empty");
	}
	protected void CheckSharePreferrence(SharedPreferences sp){
		if(sp == null)throw new NFRuntimeException("sharedPreferences is null");
	}
}
