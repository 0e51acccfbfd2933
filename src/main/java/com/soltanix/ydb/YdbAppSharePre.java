/*
 * Keeps app preferences in a single process-wide instance built on the inherited
 * shared-preferences wrapper. It stores the bound mentor team's id, team info and leader JSON,
 * whether that team accepts referrals, new-message flags for the question and referral pages, and
 * the speaker setting. Each direct read or write first calls CheckSharePreferrence on the
 * inherited preferences. A non-zero team id marks the user as bound to a team.
 */
package com.soltanix.ydb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.AppUseStateSharePre;
import com.soltanix.ydb.vo.YdbUserInfoVO;

public class YdbAppSharePre extends AppUseStateSharePre {
	/**
	 * Created lazily from the first caller's context.
	 */
	public static YdbAppSharePre ausss;
	private YdbAppSharePre(Context mcontext) {
		super(mcontext);
	}
	/**
	 * Returns the same instance as getInstance_2.
	 */
	public static YdbAppSharePre getInstance(Context mcontext){
		return getInstance_2(mcontext);
	}
	public static YdbAppSharePre getInstance_2(Context mcontext){
		// Only the first call's context is used; later calls get the existing instance and their
		// context is ignored.
		if(ausss==null){
			ausss = new YdbAppSharePre(mcontext);
		}
		return ausss;
	}
	
	
	public void saveMyDocTeamLeader(String leaderInfo) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("leaderInfo", leaderInfo);
		// commit() writes synchronously on the calling thread; the other setters here do the same.
		editor.commit();
	}
	public String getMyDocTeamLeader(){
		CheckSharePreferrence(sharedPreferences);
		// Returns null when no leader has been saved, or after clearDoctorTeamInfo.
		return sharedPreferences.getString("leaderInfo", null);
	}
	public YdbUserInfoVO getMyDocTeamLeaderVO(){
		String leaderInfo = getMyDocTeamLeader();
		YdbUserInfoVO mentor  = null;
		// A missing or empty string yields null. Otherwise Gson maps the JSON into YdbUserInfoVO,
		// and malformed JSON makes fromJson throw JsonSyntaxException.
		if(!TextUtils.isEmpty(leaderInfo)){
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			mentor = gson.fromJson(leaderInfo, YdbUserInfoVO.class);
		}
		return mentor;
	}
	// 绑定的导师团id
	public int getMyDoctorTeamId() {
		CheckSharePreferrence(sharedPreferences);
		// The default 0 means no id is stored. Because isInDoctorTeam treats 0 as not bound,
		// saveMyDocTeamId(12) makes it true and saveMyDocTeamId(0) makes it false again.
		return sharedPreferences.getInt("myDocTeamId", 0);
	}
	public void clearDoctorTeamInfo() {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// MyDocTeamInfo is not among the removed keys, so getMyDoctorTeamInfo can still return the
		// last value saved.
		editor.remove("myDocTeamId");
		editor.remove("leaderInfo");
		editor.remove("acceptReferral");
		editor.commit();
	}
	public boolean isInDoctorTeam() {
		int teamId = this.getMyDoctorTeamId();
		return teamId!=0;
	}
	// 绑定的导师团id
	public void saveMyDocTeamId(int itemId) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("myDocTeamId", itemId);
		editor.commit();
	}
	public void saveMyDocTeamInfo(String teamInfo) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("MyDocTeamInfo", teamInfo);
		editor.commit();
	}
	public String getMyDoctorTeamInfo() {
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getString("MyDocTeamInfo", null);
	}
	// 新信息
	/**
	 * 转诊页面是否有新信息.
	 */
	public boolean isTransferHasNewMsg() {
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("isTransferHasNewMsg", false);
	}

	/**
	 * 问题页面是否有新信息.
	 */
	public boolean isQuesHasNewMsg() {
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("isQuesHasNewMsg", false);
	}
	public void clearTransferNewMsg() {
		// Clearing writes false rather than removing the key; readers see the same result as the
		// default.
		setTransferHasNewMsg(false);
	}

	public void clearQuestionNewMsg() {
		setQuestionHasNewMsg(false);
	}

	/**
	 * 设置 转诊页面是否有新信息.
	 */
	public void setTransferHasNewMsg(boolean hasNew) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isTransferHasNewMsg", hasNew);
		editor.commit();
	}

	/**
	 * 设置 疑问页面是否有新信息.
	 */
	public void setQuestionHasNewMsg(boolean hasNew) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isQuesHasNewMsg", hasNew);
		editor.commit();
	}
	
	// 导师团接受转诊
	public void setAcceptReferral(boolean acceptReferral){
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("acceptReferral", acceptReferral);
		editor.commit();
	}
	public boolean isAcceptReferral(){
		CheckSharePreferrence(sharedPreferences);
		// Defaults to false, so with nothing stored the referral entry in EditMenuPop reports the
		// feature as unavailable.
		return sharedPreferences.getBoolean("acceptReferral", false);
	}

	//音箱状态
	public boolean isUseSpeaker() {
		CheckSharePreferrence(sharedPreferences);
		return sharedPreferences.getBoolean("useSpeaker", false);
	}
	public void setUseSpeaker(boolean isOpen) {
		CheckSharePreferrence(sharedPreferences);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("useSpeaker", isOpen);
		editor.commit();
	}
}
