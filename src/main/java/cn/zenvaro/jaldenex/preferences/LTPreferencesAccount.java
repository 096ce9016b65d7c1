/*
 * Keeps the login identifier, password and auto-login flag in the private preferences file "user".
 * This is the same file LTPreferencesUser uses, with different keys. Getters return "" for missing
 * strings and true for a missing flag, so a fresh install reads as auto-login enabled.
 */
package cn.zenvaro.jaldenex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.zenvaro.jaldenex.application.LTApplication;

public class LTPreferencesAccount {

	/** 用户账户信息保存 **/
	private static final String user = "user";
	private static final String email = "email";
	private static final String check = "check";
	private static final String pwd = "pwd";

	/**
	 * 保存电子邮箱和密码
	 * 
	 * @param em
	 * @param password
	 * @param ck
	 */
	public static void set(String em, String password, boolean ck) {
		// set writes all three values in one editor and commits them synchronously, so a getter
		// called right afterwards sees the new values.
		SharedPreferences sp = LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(email, em);
		edit.putString(pwd, password);
		edit.putBoolean(check, ck);
		edit.commit();
	}

	/**
	 * 获取电子邮箱
	 * 
	 * @return
	 */
	public static String getEmail() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(email, "");
	}

	/**
	 * 获取账号密码
	 * 
	 * @return
	 */
	public static String getPwd() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(pwd, "");
	}

	/**
	 * 获取自动登录选项
	 * 
	 * @return
	 */
	public static boolean getCheck() {
		// Defaults to true, so the option reads as checked until set() stores false.
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getBoolean(check, true);
	}

}
