// Stand-in for cn.jpush.android.api.JPushInterface (push service that can't be had): calls succeed and nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) callback.gotResult(0, alias, null);
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
