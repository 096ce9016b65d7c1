/*
 * Static bridge between a host app and the chat and push services. init stores the application
 * context and an activity class and starts push. initAccount stores the logged-in user and binds
 * the push alias to that user's id; logout clears it. The user, friends list and activity class
 * sit in static fields shared across the process. initAccount reads the application instance that
 * init sets, so init must run first. service opens a chat with the stored service contact.
 */
package com.synelix.example.lormerel.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.synelix.example.ECApplication;
import com.synelix.example.core.SDKCoreHelper;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.entity.ECUser;
import com.synelix.example.lormerel.sp.ECSP;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.ui.chatting.ChattingActivity;
import com.synelix.example.ui.contact.ECContacts;
import com.synelix.example.ui.settings.SettingsActivity;

import java.util.ArrayList;

public class RongLian {

	private static String TAG = RongLian.class.getSimpleName();
	private static ECUser user;
	private static Class<?> activity;
	private static ArrayList<ECUser> friends;

	public static void init(Context context, Class<?> activity) {
		Log.e(TAG, "init" + context.getPackageName());
		ECApplication.setInstance(context);
		RongLian.setActivity(activity);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context.getApplicationContext());
	}

	public static void logout() {
		Log.e(TAG, "logout");
		try {
			SettingsActivity.logout();
			// An empty alias replaces the user id alias bound in initAccount; exceptions from this
			// or from the settings logout are swallowed.
			JPushInterface.setAlias(ECApplication.getInstance()
					.getApplicationContext(), "", null);
		} catch (Exception e) {
		}
	}

	public static void initAccount(ECUser user) {
		// user must not be null, since its toString and id are read here.
		Log.e(TAG, "initAccount" + user.toString());
		RongLian.setUser(user);
		JPushInterface.setAlias(ECApplication.getInstance()
				.getApplicationContext(), user.getP_userId(), null);
	}

	public static void initJSESSIONID(String JSESSIONID) {
		Log.e(TAG, "[JSESSIONID] set");

		ECSP.init(JSESSIONID);
	}

	public static ECUser getUser() {
		return user;
	}

	public static void setUser(ECUser user) {
		RongLian.user = user;
	}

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

	/** Opens a chat with the stored service account once the SDK is connected. */
	public static void service(Activity activity) {
		// Nothing happens unless the state is SUCCESS, and the caller gets no signal either way.
		SDKCoreHelper.Connect connect = SDKCoreHelper.getConnectState();
		if (connect == SDKCoreHelper.Connect.SUCCESS) {
			try {
				ECFriend service = ECSPContacts.getService();
				if (service != null) {
					ECContacts bean = new ECContacts(service.getVoipAccount());
					bean.setToken("0");
					bean.setSubAccount("0");
					bean.setSubToken("0");
					bean.setNickname(service.getName());
					ChattingActivity.show2(activity, bean);
				}
			} catch (Exception e) {
				// Failures reading the stored service or opening the chat are only printed, not
				// rethrown.
				e.printStackTrace();
			}
		}
	}
}
