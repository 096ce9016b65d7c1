/*
 * Listens for broadcasts whose action equals its own Action string. It counts them in a
 * process-wide counter, logs the count and starts HeartbeatService, which sends the network
 * request.
 */
package cn.zenvaro.jaldenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.zenvaro.jaldenex.service.HeartbeatService;

/** 
 * 心跳包广播发送
 */
public class HeartbeatReceiver extends BroadcastReceiver {
	
	public static final String Action = "cn.zenvaro.jaldenex.receiver.HeartbeatReceiver";
	private static final String TAG = HeartbeatReceiver.class.getName();
	/**
	 * The counter is static, so it resets to 0 whenever the process restarts.
	 */
	private static int count = 0;
	
 
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null
			&& intent.getAction().equals(Action))
		{
			count ++;
			Log.e(TAG, "[心跳任务]" + count);
			HeartbeatService.start(context);
		}
	}
	
}
