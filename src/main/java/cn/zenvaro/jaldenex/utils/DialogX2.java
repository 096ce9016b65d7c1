/*
 * Shows a shared "uploading" spinner that the user cannot dismiss, so code must call cancel to
 * close it. Each show replaces the previous dialog with a new one. setMsg changes the text of the
 * current dialog.
 */
package cn.zenvaro.jaldenex.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogX2 {
	public static ProgressDialog mDialog;

	public static void show(Context mContext) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mContext);
		} else {
			// Closes the old dialog before a new one is built for the new Context.
			cancel();
			mDialog = new ProgressDialog(mContext);
		}
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setMessage("正在上传");
		// The Back key cannot dismiss this dialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public static void cancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * 改变进度条的文本内容
	 * 
	 * @param string
	 */
	public static void setMsg(String string) {
		// setMsg does nothing when no dialog exists.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.setMessage(string);
			}
			mDialog.show();
		}
	}

}
