/*
 * Sends GET and POST requests through one shared FinalHttp instance, logging the url and any
 * parameters first. Each HT.Response is wrapped in an AjaxCallBack built by getAjaxCallBack. That
 * callback passes the reply's string form to onSuccess on success, and calls the same onSuccess
 * with null on failure.
 */
package jaldenex.net;

import cn.zenvaro.jaldenex.net.HT;
import android.util.Log;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttpUtil {
	/**
	 * The tag is HT's class name rather than this class's, so these log lines share HT's tag.
	 */
	public static final String TAG = HT.class.getName();
	private static final FinalHttp fh = new FinalHttp();

	protected  static void get(String url, final HT.Response response) {
		Log.d(TAG, "[url]" + url);
		fh.get(url, getAjaxCallBack(response));
	}

	protected static void get(String url, Map<String, String> map, final HT.Response response) {
		Log.d(TAG, "[url]" + url);
		Log.d(TAG, "[params]" + map);
		AjaxParams params = new AjaxParams(map);
		fh.get(url, params, getAjaxCallBack(response));
	}

	protected static void post(String url, final HT.Response response) {
		Log.d(TAG, "[url]" + url);
		fh.post(url, getAjaxCallBack(response));
	}

	protected static void post(String url, Map<String, String> map, final HT.Response response) {
		Log.d(TAG, "[url]" + url);
		Log.d(TAG, "[params]" + map);
		AjaxParams params = new AjaxParams(map);
		fh.post(url, params, getAjaxCallBack(response));
	}

	protected static void post(String url, Map<String, String> map , Map<String, File> files ,final HT.Response response) {
	}

	private static AjaxCallBack getAjaxCallBack(final HT.Response res){

		return new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				// The reply object is turned into text with toString, then logged and forwarded
				// before the superclass callback runs.
				String result = object.toString();
				Log.d(TAG, "[result]" + result);
				if (res != null) {
					res.onSuccess(result);
				}
				super.onSuccess(object);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (res != null) {
					res.onSuccess(null);
				}
			}
		};
	}
}
