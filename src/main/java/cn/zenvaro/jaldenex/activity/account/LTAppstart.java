/*
 * Chooses a first screen at start-up and then waits for a broadcast that says where to go next.
 * onCreate registers InternalReceiver for Action and starts the analytics agents. On a first run
 * it shows the launch layout and stores "1" as the first-run flag; otherwise it shows the welcome
 * layout and starts LTLoginService. A broadcast sent through sendReceiver reaches selectPage,
 * which after 2800 ms opens MainActivity when isChecked is true or LTLogin when false, and
 * finishes this activity in both cases.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.LTFragmentActivity;
import cn.zenvaro.jaldenex.preferences.LTPreferencesSetup;
import cn.zenvaro.jaldenex.service.LTLoginService;

import com.tencent.stat.StatService;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import android.util.Log;

@SuppressLint("HandlerLeak")
public class LTAppstart extends LTFragmentActivity {
	
	private static final String TAG = LTForget.class.getName();	
	public static final String Action = TAG;
	private InternalReceiver internalReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before either layout branch runs, and onDestroy unregisters
		// the same internalReceiver field.
		this.registerReceiver(new String[] { Action });
		TestinAgent.init(this);
		MobclickAgent.openActivityDurationTrack(false);
		StatService.trackCustomEvent(this, "onCreate", "");
		/** 静态欢迎页面 */
		if("0".equals(LTPreferencesSetup.getIsFirst())){
			// Only a stored value of exactly "0" counts as a first run; any other value, null
			// included, takes the welcome branch.
			Log.e(TAG, "[launch]");
			this.setContentView(R.layout.lt_launch);
			// Once the flag is "1", later launches take the welcome branch. This branch does not
			// start the login service.
			LTPreferencesSetup.setIsFirst("1");
		}else{
			Log.e(TAG, "[welcome]");
			this.setContentView(R.layout.lt_welcome);
			LTLoginService.start(LTAppstart.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is printed instead of being thrown out of
			// onDestroy.
			unregisterReceiver(internalReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The jump runs 2800 ms later on the inherited handler. Both branches finish this activity, so
	 * pressing back from the next screen does not return here.
	 */
	private void selectPage(final boolean isChecked){
		handler.postDelayed(new Runnable() { // 页面延迟
			public void run() {
				if(isChecked){
					/** 跳转到主页面 */
					MainActivity.show(LTAppstart.this);
					LTAppstart.this.finish();
				}else{
					/** 跳转到登陆注册 */
					LTLogin.show(LTAppstart.this);
					LTAppstart.this.finish();
				}
			}
		}, 2800);
	}
	
	/**
	 * A null array is ignored. One receiver instance is created on first use and reused, and it is
	 * registered for every action in the array through a single filter.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray == null) {
			return;
		}
		final IntentFilter intentfilter = new IntentFilter();
		for (final String action : actionArray) {
			intentfilter.addAction(action);
		}
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
		registerReceiver(internalReceiver, intentfilter);
	}
	
	/**
	 * Static, so code that holds only a Context can trigger the jump: true goes to MainActivity,
	 * false to LTLogin.
	 */
	public static void sendReceiver(Context context,boolean isChecked){
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("isChecked", isChecked);
		context.sendBroadcast(intent);
	}
	
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an action are dropped. A missing isChecked extra reads as false,
			// which leads to the login screen.
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(Action)) {
				boolean isChecked = intent.getBooleanExtra("isChecked", false);
				selectPage(isChecked);
			}
		}
	}
}
