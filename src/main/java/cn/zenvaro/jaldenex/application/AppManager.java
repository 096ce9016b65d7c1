/*
 * Tracks open activities in one static stack so that any code can find the top one, look one up by
 * class, finish some or all of them, or exit the process. The stack is created only in
 * addActivity, so that call must come before any other method that reads it. Lookups match exact
 * classes with getClass().equals, so subclasses of a requested class are never matched. The public
 * methods other than getInstance and printAllActivity lock on the singleton instance.
 */
package cn.zenvaro.jaldenex.application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
	private static final String TAG = AppManager.class.getSimpleName();
	private static final Object syncObj = new Object();

	/**
	 * The bottom holds the earliest added activity and the top the latest; the field is null until
	 * the first addActivity.
	 */
	private static Stack<Activity> activitys;

	private static AppManager instance;

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Java monitors are reentrant, so locked methods that call finishActivity(Activity) or
		// finishAllActivity take the same lock again without blocking.
		synchronized (instance) {
			Log.e(TAG, "[addActivity]"+activity.getLocalClassName());
			if (activitys == null) {
				activitys = new Stack<Activity>();
			}
			activitys.add(activity);
			printAllActivity();
		}
	}

	public Activity currentActivity() {
		synchronized (instance) {
			// Stack.lastElement throws NoSuchElementException when the stack is empty.
			Activity activity = activitys.lastElement();
			Log.e(TAG, "[currentActivity]"+activity.getLocalClassName());
			return activity;
		}
	}

	public void finishActivity() {
		synchronized (instance) {
			Activity activity = activitys.lastElement();
			Log.e(TAG, "[finishActivity]"+activity.getLocalClassName());
			finishActivity(activity);
			printAllActivity();
		}
	}

	public void finishActivity(Activity activity) {
		synchronized (instance) {
			Log.e(TAG, "[finishActivity]"+activity.getClass().getSimpleName());
			if (activity != null) {
				// Only the first occurrence of this reference is removed before the activity is
				// finished.
				activitys.remove(activity);
				activity.finish();
			}
			printAllActivity();
		}
	}

	public void finishActivity(Class<?> cls) {
		synchronized (instance) {
			Log.e(TAG, "[finishActivity]"+cls.getSimpleName());
			// iterate over a copy, finishActivity(Activity) removes from the stack
			for (Activity activity : new ArrayList<Activity>(activitys)) {
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
			printAllActivity();
		}
	}

	public void finishActivity(Class<?>[] classes) {
		synchronized (instance) {
			for (int i = 0; i < classes.length; i++) {
				Log.e(TAG, "[finishActivity]"+classes[i].getSimpleName());
			}
			for (int i = 0; i < classes.length; i++) {
				Class<?> cls = classes[i];
				for (Activity activity : new ArrayList<Activity>(activitys)) {
					if (activity.getClass().equals(cls)) {
						finishActivity(activity);
					}
				}
			}
			printAllActivity();
		}
	}

	public boolean isActivityAliive(Class<?> cls) {
		synchronized (instance) {
			Log.e(TAG, "[isActivityAliive]" +cls.getSimpleName());
			for (Activity activity : activitys) {
				if (activity.getClass().equals(cls)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Iterates from the bottom, so the earliest added match is returned; returns null when none is
	 * tracked.
	 */
	public Activity getActivity(Class<?> cls) {
		synchronized (instance) {
			Log.e(TAG, "[getActivity]" +cls.getSimpleName());
			for (Activity activity : activitys) {
				if (activity.getClass().equals(cls)) { 
					return activity;
				}
			}
			return null;
		}
	}

	public void finishAllActivity() {
		synchronized (instance) {
			int count = activitys.size();
			Log.e(TAG, "[finishAllActivity]"+count);
			// Each is finished, then the stack is emptied, so none is listed afterwards.
			for (int i = 0; i < count; i++) {
				if (activitys.get(i) != null) {
					activitys.get(i).finish();
				}
			}
			activitys.clear();
			printAllActivity();
		}
	}

	public void printAllActivity() {
		if (activitys != null && activitys.size() > 0) {
			for (int i = 0; i < activitys.size(); i++) {
				Log.d(TAG, "[printAllActivity]"+activitys.get(i).getClass().getSimpleName());
			}
		}
	}

	public void AppExit(Context context) {
		synchronized (instance) {
			try {
				finishAllActivity();
				// If finishing throws, the process exits with status -1 instead of 0.
				Runtime.getRuntime().exit(0);
			} catch (Exception e) {
				Runtime.getRuntime().exit(-1);
			}
		}
	}
}
