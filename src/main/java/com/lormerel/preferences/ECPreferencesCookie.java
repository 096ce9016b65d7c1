/*
 * Keeps the server session id as one string in the private "ecuser" preferences, read by doPost
 * for each request and replaced when the server issues a new one.
 */
package com.lormerel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.synelix.example.ECApplication;

public class ECPreferencesCookie {
	
	private static final String cookie = "cookie";
	
	private static final String ecuser = "ecuser";

	public static String get() {
		return ECApplication.getInstance().getSharedPreferences(ecuser,
				Context.MODE_PRIVATE).getString(cookie, "");
	}
	
	/**
	 * commit writes synchronously, so a get right after sees the new value.
	 */
	public static void set(final String JSESSIONID) {
		SharedPreferences preferences = ECApplication.getInstance()
				.getSharedPreferences(ecuser, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(cookie, JSESSIONID);
		edit.commit();
	}
	
	/**
	 * Leaves the key with an empty string, which doPost treats as no session.
	 */
	public static void clear() {
		SharedPreferences preferences = ECApplication.getInstance()
				.getSharedPreferences(ecuser, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(cookie, "");
		edit.commit();
	}
}
