/*
 * Stores the first-launch marker as a string in the private preferences file "setup". It defaults
 * to "0" when it was never written; after LTPreferencesUtils.clear() it reads "" instead.
 */
package cn.zenvaro.jaldenex.preferences;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import cn.zenvaro.jaldenex.application.LTApplication;

public class LTPreferencesSetup {

	/** 设置信息保存 **/
	private static final String setup = "setup";
	private static final String isFirst = "isFirst";

	/**
	 * 判断应用是否第一次启动
	 * 
	 * @return
	 */
	public static String getIsFirst() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(setup, Context.MODE_PRIVATE).getString(isFirst, "0");
	}

	/**
	 * 设置应用是否第一次启动
	 * 
	 * @param value
	 */
	public static void setIsFirst(String value) {
		Editor editor = LTApplication.getInstance().getApplicationContext().getSharedPreferences(setup, Context.MODE_PRIVATE).edit();
		editor.putString(isFirst, value);
		// commit() writes synchronously, so getIsFirst sees the value as soon as this returns.
		editor.commit();
	}

}
