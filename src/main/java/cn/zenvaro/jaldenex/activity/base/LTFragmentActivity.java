/*
 * Base activity for fragment-hosting screens. Subclasses get main-thread progress-dialog and
 * MultiStateView helpers, EventBus and AppManager registration, analytics callbacks, slide
 * transitions and the support FragmentManager cached in onCreate. Each helper posts its work to
 * the static main-looper handler, so it can be called from worker threads while the dialog field
 * changes only on the main thread. Back handling checks the fragment back stack, so popping a
 * fragment keeps the activity open.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.content.Intent;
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
import com.kennyc.view.MultiStateView.ViewState;
import com.synelix.example.common.dialog.ECProgressDialog;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LTFragmentActivity extends FragmentActivity {

	private static final String TAG = LTFragmentActivity.class.getSimpleName();
	protected static final int DELAYED_NET_FIRST = 0;
	protected static final int DELAYED_NET_SECOND = 600;
	protected static final int DELAYED_NET_THIRD = 1200;
	/**
	 * Shared by all instances and bound to the main looper, so each posted runnable runs on the UI
	 * thread.
	 */
	protected static Handler handler = new Handler(Looper.getMainLooper());
	protected static final Object syncObj = new Object();

	/**
	 * Set in onCreate and read by onBackPressed, so it is null until super.onCreate has run.
	 */
	protected FragmentManager manager;
	protected LayoutInflater inflater;
	/**
	 * The one progress dialog this screen holds; only main-thread code replaces or clears it.
	 */
	private ECProgressDialog pd;

	protected final void switchState(final MultiStateView mMultiStateView,
			final ViewState state) {
		// Delays the change by 800 ms. Two calls made 100 ms apart reach the view at about 800 ms
		// and 900 ms, in the order they were made.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Built while running on the main looper, so this handler takes that looper and
				// delivers the message on the UI thread.
				MultiHandler multiHandler = new MultiHandler();
				// Codes 1 to 4 stand for LOADING, EMPTY, ERROR and CONTENT, in that order.
				// MultiHandler relies on the same mapping, so both sides must change together.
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
			// Messages whose object is not a MultiStateView, including null, are passed on without
			// a state change.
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
				// Replaces any existing dialog, shown or not, so a second call swaps the content
				// rather than opening a second window.
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					pd = null;
				}
				pd = new ECProgressDialog(LTFragmentActivity.this, content);
				pd.show();
			}
		});
	}

	public final void dimissDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The reference is cleared only when the dialog was showing. An already-hidden
				// dialog stays referenced until showDialog or onDestroy handles it.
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
				// Ignored when no dialog exists. Because runnables on one handler run in posting
				// order, showDialog called earlier on the same thread has created the dialog by
				// now.
				if (pd != null) {
					pd.setPressText(text);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede any setContentView, which is why subclasses call super.onCreate first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getInstance().addActivity(this);
		// Balanced by the unregister call in onDestroy. The Object-typed onEvent methods here are
		// the handlers EventBus finds and they match any event.
		EventBus.getDefault().register(this);
		inflater = LayoutInflater.from(this);
		manager = getSupportFragmentManager();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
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
		// Runs after the dialog is dismissed, and the EventBus and AppManager calls follow it,
		// undoing what onCreate registered.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().finishActivity(this);
	}

	/**
	 * Called on the main thread for every posted event; it only writes a debug log.
	 */
	public void onEventMainThread(Object event) {
		Log.d(TAG, "[EventBus][Main]" + event.toString());
	}

	/**
	 * Runs on an EventBus background thread, so any view work added here needs posting to the main
	 * handler.
	 */
	public void onEventBackgroundThread(Object event) {
		Log.d(TAG, "[EventBus][Background]" + event.toString());
	}

	/**
	 * Runs on a thread from the EventBus async pool, separate from the posting thread.
	 */
	public void onEventAsync(Object event) {
		Log.d(TAG, "[EventBus][Async]" + event.toString());
	}

	/**
	 * Runs on the posting thread for every event.
	 */
	public void onEvent(Object event) {
		Log.d(TAG, "[EventBus][Event]" + event.toString());
	}

	/**
	 * Takes a View so a layout can bind it through android:onClick to the same back logic as the
	 * back key.
	 */
	public void doBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A fragment popped off the back stack keeps the activity open.
		boolean popped = manager.getBackStackEntryCount() > 0;
		// The count is read before super.onBackPressed because that call pops an entry. Example:
		// with one entry, popped is true, super pops it leaving zero, and finish is skipped; a
		// count read afterwards would be zero and would close the activity as well.
		super.onBackPressed();
		if (!popped) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied immediately after finish so the closing animation replaces the system default;
		// it is the reverse of the startActivity pair.
		overridePendingTransition(R.anim.zovl_slide_in_left,
				R.anim.zovl_slide_out_right);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch made through this class or a subclass gets these slide animations.
		overridePendingTransition(R.anim.zovl_slide_in_right,
				R.anim.zovl_slide_out_left);
	}
}
