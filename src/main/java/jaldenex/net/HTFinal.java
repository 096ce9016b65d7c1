/*
 * Checks the url and parameter maps, then hands POSTs to FinalHttpUtil; a null or empty url
 * returns at once without any callback.
 */
package jaldenex.net;

import cn.zenvaro.jaldenex.net.HT;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public class HTFinal {
	
	public static final String TAG = HTFinal.class.getName();

	// GET requests are not sent through FinalHttp.
	public static void get(String url, Map<String, String> params ,HT.Response response) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (params != null) {
			params.size();
		}
	}
	
	public static void post(String url, Map<String, String> params ,HT.Response response) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Empty parameters pick the url-only overload, so no empty form is built.
		if (params != null && params.size() != 0) {
			FinalHttpUtil.post(url, params, response);
		}else {
			FinalHttpUtil.post(url, response);
		}
	}
	
	public static void post(String url, Map<String, String> params ,Map<String , File> map , HT.Response response) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// With no files to send, the call returns without notifying the response.
		if (map == null || map.isEmpty() || map.size() == 0) {
			return;
		}
		if (params != null && params.size() != 0) {
			FinalHttpUtil.post(url, params, map, response);
		}else {
			// Empty params are passed on as null.
			FinalHttpUtil.post(url, null, map, response);
		}
	}

}
