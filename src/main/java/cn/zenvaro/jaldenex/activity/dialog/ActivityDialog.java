/*
 * Shows a message in a standalone activity that can be opened from anywhere through the
 * application context. It closes itself after eight seconds or when cancel is called. show passes
 * the text as the "content" extra, and onCreate stores the running activity in the static instance
 * field that cancel finishes.
 */
package cn.zenvaro.jaldenex.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.application.LTApplication;

public class ActivityDialog extends Activity {
	public static ActivityDialog instance = null;

	public static void show(String content) {
		Intent intent = new Intent();
		intent.setClass(LTApplication.getInstance(), ActivityDialog.class);
		intent.putExtra("content", content);
		// NEW_TASK is needed because the start comes from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LTApplication.getInstance().startActivity(intent);
	}

	public static void cancel() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_activitydialog);
		instance = this;
		String content = getIntent().getStringExtra("content");
		// A missing or empty extra leaves the layout's own text in place.
		if (!TextUtils.isEmpty(content)) {
			TextView contentView = (TextView) findViewById(R.id.activitydialog_content);
			contentView.setText(content);
		}

		// Closes automatically 8000 ms after creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 8000);
	}
}
