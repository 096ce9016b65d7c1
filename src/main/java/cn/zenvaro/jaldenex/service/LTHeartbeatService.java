/*
 * Sends one heartbeat POST per start request, marked platform=android, and only logs the server's
 * reply. start() queues an intent carrying this service's Action. IntentService then handles
 * queued intents one at a time on a worker thread, so the blocking doPost call runs off the UI
 * thread.
 */
package cn.zenvaro.jaldenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.synelix.example.lormerel.utils.NetUtil;

public class LTHeartbeatService extends IntentService {

	public static final String Action = "cn.zenvaro.jaldenex.service.LTHeartbeatService";

	private static final String TAG = LTHeartbeatService.class.getName();

	/**
	 * Counts handled heartbeats for the log and resets when the process restarts.
	 */
	private static int count = 0;

	public static void start(Context context) {
		Intent intent = new Intent(context, LTHeartbeatService.class);
		intent.setAction(LTHeartbeatService.Action);
		context.startService(intent);
	}

	public LTHeartbeatService() {
		super("LTHeartbeatService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getAction().equals(LTHeartbeatService.Action)) {
			count++;
			doTask();
		}
	}

	private void doTask() {
		// Without a connection, nothing is sent and nothing is logged for this round.
		if(NetUtil.isConnect()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("platform", "android"));
			String result = null;
			try {
				result = NormalHttpUtil.doPost(params, "http://api.example/systemLog!heartbeat.action");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(TAG, "[心跳任务]" + count + result);
		}
	}

}
