/*
 * Schedules a broadcast to HeartbeatReceiver that repeats once a minute of elapsed time.
 */
package cn.zenvaro.jaldenex.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.zenvaro.jaldenex.receiver.HeartbeatReceiver;

/**
 * 定时发心跳广播，由 HeartbeatReceiver 启动 HeartbeatService
 */
public class HeartBeatAlarm {
	private static final long INTERVAL = 60 * 1000;

	public static void start(Context context) {
		Intent intent = new Intent(context, HeartbeatReceiver.class);
		intent.setAction(HeartbeatReceiver.Action);
		// Request code 0 with the same Intent gives the same PendingIntent, so calling start again
		// replaces the earlier alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake a sleeping device, and the first broadcast fires one
		// interval from now.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pi);
	}
}
