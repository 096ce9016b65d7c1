package cn.zenvaro.jaldenex.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * This class is a high level class for making http request to url.
 *
 */
public class AAHHttpUtil {
    /**
     * One client is shared by every request made through this class.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 获取网络请求的Client
     *
     * @return AsyncHttpClient 网络请求的Client
     */
    public static AsyncHttpClient getClient() {
        // Rebuilds the client if the field is null. Callers should use this accessor rather than
        // the field.
        if (null == client) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    /**
     * Make a get http request
     *
     * @param url
     *            The URL which to be get.
     * @param response
     */
    protected static void get(String url, final HT.Response response) {
        JsonHttpResponseHandler jsonHandler = getJsonResponse(response);
        getClient().get(url, jsonHandler);
    }

    /**
     * Make a get http request
     *
     * @param url
     *            The URL which to be get.
     * @param params
     *            Parameters which will include in the request params.
     * @param response
     */
    protected static void get(String url, Map<String, String> params,
            final HT.Response response) {
        // Null when the map is null or empty, and the request is then sent without params.
        RequestParams rParams = mapToParams(params);
        JsonHttpResponseHandler jsonHandler = getJsonResponse(response);
        getClient().get(url, rParams, jsonHandler);
    }

    /**
     * Make a post http request
     *
     * @param url
     *            The URL which to be post.
     * @param response
     */
    protected static void post(String url, final HT.Response response) {
        JsonHttpResponseHandler jsonHandler = getJsonResponse(response);
        getClient().post(url, jsonHandler);
    }

    /**
     * Make a post http request
     *
     * @param url
     *            The URL which to be post.
     * @param params
     *            Parameters which will include in the request params.
     * @param response
     */
    protected static void post(String url, Map<String, String> params,
            final HT.Response response) {
        RequestParams rParams = mapToParams(params);
        JsonHttpResponseHandler jsonHandler = getJsonResponse(response);
        getClient().post(url, rParams, jsonHandler);
    }

    /**
     * Make a post http request
     *
     * @param url
     *            The URL which to be post.
     * @param params
     *            Parameters which will include in the request params.
     * @param files
     *            The Files by key => value which will upload to url.
     * @param response
     */
    protected static void post(String url, Map<String, String> params,
            Map<String, File> files, final HT.Response response) {
        // mapToParams returns null for an empty map, so an object is created here before files are
        // added.
        RequestParams rParams = mapToParams(params);
        if (null != files) {
            if (null == rParams) {
                rParams = new RequestParams();
            }
            Set<Entry<String, File>> entrySet = files.entrySet();
            for (Entry<String, File> entry : entrySet) {
                String key = entry.getKey();
                File value = entry.getValue();
                // Missing or zero-length files are skipped silently. If put throws
                // FileNotFoundException, the trace is printed, that file is left out, and the
                // request is still sent.
                if (value.exists() && value.length() > 0) {
                    try {
                        rParams.put(key, value);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // File uploads use the byte-array handler rather than the JSON one.
        AsyncHttpResponseHandler asyncHandler = getAsyncResponse(response);
        client.post(url, rParams, asyncHandler);
    }

    /**
     * Returns null, not an empty RequestParams, for a null or empty map, so callers must accept
     * null. Every key and value is printed to stdout.
     */
    private static RequestParams mapToParams(Map<String, String> originalMap) {
        RequestParams params;
        if (null != originalMap && 0 != originalMap.size()) {
            params = new RequestParams();
            Set<Entry<String, String>> entrys = originalMap.entrySet();
            for (Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.put(key, value);
                System.out.println(key + ":" + value);
            }
        } else {
            params = null;
        }
        return params;
    }

    @SuppressWarnings("unused")
    private static TextHttpResponseHandler getTextResponse(
            final HT.Response res) {
        return new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {

            }

        };
    }

    private static AsyncHttpResponseHandler getAsyncResponse(
            final HT.Response res) {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Decoded with the platform default charset.
                String responseString = new String(binaryData);
                if (null != res) {
                    res.onSuccess(responseString);
                }
            }

            // A failure reaches res as a null result.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] binaryData, Throwable error) {
                if (null != res) {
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

            // A failure reaches res as a null result.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (null != res) {
                    res.onSuccess(null);
                }
            }

            // A failure without a body or with a JSON one comes here.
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

            // A JSON object or array body comes here, and res gets its text.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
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
                // res may be null. The body's text reaches res before the superclass handling runs.
                if (null != res) {
                    res.onSuccess(responseString);
                }
                super.onSuccess(statusCode, headers, responseString);
            }
        };
    }
}
