/*
 * Static read access to the current chat user held by RongLian; each getter still works when there
 * is no user.
 */
package com.synelix.example.lormerel.sp;

import com.synelix.example.lormerel.app.RongLian;
import com.synelix.example.lormerel.entity.ECUser;

/** 当前登录容联的用户(RongLian.initAccount 所存) */
public class ECSPUser {

	/**
	 * A null user is replaced by a fresh ECUser, so getters return null instead of throwing.
	 */
	private static ECUser user() {
		ECUser user = RongLian.getUser();
		return user == null ? new ECUser() : user;
	}

	/**
	 * After this, every getter returns null until a user is set again.
	 */
	public static void clearUser() {
		RongLian.setUser(null);
	}

	public static String getPid() {
		return user().getP_id();
	}

	public static String getName() {
		return user().getName();
	}

	public static String getPicture() {
		return user().getPicture();
	}

	public static String getIntroduce() {
		return user().getIntroduce();
	}

	public static String getVoipAccount() {
		return user().getVoipAccount();
	}

	public static String getVoipPwd() {
		return user().getVoipPwd();
	}

	public static String getSubAccountSid() {
		return user().getSubAccountSid();
	}

	public static String getSubToken() {
		return user().getSubToken();
	}
}
