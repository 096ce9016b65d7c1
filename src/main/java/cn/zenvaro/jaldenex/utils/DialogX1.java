/*
 * Shows one shared "loading" spinner that the user may dismiss with Back but not by tapping
 * outside, and closes it after 6 seconds. The static mDialog is reused while it is non-null and is
 * cleared on each cancel.
 */
package cn.zenvaro.jaldenex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class DialogX1{
	public static ProgressDialog mDialog;

	/**
	 * 显示加载中的信息
	 */
	public static void show(Context mContext) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mContext);
		}
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage("正在加载");
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		// new Handler() binds to the calling thread's Looper, so show must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cancel();
			}
		}, 6000);
	}

	/**
	 * 隐藏加载中的信息
	 */
	public static void cancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		// Clearing the field makes the next show build a dialog for the Context it is given.
		mDialog = null;
	}
}
