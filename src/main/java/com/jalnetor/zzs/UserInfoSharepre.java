/*
 * Keeps the logged-in user in the private preferences file "userInfo". The whole UserInfoVO is
 * Java-serialized and Base64-encoded under "user", and the user ID and session token are kept as
 * separate keys. saveUserInfo and its JSON variant SaveUserInfo write these keys. getUserInfo
 * decodes the "user" entry on each call, and the login-state, nickname, sex and phone getters are
 * derived from it. getUserId and getSession read their own keys, ClearUserInfo wipes the file to
 * log out, and the single instance comes from a synchronized getInstance.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.UserInfoVO;
import com.jalnetor.zzs.vo.UserInfoVO.SexType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

import nf.framework.core.base64.BASE64Decoder;
import nf.framework.core.base64.BASE64Encoder;

/**
 * @Description: 用户信息保存类
 * 
 */
public class UserInfoSharepre {

	private static final String USERINFO_SHARE = "userInfo";

	private static final String USERINFO_SHARE_KEY_STATUS = "status";
	private static final String USERINFO_SHARE_KEY_USERINFO = "user";
	private static final String USERINFO_SHARE_KEY_SESSION = "session";
	private static final String USERINFO_SHARE_KEY_USERID = "userId";
	public static final int InitStatus = -100;

	public static UserInfoSharepre uiu = null;
	/**
	 * Guards creation in getInstance so concurrent first calls still build one instance.
	 */
	private static Object lock = new Object();
	/**
	 * The context from the first getInstance call; contexts passed later are ignored.
	 */
	private Context mcontext;

	private UserInfoSharepre(Context context) {
		mcontext = context;
	}

	public static UserInfoSharepre getInstance(Context context) {
		synchronized (UserInfoSharepre.lock) {
			if (UserInfoSharepre.uiu == null) {
				UserInfoSharepre.uiu = new UserInfoSharepre(context);
			}
			return UserInfoSharepre.uiu;
		}
	}

