// Stand-in for the IM SDK demo's ECSuperActivity: a screen with a top bar above getLayoutId()'s layout.
package com.synelix.example.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelix.example.R;

public abstract class ECSuperActivity extends Activity {

	private TopBarView topBarView;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		topBarView = new TopBarView(this);
		root.addView(topBarView);
		getLayoutInflater().inflate(getLayoutId(), root);
		setContentView(root);
	}

	public TopBarView getTopBarView() {
		return topBarView;
	}

	public void hideSoftKeyboard() {
		View v = getCurrentFocus();
		if (v != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static class TopBarView extends LinearLayout {

		private ImageView left;
		private TextView title;

		public TopBarView(Context context) {
			super(context);
			left = new ImageView(context);
			left.setId(R.id.btn_left);
			title = new TextView(context);
			addView(left);
			addView(title);
		}

		/** type and the right button are not drawn (callers pass -1 for it); -1 = no left button. */
		public void setTopBarToStatus(int type, int leftResId, int rightResId, int titleResId, View.OnClickListener l) {
			if (leftResId != -1) {
				left.setImageResource(leftResId);
				left.setOnClickListener(l);
			}
			title.setText(titleResId);
		}
	}
}
