package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * 用户信息VO
 * UserInfoSharepre stores the whole object with Java serialization, so it must stay Serializable
 * and keep its serialVersionUID. Gson fills it by field name, so subclasses (YdbUserInfoVO) must
 * not declare a field with a name used here.
 */
public class UserInfoVO implements Serializable {

	private static final long serialVersionUID = -2316430569519960135L;

	int userID;
	// 登录名
	String userName;
	String nickName;
	// 真实姓名
	String trueName;
	/**
	 * The sex as its code (see SexType.getValue), the same value the update requests send as
	 * "sex".
	 */
	String sex;
	String email;
	String mobile;
	String address;
	// 头像
	String headerUrl;
	String token;
	String tokenKey;
	/**
	 * Named type here: YdbUserInfoVO declares its own userType field and overrides the accessors,
	 * and Gson rejects two fields of one name in a class hierarchy.
	 */
	int type;

	/**
	 * 性别. getValue is the code stored in sex and sent to the server.
	 */
	public enum SexType {
		unknown("0"), male("1"), female("2");

		String value;

		SexType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Matches the code; null or an unknown code gives unknown, never null.
		 */
		public static SexType toSexType(String value) {
			if (male.value.equals(value)) {
				return male;
			} else if (female.value.equals(value)) {
				return female;
			}
			return unknown;
		}
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	/**
	 * Derived from the stored code on every call; never null, so callers may switch on it.
	 */
	public SexType getSexType() {
		return SexType.toSexType(sex);
	}

	/**
	 * Stores the code of sexType; null clears it, which then reads back as unknown.
	 */
	public void setSexType(SexType sexType) {
		this.sex = sexType != null ? sexType.getValue() : null;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public int getUserType() {
		return type;
	}

	public void setUserType(int userType) {
		this.type = userType;
	}

}
