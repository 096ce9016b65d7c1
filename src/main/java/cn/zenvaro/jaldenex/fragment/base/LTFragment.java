/*
 * Gives fragments a delayed way to switch a MultiStateView between its loading, empty, error and
 * content views, and forwards dialog and press-text calls to the hosting activity. switchState
 * posts a runnable on the shared main-looper handler; after 800 ms the runnable sends a
 * MultiHandler message whose what code (1 to 4) stands for the requested ViewState, and
 * handleMessage maps that code back and applies it. The dialog helpers act only when the host is
 * an LTActivity or LTFragmentActivity. onAttach caches a LayoutInflater for subclasses, and
 * onDetach closes any dialog before the fragment leaves its host.
 */
package cn.zenvaro.jaldenex.fragment.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import cn.zenvaro.jaldenex.activity.base.LTActivity;
import cn.zenvaro.jaldenex.activity.base.LTFragmentActivity;

import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;

public class LTFragment extends Fragment {

	protected final static int DELAYED_NET_FIRST = 0;
	protected final static int DELAYED_NET_SECOND = 300;
	protected final static int DELAYED_NET_THIRD = 600;
	private static final String TAG = LTFragment.class.getSimpleName();

	/**
	 * Static, so every LTFragment instance shares one handler; because it is bound to the main
	 * looper, posted runnables run on the UI thread whatever thread calls switchState.
	 */
	protected static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static lock object shared by all LTFragment subclasses.
	 */
	protected static final Object syncObj = new Object();

	protected LayoutInflater inflater;

	protected void switchState(final MultiStateView multiStateView, final ViewState state) {
		// 改变状态
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Created inside run(), which executes on the main looper, so the no-argument
				// Handler constructor binds it to the UI thread.
				MultiHandler mh = new MultiHandler();
				// A state outside these four sends no message, so the view is left as it was.
				if (state == ViewState.LOADING) {
					mh.obtainMessage(1, multiStateView).sendToTarget();
				} else if (state == ViewState.EMPTY) {
					mh.obtainMessage(2, multiStateView).sendToTarget();
				} else if (state == ViewState.ERROR) {
					mh.obtainMessage(3, multiStateView).sendToTarget();
				} else if (state == ViewState.CONTENT) {
					mh.obtainMessage(4, multiStateView).sendToTarget();
				}
			}
		};
		// Each change is applied 800 ms after the call, and two calls made in quick succession are
		// applied in the order they were posted, so the later one wins.
		handler.postDelayed(runnable, 800);
	}

	private class MultiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The instanceof test also rejects a null obj, so a message without a view is ignored.
			if (msg.obj instanceof MultiStateView) {
				MultiStateView multiStateView = (MultiStateView) msg.obj;
				int state = msg.what;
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
		}

	};

	/**
	 * If the host is neither base activity type, or the fragment is detached and getActivity()
	 * returns null, no dialog is shown.
	 */
	protected void showDialog(String content) {
		Activity activity = this.getActivity();
		if (activity instanceof LTActivity) {
			((LTActivity) activity).showDialog(content);
		} else if (activity instanceof LTFragmentActivity) {
			((LTFragmentActivity) activity).showDialog(content);
		}
	}

	protected void dimissDialog() {
		Activity activity = this.getActivity();
		if (activity instanceof LTActivity) {
			((LTActivity) activity).dimissDialog();
		} else if (activity instanceof LTFragmentActivity) {
			((LTFragmentActivity) activity).dimissDialog();
		}
	}

	public final void setPressText(CharSequence text) {
		Activity activity = this.getActivity();
		if (activity instanceof LTActivity) {
			((LTActivity) activity).setPressText(text);
		} else if (activity instanceof LTFragmentActivity) {
			((LTFragmentActivity) activity).setPressText(text);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cached from the host activity so subclasses can inflate layouts without asking for a
		// context again.
		inflater = LayoutInflater.from(this.getActivity());
	}

	@Override
	public void onDetach() {
		// Runs before super.onDetach() so a dialog the fragment opened through its host is closed
		// as the fragment leaves.
		this.dimissDialog();
		super.onDetach();
	}

}
