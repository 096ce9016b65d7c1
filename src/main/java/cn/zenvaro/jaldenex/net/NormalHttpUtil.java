/*
 * Runs POST requests on a pool of five worker threads and delivers each result on the main thread.
 * Each doTask overload wraps its arguments in a Target whose taskType picks the
 * NormalHttpMethod.post variant: no parameters, name-value pairs, or a map plus files. After the
 * request, a JSON body whose info equals "reLogin" starts LoginService from the current activity.
 * The callback then gets the body, or null when the request threw.
 */
package cn.zenvaro.jaldenex.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.service.LoginService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalHttpUtil {
	public static final String TAG = NormalHttpUtil.class.getSimpleName();
	private static ExecutorService executorService;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Created on first use, with at most five threads; further tasks wait in the queue until a
	 * thread frees up.
	 */
	private static ExecutorService getExecutorService() {
		if (null == executorService) {
			executorService = Executors.newFixedThreadPool(5);
		}
		return executorService;
	}

	/**
	 * The constructor fixes taskType: 1 for no parameters, 2 for a pair list, 3 for a map plus
	 * files. run reads only the fields that constructor set.
	 */
	static class Target implements Runnable {
		HT.Response response;
		private String url;
		private List<NameValuePair> list;
		private int taskType;
		private Map<String, String> map;
		private Map<String, File> files;
		private NormalHttpMethod method;

		public Target(String url, HT.Response response) {
			// Each Target builds its own NormalHttpMethod, so pool threads never share one
			// HTTPMethod.
			method = new NormalHttpMethod();
			this.response = response;
			this.url = url;
			taskType = 1;
		}

		public Target(String url, List<NameValuePair> list,
				HT.Response response) {
			method = new NormalHttpMethod();
			this.response = response;
			this.list = list;
			this.url = url;
			taskType = 2;
		}

		public Target(String url, Map<String, String> newparams,
				Map<String, File> filePaths, HT.Response response) {
			method = new NormalHttpMethod();
			this.response = response;
			this.map = newparams;
			this.url = url;
			files = filePaths;
			taskType = 3;
		}

		/**
		 * Each branch catches its own exception, so a failed request leaves result null and the
		 * callback still fires with null.
		 */
		public void run() {
			String result = null;
			switch (taskType) {
			case 1:
				try {
					result = method.post(null, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					result = method.post(list, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					result = method.post(url, map, files);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// The reLogin check runs on the worker thread, before the callback is queued.
			reLogin(result);
			final String json = result;
			// Posted to the main looper so response.onSuccess may touch views; a null response
			// drops the result.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != response) {
						response.onSuccess(json);
					}
				}
			});

		}

		/**
		 * A body that is not a JSON object leaves info empty and changes nothing. For example,
		 * {"info":"reLogin"} starts LoginService when an activity is current, while {"info":"ok"}
		 * does not.
		 */
		private void reLogin(String result) {
			if (null != result) {
				String info = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					info = jsonObject.optString("info", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (null != info && !TextUtils.isEmpty(info)
						&& info.equals("reLogin")) {
					Activity currentActivity = AppManager.getInstance()
							.currentActivity();
					if (null != currentActivity) {
						Log.e(TAG, "[reLogin]");
						LoginService.start(currentActivity);
					}
				}
			}
		}
	}

	protected static void doTask(String url, final HT.Response response) {
		Target target = new Target(url, response);
		getExecutorService().execute(target);
	}

	/**
	 * Make a POST http request.
	 * 
	 * @param url
	 *            The url address which you wants to query.
	 * @param newparams
	 *            The params which wouldn't be null or any item empty.
	 * @param response
	 */
	protected static void doTask(String url,
			Map<String, String> newparams, final HT.Response response) {
		// A null or empty map becomes a null list, which reaches post as null params.
		List<NameValuePair> params = mapToList(newparams);

		Target target = new Target(url, params, response);
		getExecutorService().execute(target);
	}

	protected static void doTask(String url,
			final Map<String, String> newparams,
			final Map<String, File> filePaths, final HT.Response response) {
		// The map and files pass through unchanged. HT.post calls this only when filePaths is
		// non-empty, and passes null params when the map is empty.
		Target target = new Target(url, newparams, filePaths, response);
		getExecutorService().execute(target);
	}

	/**
	 * Follows the map's iteration order and prints each key and value to standard output.
	 */
	private static List<NameValuePair> mapToList(Map<String, String> originalMap) {
		List<NameValuePair> params;
		if (null != originalMap && 0 != originalMap.size()) {
			params = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> entrys = originalMap.entrySet();
			for (Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();
				params.add(new BasicNameValuePair(key, value));
				System.out.println(key + ":" + value);
			}
		} else {
			params = null;
		}
		return params;
	}
}
