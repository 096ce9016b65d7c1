// Stand-in for the IM SDK demo's ECProgressDialog: a spinner with a line of text.
package com.synelix.example.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ECProgressDialog extends Dialog {

	private TextView text;

	public ECProgressDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		setContentView(layout);
	}

	public void setPressText(CharSequence message) {
		text.setText(message);
	}
}
