/*
 * Keeps a remembered login email, password and boolean flag in the private preferences file named
 * "user", the same file SPUser writes its profile keys to. set writes all three values in one
 * synchronous commit. Each getter reopens the file and reads one key, returning an empty string
 * when the key is unset.
 */
package cn.zenvaro.jaldenex.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.zenvaro.jaldenex.application.LTApplication;

public class SPAccount {

	private static final String user = "user";
	private static final String email = "email";
	private static final String pwd = "pwd";
	private static final String check = "check";

	public static void set(String email, String pwd, boolean check) {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPAccount.user,
						Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(SPAccount.email, email);
		edit.putString(SPAccount.pwd, pwd);
		edit.putBoolean(SPAccount.check, check);
		edit.commit();
	}

	public static String getEmail() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPAccount.user,
						Context.MODE_PRIVATE);
		return sp.getString(SPAccount.email, "");
	}

	public static String getPwd() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPAccount.user,
						Context.MODE_PRIVATE);
		return sp.getString(SPAccount.pwd, "");
	}

	public static boolean getCheck() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPAccount.user,
						Context.MODE_PRIVATE);
		// Defaults to true, which matches the value SPUtils.clear writes back.
		return sp.getBoolean(SPAccount.check, true);
	}
}
