package cn.zenvaro.jaldenex.net;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 *
 * This class is a high level class for making http request to url.
 * 
 */
public class HT {
    public static final String TAG = HT.class.getName();

    /**
     * Make a GET http request.
     * 
     * @param url
     *            The url address which you wants to query.
     */
    public static void get(String url, final Map<String, String> params,
            final Response response) {
        // A null or empty url returns at once, and response is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null != params && params.size() > 0) {
            return;
        } else {
        }
    }

    /**
     * Make a POST http request.
     * 
     * @param url
     *            The url address which you wants to query.
     * @param response
     */
    public static void post(String url, final Map<String, String> params,
            final Response response) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Non-empty params are sent as form pairs. Otherwise the request goes out with no params.
        if (null != params && 0 != params.size()) {
            NormalHttpUtil.doTask(url, params, response);
        } else {
            NormalHttpUtil.doTask(url, response);
        }
    }

    /**
     * Make a POST http request.
     * 
     * @param url
     *            The url address which you wants to query.
     * @param filePaths
     *            The files which will be uploaded to the url address.
     * @param response
     */
    public static void post(String url,
            final Map<String, String> params, final Map<String, File> filePaths,
            final Response response) {
        // A null or empty url returns without calling response.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Without files this method returns silently. Use the two-argument post for requests that
        // have no files.
        if (null == filePaths || filePaths.isEmpty() || 0 == filePaths.size()) {
            return;
        } else {
            if (null != params && 0 != params.size()) {
                NormalHttpUtil.doTask(url, params, filePaths, response);
            } else {
                NormalHttpUtil.doTask(url, null, filePaths, response);
            }
        }
    }

    /**
     * Receives the body as a string. Through NormalHttpUtil it runs on the main thread and gets
     * null when the request threw.
     */
    public static interface Response {
        void onSuccess(String response);
    }

    /**
     * Receives the raw body bytes instead of a string.
     */
    public static interface BaseResponse {
        void onSuccess(byte[] response);
    }
}
