// Stand-in for com.testin.agent.TestinAgent (crash reporting service that can't be had).
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onStop(Context context) {
	}
}
