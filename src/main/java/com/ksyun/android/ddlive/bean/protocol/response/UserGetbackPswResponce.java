/*
 * Holds the user key returned by the password-recovery call; the field is package-private, so code
 * outside the package uses the getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class UserGetbackPswResponce {

	/*
	 * 登陆成功后的凭证,32 UserKey 回复格式: {"Result":0,"Text":"success",
	 * "UserKey":"xxxx"}
	 */
	String UserKey = "";
	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
