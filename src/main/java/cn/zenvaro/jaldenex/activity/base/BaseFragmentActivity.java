/*
 * Gives fragment screens a shared lifecycle. onCreate hides the title bar, registers the activity
 * with AppManager and the default EventBus, and caches the inflater and support FragmentManager;
 * onDestroy undoes those registrations and releases the broadcast receiver. Broadcasts registered
 * through registerReceiver(String[]) reach InternalReceiver and are forwarded to the overridable
 * handleReceiver. Dialog and MultiStateView changes are posted to one static main-looper handler,
 * so they may be called from any thread, and the dialog calls run in the order they are made.
 * Forward and back navigation add slide animations, and pause, resume and stop report to the
 * analytics agents.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.application.AppManager;

import com.kennyc.view.MultiStateView;
import com.synelix.example.common.dialog.ECProgressDialog;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Both this and manager are filled in onCreate and stay null before it.
	 */
	protected LayoutInflater inflater;
	protected FragmentManager manager;
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Log tag for the EventBus handlers below; it names this base class, not the running subclass.
	 */
	private static final String TAG = BaseFragmentActivity.class
			.getSimpleName();
	/** ----------------- 广播接受者 ----------------- **/
	private InternalReceiver internalReceiver;
	/** ----------------- dialog ----------------- **/
	private ECProgressDialog pd;

	/**
	 * Static and bound to the main looper, so every posted Runnable runs on the UI thread
	 * whichever thread posts it. Being static, it is one queue shared by all instances.
	 */
	protected final static Handler handler = new Handler(
			Looper.getMainLooper());
	protected static final Object syncObj = new Object();

	/**
	 * 立即执行延迟时间
	 */
	protected static final int DELAYED_NET_FIRST = 0;
	/**
	 * With DELAYED_NET_FIRST these give three steps 600 apart: 0, 600, 1200.
	 */
	protected static final int DELAYED_NET_SECOND = 600;
	protected static final int DELAYED_NET_THIRD = 1200;

	/**
	 * 包含所有的Action的数组
	 * 
	 * @param actionArray
	 */
	protected final void registerReceiver(String[] actionArray) {
		// A null array registers nothing.
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray) {
				intentfilter.addAction(action);
			}
			// One receiver is created lazily and reused, so every action set registered here is
			// delivered into the same handleReceiver.
			if (internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			}
			registerReceiver(internalReceiver, intentfilter);
		}
	}

	/**
	 * 注销广播
	 */
	private void antiregisterReceiver() {
		if (internalReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch keeps onDestroy running through its remaining cleanup.
			try {
				unregisterReceiver(internalReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理相应的广播
	 * 
	 * @param intent
	 */
	protected void handleReceiver(Intent intent) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Paired with finishActivity in onDestroy.
		AppManager.getInstance().addActivity(this);

		// EventBus 2 rejects register for a class with no onEvent methods; the four handlers below
		// meet that requirement.
		EventBus.getDefault().register(this);

		inflater = LayoutInflater.from(this);
		manager = getSupportFragmentManager();
	}

	/**
	 * MultiStateView的状态
	 * 
	 * @param mMultiStateView
	 * @param state
	 */
	protected final void switchState(final MultiStateView mMultiStateView,
			final MultiStateView.ViewState state) {
		// Runs 800 ms after the call on the main looper, so the MHandler created inside binds to
		// the main thread and the view change happens there.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Each state maps to a message code: LOADING 1, EMPTY 2, ERROR 3, CONTENT 4. For
				// example, EMPTY sends what 2, which MHandler turns back into setViewState(EMPTY).
				// Any other state sends nothing.
				MHandler mHandler = new MHandler();

				if (state == MultiStateView.ViewState.LOADING) {
					mHandler.obtainMessage(1, mMultiStateView)
							.sendToTarget();

				} else if (state == MultiStateView.ViewState.EMPTY) {
					mHandler.obtainMessage(2, mMultiStateView)
							.sendToTarget();

				} else if (state == MultiStateView.ViewState.ERROR) {
					mHandler.obtainMessage(3, mMultiStateView).sendToTarget();

				} else if (state == MultiStateView.ViewState.CONTENT) {
					mHandler.obtainMessage(4, mMultiStateView).sendToTarget();
				}
			}
		}, 800);

	}

	/**
	 * Decodes the codes sent by switchState. A message whose obj is not a MultiStateView, or whose
	 * what falls outside 1 to 4, leaves the view unchanged.
	 */
	private final class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof MultiStateView) {
				MultiStateView multiStateView = (MultiStateView) msg.obj;
				int state = msg.what;

				if (multiStateView != null) {
					if (state == 1) {
						multiStateView
								.setViewState(MultiStateView.ViewState.LOADING);

					} else if (state == 2) {
						multiStateView
								.setViewState(MultiStateView.ViewState.EMPTY);

					} else if (state == 3) {
						multiStateView
								.setViewState(MultiStateView.ViewState.ERROR);

					} else if (state == 4) {
						multiStateView
								.setViewState(MultiStateView.ViewState.CONTENT);

					}
				}
			}
			super.handleMessage(msg);
		}

	}

	public final void showDialog(final String content) {
		// Any earlier dialog is dismissed and dropped first, so at most one ECProgressDialog is
		// held at a time; the new one shows content.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (BaseFragmentActivity.this.pd != null) {
					if (BaseFragmentActivity.this.pd.isShowing()) {
						BaseFragmentActivity.this.pd.dismiss();
					}
					BaseFragmentActivity.this.pd = null;
				}
				BaseFragmentActivity.this.pd = new ECProgressDialog(
						BaseFragmentActivity.this, content);
				BaseFragmentActivity.this.pd.show();
			}
		});
	}

	/**
	 * pd is released only when it was showing; a dialog that was not showing stays referenced.
	 */
	public final void dimissDialog() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (BaseFragmentActivity.this.pd != null) {
					if (BaseFragmentActivity.this.pd.isShowing()) {
						BaseFragmentActivity.this.pd.dismiss();
						BaseFragmentActivity.this.pd = null;
					}
				}
			}
		});
	}

	/**
	 * Posted to the same queue as showDialog, so calling this right after showDialog updates the
	 * new dialog. With no dialog it does nothing.
	 */
	public final void setPressText(final CharSequence text) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (BaseFragmentActivity.this.pd != null) {
					BaseFragmentActivity.this.pd.setPressText(text);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume report, so the analytics session brackets the time
		// the screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);
	}
	/**
	 * The dialog is dismissed here, not posted, so its window goes before the activity's. Releasing
	 * the receiver and EventBus stops callbacks to the finished activity.
	 */
	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		super.onDestroy();
		antiregisterReceiver();
		EventBus.getDefault().unregister(this);
		
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * With an Object parameter, each of these receives every posted event type. The suffix picks
	 * the delivery thread, and all four only log.
	 */
	public void onEventMainThread(Object event) {
		Log.d(TAG, "[EventBus][Main]" + event.toString());
	}

	public void onEventBackgroundThread(Object event) {
		Log.d(TAG, "[EventBus][Background]" + event.toString());
	}

	public void onEventAsync(Object event) {
		Log.d(TAG, "[EventBus][Async]" + event.toString());
	}

	public void onEvent(Object event) {
		Log.d(TAG, "[EventBus][Event]" + event.toString());
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	public void doBack(View view) {
		// Takes a View so it can serve as a click handler; it follows the same path as the back
		// key.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A fragment popped off the back stack keeps the activity open.
		boolean popped = manager.getBackStackEntryCount() > 0;
		// The back stack count is read before super pops an entry, so it reflects the stack as it
		// was.
		super.onBackPressed();
		if (!popped) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Closing slides the previous screen in from the left. This must follow super.finish to
		// replace its transition.
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_right);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Forward navigation slides the new screen in from the right, mirroring finish. Only
		// startActivity(Intent) gets this animation.
		overridePendingTransition(R.anim.activity_slide_in_right,
				R.anim.activity_slide_out_left);
	}

	/**
	 * Broadcast Receiver
	 * 
	 * 
	 */
	private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an action are dropped, so handleReceiver always sees a non-null
			// action.
			if (intent != null && intent.getAction() != null) {
				// 相应地处理广播
				handleReceiver(intent);
			}
		}
	}

}
