/*
 * Reports whether the application's active network is connected, read through ConnectivityManager;
 * when there is no active network at all, the answer is false.
 */
package com.synelix.example.lormerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenvaro.jaldenex.application.LTApplication;

public class NetUtil {

	/** 是否联网 */
	public static boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) LTApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
