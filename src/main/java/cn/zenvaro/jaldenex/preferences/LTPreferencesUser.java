/*
 * Stores the user's profile fields and cloud-call account credentials in the private preferences
 * file "user", which it shares with LTPreferencesAccount under distinct keys. setData writes only
 * its non-empty arguments, so a partial update keeps the other stored values. setAccount writes
 * all four of its arguments. The two clear methods overwrite their keys with NONE ("") instead of
 * removing them, which matches the getters' "" default. A cleared value therefore cannot be told
 * apart from one that was never set.
 */
package cn.zenvaro.jaldenex.preferences;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.zenvaro.jaldenex.application.LTApplication;

import android.util.Log;

public class LTPreferencesUser {
	private static final String TAG = LTPreferencesUser.class.getSimpleName();

	/**
	 * Equal to the getters' default, so cleared and never-written values read the same.
	 */
	public final static String NONE = "";
	public final static String[] NONE_ARRAY = { " " };

	/**
	 * Same file name as LTPreferencesAccount, so keys added here must not reuse "email", "pwd" or
	 * "check"; clearing the keys here leaves the stored login untouched.
	 */
	private static final String user = "user";
	// 用户信息
	private static final String id = "id";
	private static final String userId = "userId";
	private static final String userName = "userName";
	private static final String chatHead = "chatHead";
	private static final String certificateFile = "certificateFile";
	// 云通话账号信息
	private static final String subAccountSid = "subAccountSid";
	private static final String subToken = "subToken";
	private static final String voipAccount = "voipAccount";
	private static final String voipPwd = "voipPwd";

	/**
	 * 获取id
	 * 
	 * @return
	 */
	public static String getId() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(id, "");
	}

	/**
	 * 获取userId
	 * 
	 * @return
	 */
	public static String getUserId() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(userId, "");
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public static String getUserName() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(userName, "");
	}

	/**
	 * 获取头像名
	 * 
	 * @return
	 */
	public static String getChatHead() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(chatHead, "");
	}

	/**
	 * 获取证书文件
	 * 
	 * @return
	 */
	public static String getCertificateFile() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(certificateFile, "");
	}

	/*** 设置用户信息 ***/
	public static void setData(String id1, String userId1, String name, String head, String file) {
		// Values are concatenated without separators, so this log line cannot be split back into
		// its fields.
		Log.v(TAG, "==UserInfo==setData==" + id1 + userId1 + name + head + file);
		Editor editor = LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).edit();
		// A null or empty argument skips that key and keeps the stored value; for example,
		// setData(null, "u1", "", null, null) changes only userId.
		if (!TextUtils.isEmpty(id1)) {
			editor.putString(id, id1);
		}
		if (!TextUtils.isEmpty(userId1)) {
			editor.putString(userId, userId1);
		}
		if (!TextUtils.isEmpty(name)) {
			editor.putString(userName, name);
		}
		TextUtils.isEmpty(id1);
		if (!TextUtils.isEmpty(head)) {
			editor.putString(chatHead, head);
		}
		if (!TextUtils.isEmpty(file)) {
			editor.putString(certificateFile, file);
		}
		// All accepted fields are committed together in one synchronous write.
		editor.commit();
	}

	/**
	 * Overwrites the five profile keys with "" rather than removing them; the voip keys are
	 * cleared separately by clearAccount.
	 */
	public static void clearData() {
		Editor editor = LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).edit();
		editor.putString(id, NONE);
		editor.putString(userId, NONE);
		editor.putString(userName, NONE);
		editor.putString(chatHead, NONE);
		editor.putString(certificateFile, NONE);
		editor.commit();
	}

	/**
	 * 获取云通话账号
	 * 
	 * @return
	 */
	public static String getVoipAccount() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(voipAccount, "");
	}

	/**
	 * 获取云通话密码
	 * 
	 * @return
	 */
	public static String getVoipPwd() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(voipPwd, "");
	}

	/**
	 * 获取子帐户 SID
	 * 
	 * @return
	 */
	public static String getSubAccountSid() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(subAccountSid, "");
	}

	/**
	 * 获取子账号 Token
	 * 
	 * @return
	 */
	public static String getSubToken() {
		return LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).getString(subToken, "");
	}

	/**
	 * Unlike setData, every argument is written, including empty ones; a null value removes that
	 * key under the SharedPreferences Editor contract, and its getter then returns "".
	 */
	public static void setAccount(String subAccountSid1, String subToken1, String voipAccount1, String voipPwd1) {
		// Logs only the sub-account SID and the voip account, leaving the token and password out
		// of the log.
		Log.v(TAG, "==UserInfo==setData==" + subAccountSid1 + voipAccount1);
		Editor editor = LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).edit();
		editor.putString(subAccountSid, subAccountSid1);
		editor.putString(subToken, subToken1);
		editor.putString(voipAccount, voipAccount1);
		editor.putString(voipPwd, voipPwd1);
		editor.commit();
	}

	/**
	 * Overwrites only the four cloud-call keys, leaving profile data and the stored login intact.
	 */
	public static void clearAccount() {
		Editor editor = LTApplication.getInstance().getApplicationContext().getSharedPreferences(user, Context.MODE_PRIVATE).edit();
		editor.putString(subAccountSid, NONE);
		editor.putString(subToken, NONE);
		editor.putString(voipAccount, NONE);
		editor.putString(voipPwd, NONE);
		editor.commit();
	}

}
