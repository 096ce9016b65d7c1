/*
 * Small helpers that show or hide the soft keyboard and decide whether a touch falls outside a
 * text field.
 */
package com.synelix.example.lormerel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtil {

	/** 点在输入框之外时应隐藏软键盘 */
	public static boolean isSoftInputHiden(View v, MotionEvent event) {
		if (!(v instanceof EditText)) {
			return false;
		}
		// Compares the event's x and y with the view's window position, so the event must be in
		// window coordinates, as in an Activity's dispatchTouchEvent. For example, an EditText at
		// (20,100) sized 200 by 50 gives false for a touch at (30,120) and true for one at
		// (30,200); points on the edges count as inside.
		int[] l = new int[2];
		v.getLocationInWindow(l);
		float x = event.getX(), y = event.getY();
		return x < l[0] || x > l[0] + v.getWidth() || y < l[1] || y > l[1] + v.getHeight();
	}

	public static void hideSoftInput(IBinder token, Context context) {
		// A null token, as from a view not attached to a window, is ignored.
		if (token != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void closeKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			hideSoftInput(v.getWindowToken(), activity);
		}
	}

	public static void showKeyboard(View v) {
		// Focus is requested first so the keyboard opens for this view.
		v.requestFocus();
		((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
}
