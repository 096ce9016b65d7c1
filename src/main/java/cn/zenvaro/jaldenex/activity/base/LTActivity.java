/*
 * Base activity that subclasses extend for a shared lifecycle setup and main-thread helpers.
 * onCreate hides the title bar, registers the activity with AppManager and the default EventBus
 * and caches a LayoutInflater, and onDestroy releases those registrations. The dialog and
 * MultiStateView helpers can be called from any thread because each posts its work to the static
 * main-looper handler, so the progress dialog field changes only on the main thread. startActivity
 * and finish attach slide transitions, and the pause, resume and stop callbacks forward to the
 * push, analytics and testing agents.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.jpush.android.api.JPushInterface;

import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.synelix.example.common.dialog.ECProgressDialog;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
@SuppressWarnings("unused")
public abstract class LTActivity extends Activity {

	private static final String TAG = LTActivity.class.getSimpleName();
	protected static final int DELAYED_NET_FIRST = 0;
	protected static final int DELAYED_NET_SECOND = 600;
	protected static final int DELAYED_NET_THIRD = 1200;
	/**
	 * Static and bound to the main looper, so one handler is shared by every instance and all
	 * posted work runs on the UI thread, whatever thread called the helper.
	 */
	protected static Handler handler = new Handler(Looper.getMainLooper());
	protected static final Object syncObj = new Object();

	protected LayoutInflater inflater;
	/**
	 * Current progress dialog. It is read and replaced only inside runnables posted to the main
	 * handler and in onDestroy, so at most one is held at a time.
	 */
	private ECProgressDialog pd;

	protected final void switchState(final MultiStateView mMultiStateView,
			final ViewState state) {
		// The new state is applied 800 ms after the call, so calls keep their order but each is
		// shifted by that delay. Example: LOADING at t=0 and CONTENT at t=100 show LOADING at
		// about 800 ms and CONTENT at about 900 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Created inside run, which executes on the main looper, so the no-argument
				// Handler constructor binds it to that looper and the message is handled in a
				// later pass of the loop.
				MultiHandler multiHandler = new MultiHandler();
				// Encodes the state as codes 1 to 4, which MultiHandler decodes back; a state
				// outside these four sends no message.
				if (state == ViewState.LOADING) {
					multiHandler.obtainMessage(1, mMultiStateView).sendToTarget();
				} else if (state == ViewState.EMPTY) {
					multiHandler.obtainMessage(2, mMultiStateView).sendToTarget();
				} else if (state == ViewState.ERROR) {
					multiHandler.obtainMessage(3, mMultiStateView).sendToTarget();
				} else if (state == ViewState.CONTENT) {
					multiHandler.obtainMessage(4, mMultiStateView).sendToTarget();
				}
			}
		}, 800);
	}

	private final class MultiHandler extends Handler {
		public void handleMessage(Message msg) {
			// A null view fails instanceof, so such a message is ignored; a code other than 1 to 4
			// leaves the view unchanged.
			if (msg.obj instanceof MultiStateView) {
				final MultiStateView multiStateView = (MultiStateView) msg.obj;
				final int state = msg.what;
				if (multiStateView != null) {
					if (state == 1) {
						multiStateView.setViewState(ViewState.LOADING);
					} else if (state == 2) {
						multiStateView.setViewState(ViewState.EMPTY);
					} else if (state == 3) {
						multiStateView.setViewState(ViewState.ERROR);
					} else if (state == 4) {
						multiStateView.setViewState(ViewState.CONTENT);
					}
				}
			}
			super.handleMessage(msg);
		};
	}

	public final void showDialog(final String content) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any earlier dialog is dismissed and dropped first, so repeated calls never stack
				// dialogs and the newest content is the one shown.
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					pd = null;
				}
				pd = new ECProgressDialog(LTActivity.this, content);
				pd.show();
			}
		});
	}

	public final void dimissDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog exists or it is already hidden; in the hidden case
				// the reference is kept, and setPressText can still update it.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
					pd = null;
				}
			}
		});
	}

	public final void setPressText(final CharSequence text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// If no dialog exists yet, the text is dropped. Both methods post to the same
				// handler, so calling showDialog first from the same thread makes sure the dialog
				// exists when this runs.
				if (pd != null) {
					pd.setPressText(text);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, so subclasses have to call super.onCreate before they
		// set their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getInstance().addActivity(this);
		// Paired with the unregister call in onDestroy. The onEvent methods below are the handler
		// methods EventBus looks for, and their Object parameter makes them receive every posted
		// event.
		EventBus.getDefault().register(this);
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);// 极光推送
		MobclickAgent.onPause(this);// 友盟统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		JPushInterface.onResume(this);// 极光推送
		MobclickAgent.onResume(this);// 友盟统计
	}

	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed here, not posted, so the dialog window goes before the activity's.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		super.onDestroy();
		// Unregistering and the AppManager call run after super.onDestroy and undo the two
		// registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted event; it only logs the event's
	 * toString().
	 */
	public void onEventMainThread(Object event) {
		Log.d(TAG, "[EventBus][Main]" + event.toString());
	}

	/**
	 * Delivered on an EventBus background thread, so code added here must not touch views.
	 */
	public void onEventBackgroundThread(Object event) {
		Log.d(TAG, "[EventBus][Background]" + event.toString());
	}

	/**
	 * Delivered on a thread from the EventBus async pool, never on the thread that posted the
	 * event.
	 */
	public void onEventAsync(Object event) {
		Log.d(TAG, "[EventBus][Async]" + event.toString());
	}

	/**
	 * Delivered on whichever thread posted the event.
	 */
	public void onEvent(Object event) {
		Log.d(TAG, "[EventBus][Event]" + event.toString());
	}

	/**
	 * Its View parameter matches a layout's android:onClick attribute, so a back button declared
	 * in XML takes the same path as the hardware back key.
	 */
	public void doBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after finish so the closing screen uses this animation pair instead of the
		// system default; the pair mirrors the one in startActivity.
		overridePendingTransition(R.anim.zovl_slide_in_left,
				R.anim.zovl_slide_out_right);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Runs for every startActivity call made through this class or a subclass, so each new
		// screen opens with these slide animations.
		overridePendingTransition(R.anim.zovl_slide_in_right,
				R.anim.zovl_slide_out_left);
	}
}
