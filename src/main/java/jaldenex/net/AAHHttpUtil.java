/*
 * Sends GET and POST requests through one shared async HTTP client and adapts the client's
 * callbacks to HT.Response. String maps become RequestParams through mapToParams. Plain requests
 * get a JSON handler, while the upload overload adds files to the params and uses a raw byte
 * handler. In the JSON and byte handlers, a success hands the body as a string to res.onSuccess
 * and a failure calls the same onSuccess with null, so callers tell the two apart only by a null
 * argument.
 */
package jaldenex.net;

import cn.zenvaro.jaldenex.net.HT;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AAHHttpUtil {
	/**
	 * Created once when the class loads; the request methods below read this field directly, not
	 * through getClient.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	protected  static void get(String url, final HT.Response response) {
		JsonHttpResponseHandler jsonHttpResponseHandler = getJsonResponse(response);
		client.get(url, jsonHttpResponseHandler);
	}

	protected static void get(String url, Map<String, String> map, final HT.Response response) {
		// mapToParams returns null for a null or empty map, so the request may go out with null
		// params.
		RequestParams params = mapToParams(map);
		JsonHttpResponseHandler jsonHttpResponseHandler = getJsonResponse(response);
		client.get(url, params ,jsonHttpResponseHandler);
	}

	protected static void post(String url, final HT.Response response) {
		JsonHttpResponseHandler jsonHttpResponseHandler = getJsonResponse(response);
		client.post(url, jsonHttpResponseHandler);
	}

	protected static void post(String url, Map<String, String> map, final HT.Response response) {
		RequestParams params = mapToParams(map);
		JsonHttpResponseHandler jsonHttpResponseHandler = getJsonResponse(response);
		client.post(url, params ,jsonHttpResponseHandler);
	}

	protected static void post(String url, Map<String, String> map , Map<String, File> files ,final HT.Response response) {
		RequestParams params = mapToParams(map);
		// mapToParams gives null for an empty map, but the files still need a container, so a
		// fresh RequestParams is made here.
		if (params == null) {
			params = new RequestParams();
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				String key = entry.getKey();
				File value = entry.getValue();
				// Missing or zero-length files are skipped without notice, and a
				// FileNotFoundException only prints a trace, so the request is still sent with
				// whatever files were added.
				if (value.exists() && value.length() > 0) {
					try {
						params.put(key, value);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Uploads use the byte handler rather than the JSON one, so the reply reaches the caller
		// as text without any JSON parsing.
		AsyncHttpResponseHandler asyncHttpResponseHandler = getAsyncResponse(response);
		client.post(url, params ,asyncHttpResponseHandler);
	}

	private static RequestParams mapToParams(Map<String, String> map) {
		RequestParams params = null;
		// Returns null, not an empty RequestParams, when the map is null or empty; each entry is
		// also printed to standard output as key:value.
		if (map != null && map.size() != 0) {
			params = new RequestParams();
			for (Map.Entry<String , String> entry : map.entrySet()) {
				String  key = entry.getKey();
				String  value = entry.getValue();
				params.put(key, value);
				System.out.println(key+":"+value);
			}
		}
		return params;
	}

	private static TextHttpResponseHandler getTextResponse(final HT.Response res) {

		return new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}
		};
	}

	private static AsyncHttpResponseHandler getAsyncResponse(final HT.Response res) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// No charset is passed to the String constructor, so the body is decoded with the
				// platform default charset.
				String result = new String(responseBody);
				if (res != null) {
					res.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,
					Throwable error) {
				if (res != null) {
					// A failed upload is reported through onSuccess with a null body, matching how
					// the JSON handler reports failures.
					res.onSuccess(null);
				}
			}

			@Override
			public void onRetry(int retryNo) {
			}
		};
	}

	private static JsonHttpResponseHandler getJsonResponse(final HT.Response res) {

		return new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The two other failure overloads below funnel into this one, so a JSON failure of
				// any shape ends in a single onSuccess(null) call.
				super.onFailure(statusCode, headers, responseString, throwable);
				if (res != null) {
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Object and array bodies are turned back into text and routed to the String
				// overload below, so the caller gets a string in every success case.
				onSuccess(statusCode, headers, response.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				onSuccess(statusCode, headers, response.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				if (res != null) {
					res.onSuccess(responseString);
				}
				super.onSuccess(statusCode, headers, responseString);
			}
		};
	}
}
