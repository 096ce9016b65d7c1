/*
 * Keeps the contact list as one JSON array string in preferences, refreshes it from the server and
 * answers lookups against that stored copy. doTask drives a refresh: getFromHttp pages through the
 * server via doPost, getFromAll appends the signed-in user, and the string is stored, parsed,
 * mapped and written into the contacts table. getService and both getFriend overloads parse the
 * stored string again through getFromLocal and scan it. doPost is shared with
 * ECPreferencesMessages and sends and renews the session id kept by ECPreferencesCookie.
 */
package com.lormerel.preferences;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.synelix.example.ECApplication;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.sp.ECSPUser;
import com.synelix.example.lormerel.utils.S;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.ContactListFragment;
import com.synelix.example.ui.contact.ContactLogic;
import com.synelix.example.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECPreferencesContacts {

	/**
	 * Preference key for the whole contact array; delete writes an empty string here, which
	 * getFromLocal treats as no contacts.
	 */
	public static final String eccontacts = "eccontacts";

	private static final String TAG = ContactListFragment.class.getSimpleName();

	/**
	 * userId value that marks the service account; getService returns the first stored friend
	 * carrying it.
	 */
	public final static String SERVICE_USERID = "lighttalinevi";

	public static void put(String json) {
		S.put(ECApplication.getInstance().getApplicationContext(), eccontacts, json);
	}
	
	public static String get() {
		return S.getString(ECApplication.getInstance().getApplicationContext(), eccontacts);
	}
	
	public static void delete() {
		S.put(ECApplication.getInstance().getApplicationContext(), eccontacts, "");
	}

	/**
	 * Each ECContacts is keyed by the friend's VoIP account, with the name as nickname and token,
	 * sub-account and sub-token fixed to "0". Null or empty input gives null, not an empty list.
	 */
	public static ArrayList<ECContacts> ListToECContacts(ArrayList<ECFriend> beans) {
		ArrayList<ECContacts> contacts = null;
		if (beans != null && !beans.isEmpty() && beans.size() != 0) {
			contacts = new ArrayList<ECContacts>();
			for (int i = 0; i < beans.size(); i++) {
				ECFriend friend = beans.get(i);
				ECContacts bean = new ECContacts(friend.getVoipAccount());
				bean.setToken("0");
				bean.setSubAccount("0");
				bean.setSubToken("0");
				bean.setNickname(friend.getName());
				
				contacts.add(bean);
			}
		}
		return contacts;
	}
	
	/**
	 * Missing fields become empty strings. Returns null for empty input and throws JSONException
	 * if the text is not a JSON array.
	 */
	public static ArrayList<ECFriend> jsonToList(String result) throws JSONException {
		ArrayList<ECFriend> list = null;
		if (TextUtils.isEmpty(result)) {
			return list;
		}
		list = new ArrayList<ECFriend>();
		
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject temp = (JSONObject) jsonArray.opt(i);
			String userId = temp.optString("userId", "");
			String friendId = temp.optString("friendId", "");
			String friendName = temp.optString("friendName", "");
			String chatHead = temp.optString("chatHead", "");
			String introduction = temp.optString("introduction", "");
			String subAccountSid = temp.optString("subAccountSid", "");
			String subToken = temp.optString("subToken", "");
			String voipAccount = temp.optString("voipAccount", "");
			String voipPwd = temp.optString("voipPwd", "");
			
			ECFriend friend = new ECFriend(userId, friendId, friendName, chatHead,
					introduction, voipAccount, voipPwd, subAccountSid,
					subToken);
			
			list.add(friend);
		}
		return list;
	}
	
	
	/**
	 * The appended entry comes from the signed-in user's stored profile and has no userId, so it
	 * parses with an empty one and getService never matches it.
	 */
	private static String getFromAll() throws Exception, JSONException {
		
		String str = getFromHttp();
		// A null result from getFromHttp (failed request or zero total) makes this constructor
		// throw, and doTask's catch then ends the refresh.
		JSONArray jsonArray = new JSONArray(str);
		
		
		JSONObject temp = new JSONObject();
		temp.put("friendId", ECSPUser.getPid());
		temp.put("friendName",ECSPUser.getName());
		temp.put("chatHead", ECSPUser.getPicture());
		temp.put("introduction", ECSPUser.getIntroduce());
		temp.put("voipAccount", ECSPUser.getVoipAccount());
		temp.put("voipPwd", ECSPUser.getVoipPwd());
		temp.put("subAccountSid", ECSPUser.getSubAccountSid());
		temp.put("subToken", ECSPUser.getSubToken());
		jsonArray.put(temp);
		
		str = jsonArray.toString().trim();
		
		return str;
	}
	
	/**
	 * The first page's total sets the page count: with total 25, pages 1, 2 and 3 are fetched and
	 * the loop ends when (4-1)*10=30 is not below 25. A missing total (-1) stops after one page;
	 * total 0 or any failed request returns null.
	 */
	private static String getFromHttp() throws Exception, JSONException{
		int pageCount = 10;
		int pageIndex = 1;
		int total = 0;
		
		JSONArray newArr = new JSONArray();
		do {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("pageCount", "10"));
			// Post-increment leaves pageIndex one ahead of the page just requested, hence the
			// minus one in the checks below.
			nvps.add(new BasicNameValuePair("pageIndex", ""+(pageIndex++)));
			
			String str = ECPreferencesContacts.doPost(nvps,
					"http://app.example/contacts!getContactssList.action");
			if (str == null) {
				return null;
			}
			
			JSONObject obj = new JSONObject(str);
			if (pageIndex - 1 == 1) {
				total = obj.optInt("total", -1);
				if (total == 0) {
					return null;
				}
			}
			JSONArray jsonArray = obj.optJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonbject = jsonArray.optJSONObject(i);
				newArr.put(jsonbject);
			}
			
			
		} while ( (pageIndex - 1) * pageCount < total );

		String str = newArr.toString().trim();
		Log.e(TAG, "[contacts]" + newArr.length());
		
		return str;
	}
	
	public static ArrayList<ECFriend> getFromLocal() throws Exception, JSONException {

		String beans = get();
		if(TextUtils.isEmpty(beans)) {
			return null;
		}

		return jsonToList(beans);
	}
	
	/**
	 * Uses a new client per call and returns the body only for HTTP 200; any other status gives
	 * null, which callers treat as failure. Network errors propagate.
	 */
	public static String doPost(List<NameValuePair> params, String url)
			throws Exception {
		String result = null;
		DefaultHttpClient hc = new DefaultHttpClient();
		HttpPost hp = new HttpPost(url);
		if (params != null && params.size() > 0) {
			hp.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		
		final String JSESSIONID = ECPreferencesCookie.get();
		if(!TextUtils.isEmpty(JSESSIONID)){
			hp.setHeader("Range",	"bytes=");
			hp.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
		}

		HttpResponse hr = hc.execute(hp);
		if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(hr.getEntity(), HTTP.UTF_8);
			
			// The new client's cookie store holds only cookies set during this request, so a
			// JSESSIONID here was just issued; it is saved via the main thread, so a request sent
			// right after may still carry the old value.
			List< Cookie > cookies= hc.getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				for (int i=0; i<cookies.size(); i++) {
					if (cookies.get(i).getName().equals("JSESSIONID")) {
						final String jsessionid = cookies.get(i).getValue();
						if(!TextUtils.isEmpty(jsessionid)){
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									ECPreferencesCookie.set(jsessionid);
								}
							});
						}
						break;
					}
				}
			}
		
		}
		return result;
	}
	
	
	/**
	 * Read or parse failures are logged and treated as no contacts, giving null.
	 */
	public static ECFriend getService() {
		ArrayList<ECFriend> friends = null;
		try {
			friends = getFromLocal();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (friends == null || friends.size() == 0) {
			return null;
		}
		
		for (int i = 0; i < friends.size(); i++) {
			if (SERVICE_USERID.equals(friends.get(i).getUserId())) {
				return friends.get(i);
			}
		}
		return null;
	}
	
	
	
	/**
	 * Returns the first stored friend whose VoIP account equals phone, else null; each call
	 * re-reads and re-parses the stored array.
	 */
	public static ECFriend getFriend(String phone) {
		ArrayList<ECFriend> friends = null;
		try {
			friends = getFromLocal();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (friends == null || friends.size() == 0) {
			return null;
		}
		
		if (TextUtils.isEmpty(phone)) {
			return null;
		}
		
		for (int i = 0; i < friends.size(); i++) {
			if (phone.equals(friends.get(i).getVoipAccount())) {
				return friends.get(i);
			}
		}
		
		return null;
	}
	
	
	/**
	 * Same match over a list the caller already parsed, avoiding a preference read per lookup.
	 */
	public static ECFriend getFriend(ArrayList<ECFriend> friends, String phone) {
		if (friends == null || friends.size() == 0) {
			return null;
		}

		if (TextUtils.isEmpty(phone)) {
			return null;
		}
		
		for (int i = 0; i < friends.size(); i++) {
			if (phone.equals(friends.get(i).getVoipAccount())) {
				return friends.get(i);
			}
		}
		
		return null;
	}
	
	
	/**
	 * A failed fetch returns early, leaving the stored JSON and the table untouched.
	 */
	public static void doTask() throws Exception {
		String str = null;
		
			try {
				str = getFromAll();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (str == null) {
				return;
			}
			
			ArrayList<ECFriend> list = null;
			try {
				list = jsonToList(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			ArrayList<ECContacts> contacts = ListToECContacts(list);
			
			// The stored string includes the signed-in user's entry added by getFromAll.
			put(str);

			// Clearing first means contacts absent from this fetch do not remain in the table.
			ContactSqlManager.deleteTableForContacts();
			ArrayList<ECContacts> contactss = ContactLogic.converContacts(contacts);
			for (int i = 0; i < contactss.size(); i++) {
				ContactSqlManager.insertContact(contactss.get(i));
			}
	}
	
	
}
