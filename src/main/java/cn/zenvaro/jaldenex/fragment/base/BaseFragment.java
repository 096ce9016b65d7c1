/*
 * Base for the app's support-library fragments. It switches a MultiStateView between loading,
 * empty, error and content after a fixed 800 ms delay. It forwards dialog and progress-text calls
 * to a hosting BaseFragmentActivity. It reports page start and end to MobclickAgent under the
 * subclass's simple name. onAttach fills the inflater, and onDetach dismisses any dialog before
 * detaching.
 */
package cn.zenvaro.jaldenex.fragment.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;

import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    private final static String TAG = BaseFragment.class.getSimpleName();

    /**
     * This handler is static and bound to the main looper, so its runnables run on the UI thread
     * whatever thread calls switchState.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());
    protected static final int DELAYED_NET_FIRST = 0;
    protected static final int DELAYED_NET_SECOND = 300;
    protected static final int DELAYED_NET_THIRD = 600;
    protected LayoutInflater inflater;

    protected final static Object syncObj = new Object();
    /**
     * The change lands only after 800 ms. The runnable encodes the state as a message code
     * (LOADING 1, EMPTY 2, ERROR 3, CONTENT 4) and sends it to a new MHandler, built on the main
     * thread and so bound to the main looper. Example: ERROR requested at time t shows shortly
     * after t+800 ms.
     */
    protected void switchState(
            final MultiStateView mMultiStateView, final ViewState state) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                MHandler mHandler = new MHandler();
                if (state == ViewState.LOADING) {
                    mHandler.obtainMessage(1, mMultiStateView).sendToTarget();

                } else if (state == ViewState.EMPTY) {
                    mHandler.obtainMessage(2, mMultiStateView).sendToTarget();

                } else if (state == ViewState.ERROR) {
                    mHandler.obtainMessage(3, mMultiStateView).sendToTarget();

                } else if (state == ViewState.CONTENT) {
                    mHandler.obtainMessage(4, mMultiStateView).sendToTarget();

                }

            }
        }, 800);
    }

    /**
     * Decodes the codes from switchState back into states. A message whose obj is not a
     * MultiStateView, or whose what is outside 1 to 4, leaves the view as it is.
     */
    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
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
    }

    /**
     * Does nothing unless the host is a BaseFragmentActivity, including while detached, since
     * instanceof is false for a null getActivity().
     */
    protected void showDialog(String content) {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showDialog(content);

        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showDialog(content);

        }
    }

    protected void dimissDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dimissDialog();

        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dimissDialog();

        }
    }

    public final void setPressText(CharSequence content) {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPressText(content);

        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPressText(content);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built from the just-attached activity, so inflater stays null until the first onAttach.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, while getActivity() still returns the host, so an open
        // dialog gets dismissed.
        dimissDialog();
        super.onDetach();
    }

    /**
     * Taken from the runtime class, so each subclass reports pages under its own name.
     */
    private final String tag = this.getClass().getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }
}
