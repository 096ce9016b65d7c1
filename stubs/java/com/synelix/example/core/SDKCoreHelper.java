// Stand-in for the IM SDK demo's SDKCoreHelper: signs a voip account in to the IM server (the backend's /im routes), sends texts,
// polls for those sent to it, keeps each chat's lines while the app runs and notifies RongLian's activity of new ones.
package com.synelix.example.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synelix.example.ECApplication;
import com.synelix.example.lormerel.app.RongLian;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.ui.chatting.ChattingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKCoreHelper {

	public enum Connect {
		ERROR, SUCCESS
	}

	private static volatile String account;
	private static final Map<String, List<String>> chats = new HashMap<String, List<String>>();

	public static Connect getConnectState() {
		return account == null ? Connect.ERROR : Connect.SUCCESS;
	}

	/** Signs voipAccount in; while it stays signed in, fetches its texts every 2 seconds. */
	public static void login(final String voipAccount) {
		if (TextUtils.isEmpty(voipAccount) || voipAccount.equals(account)) {
			return;
		}
		account = voipAccount;
		Thread poll = new Thread(() -> {
			while (voipAccount.equals(account)) {
				try {
					Thread.sleep(2000);
					JSONArray list = new JSONObject(post("fetch", "to", voipAccount)).getJSONArray("list");
					if (list.length() > 0 && voipAccount.equals(account)) {
						new Handler(Looper.getMainLooper()).post(() -> received(list));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		poll.setDaemon(true);
		poll.start();
	}

	/** Signs out: polling stops, the chats are dropped. */
	public static void logout() {
		account = null;
		chats.clear();
	}

	/** The lines of the chat with voipAccount. */
	public static List<String> history(String voipAccount) {
		List<String> lines = chats.get(voipAccount);
		if (lines == null) {
			chats.put(voipAccount, lines = new ArrayList<String>());
		}
		return lines;
	}

	/** Sends text to voipAccount (off the UI thread); answers whether the IM server took it. */
	public static boolean send(String voipAccount, String text) {
		try {
			return account != null && "success".equals(new JSONObject(post("send", "from", account, "to", voipAccount, "text", text)).optString("status"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String post(String action, String... kv) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		HttpPost post = new HttpPost("http://chat-server.example/im/" + action);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
	}

	private static void received(JSONArray list) {
		Context context = ECApplication.getInstance();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("im", "消息", NotificationManager.IMPORTANCE_DEFAULT));
		for (int i = 0; i < list.length(); i++) {
			String from = list.optJSONObject(i).optString("from"), text = list.optJSONObject(i).optString("text");
			ECFriend friend = ECSPContacts.getFriend(from);
			String name = friend == null ? from : friend.getName();
			history(from).add(name + ": " + text);
			if (ChattingActivity.showing(from)) {
				continue;
			}
			Intent intent = new Intent(context, RongLian.getActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("Main_FromUserName", name).putExtra("Main_FromVoipAccount", from);
			nm.notify(from.hashCode(), new Notification.Builder(context, "im").setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(name).setContentText(text).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context,
							from.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
		}
	}
}
