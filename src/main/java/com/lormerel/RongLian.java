/*
 * Holds static state for the messaging layer (the activity class, the current user and the friend
 * list), along with entry points for push setup, account and session data, and opening a chat.
 * init must run first, because initAccount reads the application instance that init sets. The
 * getters return null until the matching setter or init has run.
 */
package com.lormerel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lormerel.preferences.ECPreferencesContacts;
import com.lormerel.preferences.ECPreferencesUtil;
import com.synelix.example.ECApplication;
import com.synelix.example.core.SDKCoreHelper;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.entity.ECUser;
import com.synelix.example.ui.chatting.ChattingActivity;
import com.synelix.example.ui.contact.ECContacts;
import com.synelix.example.ui.settings.SettingsActivity;

import java.util.ArrayList;

public class RongLian {
	
	private static Class<?> activity;
	private static String TAG = "RongLian";
	private static ECUser user;

	private static ArrayList<ECUser> friends;

	public static void init(Context context, Class<?> activity) {
		
		Log.e(TAG, "init" + context.getPackageName());
		
		ECApplication.setInstance(context);
		RongLian.setActivity(activity);
		// 调试
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context.getApplicationContext());
	}

	
	/**
	 * 注销
	 */
	public static void logout() {
		Log.e(TAG, "logout");
		try {
			// Any exception from logout is swallowed, so a failure leaves nothing in the log
			// beyond the "logout" line.
			SettingsActivity.logout();
		} catch (Exception e) {
		}
		
	}
	/**
	 * 初始化用户账号
	 * @param user 用户对象
	 */
	public static void initAccount(ECUser user) {
		
		// user must not be null, because toString runs before anything is stored.
		Log.e(TAG, "initAccount" + user.toString());
		
		setUser(user);
		// The push alias is the user's p_id, and null is passed as the last argument.
		JPushInterface.setAlias(ECApplication.getInstance().getApplicationContext(),
				user.getP_id(), null);
	}
	
	/**
	 * 初始化JSESSIONID
	 * @param JSESSIONID 会话标识
	 */
	public static void initJSESSIONID(String JSESSIONID) {
		
		// Only a fixed marker is logged; the session value itself is not written out.
		Log.e(TAG, "[JSESSIONID]");
		
		ECPreferencesUtil.init(JSESSIONID);
	}
	
	public static ECUser getUser() {
		return user;
	}

	public static void setUser(ECUser user) {
		RongLian.user = user;
	}

	/**
	 * 好友列表
	 */
	public static ArrayList<ECUser> getFriends() {
		return friends;
	}

	public static void setFriends(ArrayList<ECUser> friends) {
		RongLian.friends = friends;
	}


	public static Class<?> getActivity() {
		return activity;
	}


	public static void setActivity(Class<?> activity) {
		RongLian.activity = activity;
	}
	
	public static void service(Activity context) {
		// Nothing happens unless the connection state is SUCCESS.
		if (SDKCoreHelper.getConnectState() != SDKCoreHelper.Connect.SUCCESS)
			return;
		
		try {
			
			ECFriend service = ECPreferencesContacts.getService();
			// With no stored service entry, no chat opens. Otherwise a contact is built from the
			// entry's VoIP account and name, with token, sub-account and sub-token set to "0", and
			// passed to ChattingActivity.show2. Exceptions are printed and not rethrown.
			if (service != null) {
				ECContacts ec = new ECContacts(service.getVoipAccount());
				ec.setToken("0");
				ec.setSubAccount("0");
				ec.setSubToken("0");
				ec.setNickname(service.getName());
				
				ChattingActivity.show2(context, ec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
