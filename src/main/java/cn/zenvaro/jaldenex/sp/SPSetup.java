/*
 * Stores one string flag in the private preferences file "setup"; getIsFirst returns "0" until
 * setIsFirst commits a value.
 */
package cn.zenvaro.jaldenex.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.zenvaro.jaldenex.application.LTApplication;

public class SPSetup {

	private static final String setup = "setup";
	private static final String isFirst = "isFirst";

	public static String getIsFirst() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPSetup.setup,
						Context.MODE_PRIVATE);
		// After SPUtils.clear writes an empty string, this returns "" rather than "0", because the
		// key then exists.
		return sp.getString(SPSetup.isFirst, "0");
	}

	public static void setIsFirst(String value) {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPSetup.setup,
						Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(SPSetup.isFirst, value);
		edit.commit();
	}

}
