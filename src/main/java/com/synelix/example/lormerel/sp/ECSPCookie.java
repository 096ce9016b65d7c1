/*
 * Keeps the session id in the private "ecuser" preferences under key "cookie". ECSPContacts.doPost
 * reads it for each request and writes back any JSESSIONID the server returns; clear blanks it to
 * "" instead of removing the key.
 */
package com.synelix.example.lormerel.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelix.example.ECApplication;

public class ECSPCookie {
	private final static String ecuser="ecuser";
	private final static String cookie="cookie";
	
	/**返回cookie*/
	public static String get(){
		SharedPreferences sp=ECApplication.getInstance().getSharedPreferences(ecuser, Context.MODE_PRIVATE);
		return sp.getString(cookie, "");
	}
	
	/**设置cookie*/
	public static void set(String JSESSIONID){
		SharedPreferences sp=ECApplication.getInstance().getSharedPreferences(ecuser, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(cookie, JSESSIONID);
		// commit writes synchronously, so a get right after returns the new value.
		edit.commit();
	}
	
	/** 清除cookie */
	public static void clear() {
		SharedPreferences sp = ECApplication.getInstance().getSharedPreferences(ecuser, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(cookie, "");
		edit.commit();
	}
}
