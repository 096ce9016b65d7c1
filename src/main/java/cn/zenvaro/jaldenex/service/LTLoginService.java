/*
 * Tries a silent login in the background with the credentials saved in LTPreferencesAccount, then
 * tells LTAppstart and LTRegister whether it worked. The request is sent only when the network is
 * up and both stored values are non-empty. On a "success" status the trimmed credentials are saved
 * again with auto-login on, and the full response is passed to MainActivity.jsonData.
 */
package cn.zenvaro.jaldenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.account.LTAppstart;
import cn.zenvaro.jaldenex.activity.account.LTRegister;
import cn.zenvaro.jaldenex.preferences.LTPreferencesAccount;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

public class LTLoginService extends IntentService {

	public final static String Action = "cn.zenvaro.jaldenex.service.LTLoginService";
	private static final String TAG = LTLoginService.class.getSimpleName();

	public static void start(Context context) {
		Intent intent = new Intent(context, LTLoginService.class);
		intent.setAction(LTLoginService.Action);
		context.startService(intent);
	}

	public LTLoginService() {
		super("LTLoginService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getAction().equals(LTLoginService.Action)) {
			// doTask blocks on the network on the IntentService worker thread; both screens are
			// notified even when login was not attempted or failed, with false.
			boolean isChecked = doTask();
			LTAppstart.sendReceiver(this, isChecked);
			LTRegister.sendReceiver(this, isChecked);
		}

	}

	private boolean doTask() {
		boolean isChecked = false;
		if(NetUtil.isConnect()) {
			String email = LTPreferencesAccount.getEmail();
			String pwd = LTPreferencesAccount.getPwd();
			if(!TextUtils.isEmpty(email)) {
				if(!TextUtils.isEmpty(pwd)) {
					// 获取请求数据
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The stored identifier picks the field name: a value StringUtil accepts as a
					// mobile number is sent as mobileNumber, anything else as email.
					if (StringUtil.isMobileNumber(email)) {
						params.add(new BasicNameValuePair("mobileNumber", email));
					} else {
						params.add(new BasicNameValuePair("email", email));
					}
					params.add(new BasicNameValuePair("pwd", pwd));
					// post请求数据
					String result = null;
					String status = null;
					try {
						result = NormalHttpUtil.doPost(params, "https://api.example/index!login.action");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(TAG, "[url]https://api.example/index!login.action");
					// 不记录密码
					Log.e(TAG, "[params]" + params.subList(0, 1));
					Log.e(TAG, "[result]" + result);
					// 解析返回值状态
					try {
						// A missing or malformed response throws here and is caught below, leaving
						// status null, so the method returns false.
						JSONObject obj = new JSONObject(result);
						status = obj.optString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A missing or empty status returns false without logging success or failure.
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("success")) {
							LTPreferencesAccount.set(email.trim(), pwd.trim(), true);
							MainActivity.jsonData(result);
							isChecked = true;
							Log.e(TAG, "[success]");
						} else {
							Log.e(TAG, "[failed]");
						}
					}
				}
			}
		}
		return isChecked;
	}

}