	/**
	 * 使用者登录成功，保存使用者相关信息
	 * 
	 * @param user
	 */
	public boolean saveUserInfo(UserInfoVO user) {
		boolean result = false;
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				UserInfoSharepre.USERINFO_SHARE, Context.MODE_PRIVATE);
		try {
			// Serialization runs before the editor is opened, so an IOException here leaves every
			// stored key unchanged.
			String userBase64 = TranslateUserInfoTOString(user);
			Editor editor = mSharedPreferences.edit();
			editor.putString(UserInfoSharepre.USERINFO_SHARE_KEY_USERINFO,
					userBase64);
			editor.putInt(UserInfoSharepre.USERINFO_SHARE_KEY_USERID,
					user.getUserID());
			// The session falls back to the token key when the token is null.
			editor.putString(UserInfoSharepre.USERINFO_SHARE_KEY_SESSION,
					user.getToken() != null ? user.getToken() : user
							.getTokenKey());
			editor.commit();
			result = true;
		} catch (IOException e) {
			return false;
		}
		return result;
	}

	/**
	 * 将使用者信息序列化为Base64字符串
	 * 
	 * @param user
	 * @throws IOException
	 */
	public static String TranslateUserInfoTOString(UserInfoVO user)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// writeObject needs UserInfoVO to be Serializable and otherwise throws an IOException
		// subclass, which saveUserInfo turns into false.
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(user);
		// Base64 makes the binary stream storable as a preferences string;
		// TranslateStringTOUserInfo reverses it.
		String userBase64 = new String(
				new BASE64Encoder().encode(baos.toByteArray()));
		return userBase64;

	}

	/**
	 * 将Base64字符串还原为使用者信息
	 * 
	 * @param userStr
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public static UserInfoVO TranslateStringTOUserInfo(String userStr)
			throws IOException, ClassNotFoundException {
		UserInfoVO vo = null;
		if (userStr == null) {
			return null;
		}
		byte[] base64Bytes = new BASE64Decoder().decodeBuffer(userStr);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		// A string that does not decode to a serialized UserInfoVO throws here; getUserInfo turns
		// that into null.
		vo = (UserInfoVO) ois.readObject();
		return vo;

	}

	/**
	 * 返回使用者相关信息类
	 * 
	 * @return
	 */
	public UserInfoVO getUserInfo() {
		UserInfoVO vo = null;
		try {
			SharedPreferences mSharedPreferences = mcontext
					.getSharedPreferences(UserInfoSharepre.USERINFO_SHARE, Context.MODE_PRIVATE);
			String userBase64 = mSharedPreferences.getString(
					UserInfoSharepre.USERINFO_SHARE_KEY_USERINFO, null);
			if (userBase64 != null) {
				vo = TranslateStringTOUserInfo(userBase64);
			}
			return vo;
		} catch (Exception e) {
			e.getStackTrace();
		}
		return vo;
	}

	public UserInfoVO JSONToUserInfoVO(String json) {
		if (json == null) {
			return null;
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Type UserInfoType = new TypeToken<UserInfoVO>() {
		}.getType();
		// Malformed JSON makes Gson throw JsonSyntaxException, which neither this method nor
		// SaveUserInfo catches.
		UserInfoVO vo = (UserInfoVO) gson.fromJson(json, UserInfoType);
		return vo;
	}

	public boolean SaveUserInfo(String user) {
		boolean result = false;
		UserInfoVO userInfo = null;
		if (user != null) {
			userInfo = JSONToUserInfoVO(user);
			if (userInfo != null) {
				result = saveUserInfo(userInfo);
			}
		}
		return result;
	}

	/**
	 * Overwrites only the session key; the stored user and ID stay as they were.
	 */
	public void saveSession(String sessionKey) {
		if (sessionKey == null)
			return;

		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				UserInfoSharepre.USERINFO_SHARE, Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();
		editor.putString(UserInfoSharepre.USERINFO_SHARE_KEY_SESSION,
				sessionKey);
		editor.commit();
	}

	public String getSession() {
		// Returns whichever was written last: the token from saveUserInfo or the value from
		// saveSession.
		return getUserInfoStrValue(UserInfoSharepre.USERINFO_SHARE_KEY_SESSION);

	}

	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	public boolean getLoginState() {
		UserInfoVO userInfo = getUserInfo();
		// Logged in means a "user" entry exists and decodes; the session key plays no part.
		return userInfo != null;
	}

	/**
	 * 获取登录的昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		UserInfoVO userInfo = null;
		String userName = null;
		userInfo = getUserInfo();
		if (userInfo != null) {
			userName = userInfo.getNickName();
		}
		return userName;
	}

	/**
	 * 获取使用者id
	 * 
	 * @return
	 */
	public int getUserId() {
		int userId = getUserInfoIntValue(USERINFO_SHARE_KEY_USERID);
		// 0 is the default for a missing key, so it triggers a fallback that decodes the stored
		// user and writes its ID back. For example, an ID of 57 is cached, and the next call
		// returns it without decoding. A real ID of 0 repeats the decode on every call.
		if (userId == 0) {
			UserInfoVO userInfo = getUserInfo();
			if (userInfo != null) {
				userId = userInfo.getUserID();

				SharedPreferences mSharedPreferences = mcontext
						.getSharedPreferences(USERINFO_SHARE, Context.MODE_PRIVATE);
				Editor editor = mSharedPreferences.edit();
				editor.putInt(USERINFO_SHARE_KEY_USERID, userId);
				editor.commit();
			}
		}
		return userId;
	}

	/**
	 * 获取使用者的sex
	 * 
	 */
	public SexType getSex() {
		UserInfoVO userInfo = getUserInfo();
		return userInfo != null ? userInfo.getSexType() : null;
	}

	/**
	 * 获取使用者电话
	 * 
	 * @return
	 */
	public String getTelphone() {
		String phone = null;
		UserInfoVO userInfo = getUserInfo();
		if (userInfo != null) {
			phone = userInfo.getMobile();
		}
		return phone;
	}

	/**
	 * 清除登录信息，退出登录
	 */
	public void ClearUserInfo() {
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				USERINFO_SHARE, Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();
		// Removes all keys in the file, so afterwards getLoginState is false and getSession
		// returns null.
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取 String Value
	 * 
	 * @param KEY
	 * @return
	 */
	public String getUserInfoStrValue(String KEY) {
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				USERINFO_SHARE, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(KEY, null);
	}

	/**
	 * 获取 Boolean Value
	 * 
	 * @param KEY
	 * @return
	 */
	public Boolean getUserInfoBooleanValue(String KEY) {
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				USERINFO_SHARE, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean(KEY, false);
	}

	/**
	 * 获取 Int Value
	 * 
	 * @param KEY
	 * @return
	 */
	public int getUserInfoIntValue(String KEY) {
		SharedPreferences mSharedPreferences = mcontext.getSharedPreferences(
				USERINFO_SHARE, Context.MODE_PRIVATE);
		// Returns 0 when the key is absent, the value getUserId treats as missing.
		return mSharedPreferences.getInt(KEY, 0);
	}

}
