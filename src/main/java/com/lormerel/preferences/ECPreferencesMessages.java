/*
 * Keeps the user's messages as one JSON array string in preferences. getFromHttp fetches pages
 * through ECPreferencesContacts.doPost and trims each item with jsonMsg, returning the string
 * without storing it. getNewFriends and getSysMessages parse the stored array and filter by type,
 * while addOne, deleteOne and changeState read the whole array, change it and write it back with
 * put.
 */
package com.lormerel.preferences;

import android.text.TextUtils;

import com.synelix.example.ECApplication;
import com.synelix.example.lormerel.utils.S;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

public class ECPreferencesMessages {
	private static final String TAG = ECPreferencesMessages.class.getSimpleName();
	
	public static final String ecmessages = "ecmessages";

	public static void put(String json) {
		Log.e(TAG, "[Messages][put]");
		S.put(ECApplication.getInstance().getApplicationContext(), ecmessages, json);
	}
	
	public static String get() {
		Log.e(TAG, "[Messages][get]");
		return S.getString(ECApplication.getInstance().getApplicationContext(), ecmessages);
	}
	
	public static void delete() {
		Log.e(TAG, "[Messages][delete]");
		S.put(ECApplication.getInstance().getApplicationContext(), ecmessages, "");
	}
	
	
	/**
	 * Missing fields become empty strings and empty input gives null; senderIntroduce is always
	 * empty for entries written through jsonMsg, which does not copy it.
	 */
	public static ArrayList<Messages> jsonToList(String result) throws JSONException {
		ArrayList<Messages> list = null;
		if (TextUtils.isEmpty(result)) {
			return list;
		}
		list = new ArrayList<Messages>();
		
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject temp = (JSONObject) jsonArray.opt(i);
			String id = temp.optString("id", "");
			String senderId = temp.optString("senderId", "");
			String senderName = temp.optString("senderName", "");
			String senderIntroduce = temp.optString("senderIntroduce", "");
			String senderChatHead = temp.optString("senderChatHead", "");
			String receiverId = temp.optString("receiverId", "");
			String content = temp.optString("content", "");
			String sendTime = temp.optString("sendTime", "");
			String messageType = temp.optString("messageType", "");
			String state = temp.optString("state", "");
			
			Messages message = new Messages(id, senderId, senderName, senderIntroduce, senderChatHead, receiverId, content, sendTime, messageType, state);
			list.add(message);
		}
		return list;
	}
	
	/**
	 * Only pages 1 and 2 are requested whatever total says; total only makes a zero result return
	 * null. Items carry no state field, so they parse with an empty state.
	 */
	public static String getFromHttp() throws Exception, JSONException{
		String str = null;

		int pageCount = 10;
		int pageIndex = 1;
		int total = 0;
		JSONArray newJson = new JSONArray();
		do {
			String url = "http://app.example/message!getMyMessagesList.action";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("pageCount", "10"));
			// Post-increment, so the first-page test below compares pageIndex - 1.
			nvps.add(new BasicNameValuePair("pageIndex", ""+pageIndex++));
			
			String result = ECPreferencesContacts.doPost(nvps, url);
			if (result == null) {
				return null;
			}
			JSONObject obj = new JSONObject(result);
			if (pageIndex - 1 == 1) {
				total = obj.optInt("total", -1);
				if (total == 0) {
					return null;
				}
			}

			JSONArray jsonArray = obj.optJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonbject = jsonArray.optJSONObject(i);
				JSONObject temp = jsonMsg(jsonbject);
				newJson.put(temp);
			}

		// at most the first 20 messages are fetched
		} while ((pageIndex - 1) * pageCount < 20);

		str = newJson.toString();
		return str;
	}
	
	private static ArrayList<Messages> getFromLocal() throws Exception, JSONException {

		String beans = get();
		if(TextUtils.isEmpty(beans)) {
			return null;
		}

		return jsonToList(beans);
	}
	
	/**
	 * Keeps only type "friend"; returns null when nothing is stored and an empty list when nothing
	 * matches.
	 */
	public static ArrayList<Messages> getNewFriends() throws Exception, JSONException {
		ArrayList<Messages> list = null;
		
		String beans = get();
		if(TextUtils.isEmpty(beans)) {
			return list;
		}
		
		ArrayList<Messages> messages = jsonToList(beans);
		if (messages == null || messages.size() == 0) {
			return list;
		}
		
		list = new ArrayList<Messages>();
		for (int i = 0; i < messages.size(); i++) {
			Messages msg =  messages.get(i);
			if (msg.getMessageType().equals(Messages.messageType.friend)) {
				list.add(msg);
			}
		}
		Log.e(TAG, "[Messages][getSysMessages]"+list.toString());
		return list;
	}
	
	/**
	 * Same as getNewFriends but keeps type "system".
	 */
	public static ArrayList<Messages> getSysMessages() throws Exception, JSONException {
		ArrayList<Messages> list = null;
		
		String beans = get();
		if(TextUtils.isEmpty(beans)) {
			return list;
		}
		
		ArrayList<Messages> messages = jsonToList(beans);
		if (messages == null || messages.size() == 0) {
			return list;
		}
		
		list = new ArrayList<Messages>();
		for (int i = 0; i < messages.size(); i++) {
			Messages msg =  messages.get(i);
			if (msg.getMessageType().equals(Messages.messageType.system)) {
				list.add(msg);
			}
		}
		Log.e(TAG, "[Messages][getSysMessages]"+list.toString());
		return list;
	}

	
	/**
	 * Drops every entry with this id, duplicates included, and rewrites the array. An empty stored
	 * string makes the parse throw JSONException.
	 */
	public static void deleteOne(String id) throws Exception, JSONException {
		
		if (TextUtils.isEmpty(id)) {
			return;
		}

		JSONArray newJson = new JSONArray();
		
		String beans = get();
		JSONArray jsonArray = new JSONArray(beans);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = (JSONObject) jsonArray.opt(i);
			if (id.equals(item.optString("id", ""))) {
				continue;
			}
			
			newJson.put(item);
		}
		
		put(newJson.toString());
		Log.e(TAG, "[Messages][deleteOne]" + get());
	}
	
	
	/**
	 * Appends the message, reduced by jsonMsg and marked unread, creating the array if nothing is
	 * stored; null or empty input is ignored. No id check is made, so adding the same message
	 * twice stores it twice.
	 */
	public static void addOne(JSONObject object) throws Exception, JSONException {
		JSONArray jsonArray = null;
		JSONObject temp = jsonMsg(object);
		
		if (temp == null || temp.length() == 0 || temp.toString().equals("{}")) {
			return;
		}
		
		temp.put("state", Messages.friendState.unread);
		
		String beans = get();
		if(TextUtils.isEmpty(beans)) {
			jsonArray = new JSONArray();
		} else {
			jsonArray = new JSONArray(beans);
		}
		jsonArray.put(temp);
		
		put(jsonArray.toString());
		Log.e(TAG, "[Messages][addOne]" + get());
	}
	
	/**
	 * Sets state on every entry with this id and rewrites the whole array; an empty stored string
	 * throws JSONException as in deleteOne.
	 */
	public static void changeState(String id, String state) throws Exception, JSONException {
		
		if (TextUtils.isEmpty(id)) {
			return;
		}

		JSONArray newJson = new JSONArray();
		String beans = get();
		JSONArray jsonArray = new JSONArray(beans);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = (JSONObject) jsonArray.opt(i);
			if (id.equals(item.optString("id", ""))) {
				item.put("state", state);
			}
			newJson.put(item);
		}
		
		put(newJson.toString());
		Log.e(TAG, "[Messages][changeState]" + id + state);
	}
	
	
	/**
	 * Copies eight fields, each defaulting to an empty string; senderIntroduce and state are left
	 * out, so addOne sets state afterwards. Null or empty input gives null.
	 */
	private static JSONObject jsonMsg(JSONObject object) throws Exception, JSONException {
		JSONObject temp = null;
		
		if (object == null || object.length() == 0 || object.toString().equals("{}")) {
			return temp;
		}
		
		temp = new JSONObject();
		temp.put("id", object.optString("id", ""));
		temp.put("content", object.optString("content", ""));
		temp.put("senderName", object.optString("senderName", ""));
		temp.put("receiverId", object.optString("receiverId", ""));
		temp.put("sendTime", object.optString("sendTime", ""));
		temp.put("senderId", object.optString("senderId", ""));
		temp.put("messageType", object.optString("messageType", ""));
		temp.put("senderChatHead", object.optString("senderChatHead", ""));
		
		return temp;
	}
}
