/*
 * Demonstrates several ways to make an HTTP POST off the UI thread and bring the reply back, most
 * of them started from onCreate. Each path first checks NetUtil.isConnect. It then hands a
 * callback to HT, runs NormalHttpMethod.post on a ThreadUtil task or a new Thread, or posts
 * through FinalHttp. Most replies return to the UI thread by being posted to the static
 * main-looper handler or a fresh main-looper Handler, or by a Message sent to a handler created on
 * the main thread. Non-empty replies go to jsonData with the caller's type or are parsed into a
 * JSONObject; empty or failed replies are skipped.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 可参考的BaseActivity case类
 */

public class SimpleActivityII extends Activity {

	/**
	 * Static main-looper handler that Target and gerResponse2 use to move jsonData onto the UI
	 * thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * FinalHttp client used only by doRequest2.
	 */
	private final FinalHttp fh = new FinalHttp(); // for demo

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// case 1:没有更新UI，执行在Background中
		doRequest(1);

		// case 2:更新UI
		doTask(1);

		// case 3:Runnable
		com.synelix.example.lormerel.utils.ThreadUtil.submit(mRunnable);

		// Runnable
		Thread thread = new Thread(nRunnable);
		// Unlike ThreadUtil.submit above, this is an unpooled thread whose result comes back
		// through nHandler.
		thread.start();

		// case 5:Handler
		submit();

	}

	/**
	 * 网络状态为已连接
	 * 
	 * 通过HT发送post请求
	 */
	private void doRequest(final int type) {
		if (NetUtil.isConnect()) {
			String uri = null;

			Map<String, String> params = new HashMap<String, String>();
			params.put("", "");

			// type is captured by gerResponse, so the reply reaches jsonData tagged with the
			// request that made it.
			HT.post(uri, params, gerResponse(type));
		}
	}

	/**
	 * 
	 * 实现方法
	 * 
	 * {@link #doRequest(int)}
	 * 
	 * @param type
	 * @return
	 */
	private HT.Response gerResponse(final int type) {
		return new HT.Response() {

			@Override
			public void onSuccess(String result) {

				// Empty or null replies are skipped, and a JSONException is printed and swallowed.
				if (!TextUtils.isEmpty(result)) {
					try {
						jsonData(type, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * 
	 * 实现方法
	 * 
	 * @param type
	 */
	private void jsonData(int type, String result) throws JSONException {
	}

	/**
	 * 网络状态为已连接
	 * 
	 * 实例化Target类 -> type, params, url
	 */
	@SuppressWarnings("unused")
	private void doTask(final int type) {
		if (NetUtil.isConnect()) {
			String uri = null;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("", ""));

			// Target keeps type, params and url so the background run can route its reply.
			Target target = new Target(type, params, uri);

			ThreadUtil.submit(target);
		}
	}

	/**
	 * Runnable Thread 普通HTTP请求
	 */
	private final Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (NetUtil.isConnect()) {
				String url = null;

				String result = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("", ""));
				try {
					NormalHttpMethod nhm = new NormalHttpMethod();
					result = nhm.post(params, url);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(result)) {
					final String json = result;
					// A new Handler on the main looper carries the parse to the UI thread. result
					// is copied into the final json so the inner Runnable can read it, because
					// result itself is reassigned.
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject jo = new JSONObject(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	};

	/**
	 * res 异步Runnable Handler 普通HTTP请求
	 */
	private final Runnable nRunnable = new Runnable() {

		@Override
		public void run() {

			if (NetUtil.isConnect()) {
				String url = null;

				String result = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("", ""));
				try {
					NormalHttpMethod nhm = new NormalHttpMethod();
					result = nhm.post(params, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result travels as the Message obj and may be null after an exception;
				// nHandler checks for empty before parsing. The what value 0 is not read.
				nHandler.obtainMessage(0, result).sendToTarget();

			}
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so with no looper argument it
	 * binds to the main looper and handleMessage runs there.
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jo = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Runnable for ThreadUtil that does the POST on the worker, then posts jsonData to the main
	 * handler with the stored type.
	 */
	private class Target implements Runnable {
		public Target(int type, List<NameValuePair> params, String url) {
			this.type = type;
			this.params = params;
			this.url = url;
		}

		private int type;
		private List<NameValuePair> params;
		private String url;

		@Override
		public void run() {
			String result = null;
			try {
				NormalHttpMethod nhm = new NormalHttpMethod();
				result = nhm.post(params, url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A final copy lets the posted Runnable read the result; a null result after an
			// exception stops at the isEmpty check.
			final String json = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(json)) {
						try {
							jsonData(type, json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 网络状态为已连接
	 * 
	 * 实例化AjaxParams
	 * 
	 * FinalHttp -> post
	 */
	@SuppressWarnings("unused")
	private void doRequest2(final int type) {
		if (NetUtil.isConnect()) {
			String url = null;

			AjaxParams params = new AjaxParams();

			// gerResponse2 ties the reply to type, as gerResponse does for HT.
			fh.post(url, params, gerResponse2(type));
		}
	}

	/**
	 * 
	 * 实现方法
	 * 
	 * {@link #doRequest2(int)}
	 * 
	 * @param type
	 * @return
	 */
	private AjaxCallBack gerResponse2(final int type) {
		return new AjaxCallBack() {

			@Override
			public void onSuccess(Object object) {
				// The reply object is turned into a string. If it is non-empty, jsonData is posted
				// to the main handler, and super.onSuccess runs only in that case.
				final String json = object.toString();
				if (!TextUtils.isEmpty(json)) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								jsonData(type, json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					super.onSuccess(object);
				}
			}
		};
	}

	/**
	 * 实例化Handler
	 * 
	 * 实例化Runnable
	 * 
	 * 实例化Thread
	 */

	private void submit() {
		if (NetUtil.isConnect()) {
			// This local handler hides the static field. It is created on the calling thread,
			// which is the UI thread when called from onCreate, so the parse happens there.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					String result = (String) msg.obj;

					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jo = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};

			Runnable runnable = new Runnable() {

				@Override
				public void run() {

					// Connectivity is checked again on the worker, since it may change after
					// submit's own check.
					if (NetUtil.isConnect()) {
						String url = null;

						String result = null;
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("", ""));
						try {
							NormalHttpMethod nhm = new NormalHttpMethod();
							result = nhm.post(params, url);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The result goes back as the Message obj and is null if the POST threw.
						handler.obtainMessage(0, result).sendToTarget();

					}
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}

}
