/*
 * Reads and writes the signed-in user's profile fields and a separate set of call-account
 * credentials in the private preferences file "user", which SPAccount's login keys also use. Each
 * getter reopens the file and returns NONE for a missing key, so callers cannot tell a missing
 * value from a cleared one. setData merges a partial update and skips empty arguments, while
 * setAccount overwrites all four credential keys. Both clear methods write NONE instead of
 * removing keys, and every write ends with a synchronous commit.
 */
package cn.zenvaro.jaldenex.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.zenvaro.jaldenex.application.LTApplication;

public class SPUser {

	public static final String NONE = "";
	/**
	 * A one-element array holding a single space, which differs from the empty string in NONE.
	 */
	public static final String[] NONE_ARRAY={" "};
	private static final String user = "user";
	private static final String id = "ID";
	private static final String userId = "userId";
	private static final String userName = "userName";
	private static final String chatHead = "chatHead";
	private static final String certificateFile = "certificateFile";

	private static final String subAccountSid = "subAccountSid";
	private static final String subToken = "subToken";
	private static final String voipAccount = "voipAccount";
	private static final String voipPwd = "voipPwd";

	public static String getId() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(id, NONE);
	}

	public static String getUserId() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(userId, NONE);
	}

	public static String getUserName() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(userName, NONE);
	}

	public static String getChatHead() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(chatHead, NONE);
	}

	public static String getCertificateFile() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(certificateFile, NONE);
	}


	/**
	 * Only non-empty arguments are written, so null or "" keeps a field's stored value. For
	 * example, setData("7", null, "x", "", "") updates only ID and userName. Use clearData to
	 * blank fields.
	 */
	public static void setData(String ID, String user_ID, String user_name,
							   String chat_head, String certificate_file) {

		SharedPreferences sharedPreferences = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(
						SPUser.user, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		if (!TextUtils.isEmpty(ID)) {
			editor.putString(id, ID);
		}
		if (!TextUtils.isEmpty(user_ID)) {
			editor.putString(userId, user_ID);
		}
		if (!TextUtils.isEmpty(user_name)) {
			editor.putString(userName, user_name);
		}
		TextUtils.isEmpty(ID);
		if (!TextUtils.isEmpty(chat_head)) {
			editor.putString(chatHead, chat_head);
		}
		if (!TextUtils.isEmpty(certificate_file)) {
			editor.putString(certificateFile, certificate_file);
		}
		// commit writes synchronously on the calling thread, so the values are stored before
		// setData returns.
		editor.commit();
	}

	/**
	 * Writes NONE to the five profile keys, and the getters return that same "" value. The
	 * credential keys and SPAccount's keys in the same file are left as they are.
	 */
	public static void clearData() {
		SharedPreferences sharedPreferences = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(
						SPUser.user, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(id, NONE);
		editor.putString(userId, NONE);
		editor.putString(userName, NONE);
		editor.putString(chatHead, NONE);
		editor.putString(certificateFile, NONE);
		editor.commit();
	}

	public static String getVoipAccount() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(voipAccount, NONE);
	}

	public static String getVoipPwd() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(voipPwd, NONE);
	}

	public static String getSubAccountSid() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(subAccountSid, NONE);
	}

	public static String getSubToken() {
		SharedPreferences sp = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(SPUser.user,
						Context.MODE_PRIVATE);
		return sp.getString(subToken, NONE);
	}

	/**
	 * Unlike setData, this writes every argument as given, so an empty value replaces the stored
	 * one. A null value makes putString remove the key, after which the getter returns NONE.
	 */
	public static void setAccount(String subAccountSid, String subToken,String voipAccount,String voipPwd) {

		SharedPreferences sharedPreferences = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(
						SPUser.user, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(SPUser.subAccountSid, subAccountSid);
		editor.putString(SPUser.subToken, subToken);
		editor.putString(SPUser.voipAccount, voipAccount);
		editor.putString(SPUser.voipPwd, voipPwd);
		editor.commit();
	}

	/**
	 * Blanks only the four credential keys and leaves profile data in place. SPUtils.clear calls
	 * this together with clearData.
	 */
	public static void clearAccount() {
		SharedPreferences sharedPreferences = LTApplication.getInstance()
				.getApplicationContext().getSharedPreferences(
						SPUser.user, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(SPUser.subAccountSid, NONE);
		editor.putString(SPUser.subToken, NONE);
		editor.putString(SPUser.voipAccount, NONE);
		editor.putString(SPUser.voipPwd, NONE);
		editor.commit();
	}
}
