/*
 * Wakes the heartbeat work: each broadcast carrying this receiver's Action string starts
 * LTHeartbeatService, and any other broadcast is ignored. The receiver counts the heartbeats it
 * handles, for logging.
 */
package cn.zenvaro.jaldenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.zenvaro.jaldenex.service.LTHeartbeatService;

public class LTHeartbeatReceiver extends BroadcastReceiver {

	public static final String Action = "cn.zenvaro.jaldenex.receiver.LTHeartbeatReceiver";

	private static final String TAG = LTHeartbeatReceiver.class.getName();

	/**
	 * Static, so the count runs for the life of the process and starts again at 0 after a restart.
	 */
	private static int count = 0;

	public LTHeartbeatReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getAction().equals(LTHeartbeatReceiver.Action)) {
			count++;
			Log.e(TAG, "[心跳任务]" + count);
			// The request itself runs in the service, keeping onReceive short.
			LTHeartbeatService.start(context);
		}
	}

}
