/*
 * Hosts a single ReceivedFragment in R.id.activity_received_container under an action bar titled
 * for received resumes. The fragment is saved under TAG in onSaveInstanceState and fetched again
 * in onCreate, so a recreated activity reuses it instead of stacking a second copy. It is added
 * only when not already attached.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.fragment.ReceivedFragment;

public class ReceivedActivity extends BaseFragmentActivity {

	private static final String TAG = ReceivedActivity.class.getSimpleName();

	private ReceivedFragment fragment;

	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ReceivedActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received);

		try {
			// On a fresh start there is no saved state; a failed lookup is caught, and a new
			// fragment is created below.
			fragment = (ReceivedFragment) manager.getFragment(savedInstanceState, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragment == null) {
			fragment = new ReceivedFragment();
		}

		if (!fragment.isAdded()) {
			manager.beginTransaction().add(R.id.activity_received_container, fragment).commit();
		}

		initActionBar();

	}

	private void initActionBar() {
		TextView tittle = (TextView) findViewById(R.id.view_actionbar_tittle);
		tittle.setText("收到的简历");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		manager.putFragment(outState, TAG, fragment);
		super.onSaveInstanceState(outState);
	}

}
