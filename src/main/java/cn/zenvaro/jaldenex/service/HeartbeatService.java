/*
 * Sends one heartbeat POST per start request. start() sends an explicit intent tagged with Action.
 * IntentService runs onHandleIntent on its worker thread, which accepts only intents with that
 * action and then calls doTask. doTask posts platform=android to UrlUtil.heartbeat, but only when
 * NetUtil reports a connection.
 */
package cn.zenvaro.jaldenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.synelix.example.lormerel.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 异步心跳包服务
 */
public class HeartbeatService extends IntentService {
	
	public static final String Action = "cn.zenvaro.jaldenex.service.HeartbeatService";
	private static final String TAG = HeartbeatService.class.getSimpleName();
	private static int count = 0;
	
	public static void start(Context context){
		Intent intent = new Intent(context, HeartbeatService.class);
		intent.setAction(Action);
		context.startService(intent);
	}
 
	public HeartbeatService() {
		super(TAG);
	}
 
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getAction() != null
			&& intent.getAction().equals(Action))
		{
			// Static like the receiver's counter; it numbers the log lines and is lost when the
			// process restarts.
			count ++;
			doTask();
		}
	}
	
	private void doTask(){
		if (NetUtil.isConnect()) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("platform", "android"));
			String result = null;
			// A failed post is caught and printed, so result stays null and is logged as "null".
			// No retry is made.
			try {
				result = new NormalHttpMethod().post(list, UrlUtil.heartbeat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(TAG, "[心跳任务]" + count + result);
		}
	}
	
}
