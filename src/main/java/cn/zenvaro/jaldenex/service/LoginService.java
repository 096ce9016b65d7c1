/*
 * Logs in with the stored credentials in the background and broadcasts the outcome. onHandleIntent
 * runs doTask on the worker thread. doTask returns true only when there is a connection, both
 * stored values are non-empty, the server replies, and the reply's JSON "status" is "success". On
 * success it re-saves the trimmed credentials and passes the raw reply to MainActivity.jsonData.
 * Every other path, including request or parse exceptions, yields false.
 */
package cn.zenvaro.jaldenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.account.AppstartActivity;
import cn.zenvaro.jaldenex.activity.account.RegisterActivity;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.sp.SPAccount;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends IntentService {

	public static final String Action = "cn.zenvaro.jaldenex.service.LoginService";
	private static final String TAG = LoginService.class.getSimpleName();
	
	public static void start(Context context) {
		Intent intent = new Intent(context, LoginService.class);
		intent.setAction(Action);
		context.startService(intent);
	}
 
	public LoginService() {
		super(TAG);
	}
 
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getAction() != null
			&& intent.getAction().equals(Action)) {
			boolean isChecked = doTask();
			// Both activities are notified with the same result, whichever of them started the
			// service.
			AppstartActivity.sendReceiver(this, isChecked);
			RegisterActivity.sendReceiver(this, isChecked);
		}
	}
	
	private boolean doTask(){
		boolean isChecked = false;
		if (NetUtil.isConnect()) {
			String email = SPAccount.getEmail();
			String pwd = SPAccount.getPwd();
			if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				// The stored "email" value is sent as mobileNumber when StringUtil.isMobileNumber
				// accepts it, and as email otherwise.
				if (StringUtil.isMobileNumber(email)) {
					list.add(new BasicNameValuePair("mobileNumber", email));
				} else {
					list.add(new BasicNameValuePair("email", email));
				}
				list.add(new BasicNameValuePair("pwd", pwd));
				String result = null;
				try {
					result = new NormalHttpMethod().login(list, UrlUtil.login);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(result)) {
					String status = null;
					// A reply that is not valid JSON leaves status null, so the method returns
					// false and logs neither success nor failure.
					try {
						JSONObject obj = new JSONObject(result);
						status = obj.optString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("success")){
							// The request sent the untrimmed values; only the copy saved back is
							// trimmed.
							SPAccount.set(email.trim(), pwd.trim(), true);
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
