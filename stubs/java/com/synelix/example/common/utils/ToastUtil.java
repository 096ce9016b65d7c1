// Stand-in for the IM SDK demo's ToastUtil.
package com.synelix.example.common.utils;

import android.widget.Toast;

import com.synelix.example.ECApplication;

public class ToastUtil {

	public static void showMessage(int resId) {
		Toast.makeText(ECApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}
}
