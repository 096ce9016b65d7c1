// Stand-in for com.tencent.stat.StatService (analytics service that can't be had).
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static void trackCustomEvent(Context context, String event, String... args) {
	}
}
