package cn.zenvaro.jaldenex.net;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 *
 * This class is a high level class for making http request to url by FinalHttp.
 *
 */
public class HTFinal {
    public static final String TAG = HTFinal.class.getName();

    /**
     * Make a GET http request.
     *
     * @param url
     *            The url address which you wants to query.
     */
    public static void get(String url, final Map<String, String> params,
            final HT.Response response) {
        // A null or empty url returns without calling response.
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
            final HT.Response response) {
        // A null or empty url returns at once.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Non-empty params go through the params overload, and everything else is sent without
        // params.
        if (null != params && 0 != params.size()) {
            FinalHttpUtil.post(url, params, response);
        } else {
            FinalHttpUtil.post(url, response);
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
            final HT.Response response) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Returns silently when no files are given.
        if (null == filePaths || filePaths.isEmpty() || 0 == filePaths.size()) {
            return;
        } else {
            if (null != params && 0 != params.size()) {
                FinalHttpUtil.post(url, params, filePaths, response);
            } else {
                FinalHttpUtil.post(url, null, filePaths, response);
            }
        }
    }
}
