/*
 * Stores and reads strings in a private SharedPreferences file named "s". put commits
 * synchronously before returning, and a key never written reads back as an empty string, not null.
 */
package com.synelix.example.lormerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class S {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("s", Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}
}
