package cn.zenvaro.jaldenex.net;

import android.util.Log;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 *
 * This class is a high level class for making http request to url.
 *
 */
public class FinalHttpUtil {
    /**
     * Uses HT's class name, so log lines from this class appear under HT's tag.
     */
    public static final String TAG = HT.class.getName();
    /**
     * One FinalHttp instance is shared by every request made through this class.
     */
    private static final FinalHttp fh = new FinalHttp();

    /**
     * Make a GET http request.
     *
     * @param url
     *            The url address which you wants to query.
     * @param response
     */
    protected static void get(String url, final HT.Response response) {
        Log.d(TAG, "[url]" + url);
        fh.get(url, getAjaxCallBack(response));
    }

    /**
     * Make a GET http request.
     *
     * @param url
     *            The url address which you wants to query.
     * @param params
     *            The paramters which would transform to a query string and make
     *            the whole query url.
     * @param response
     */
    protected static void get(String url, Map<String, String> params, final HT.Response response) {
        Log.d(TAG, "[url]" + url);
        Log.d(TAG, "[params]" + params);
        // The params map is logged in full along with the url before it is wrapped.
        AjaxParams ajaxParams = new AjaxParams(params);
        fh.get(url, ajaxParams, getAjaxCallBack(response));
    }

    /**
     * Make a POST http request.
     *
     * @param url
     *            The url address which you wants to query.
     * @param response
     */
    protected static void post(String url, final HT.Response response) {
        Log.d(TAG, "[url]" + url);
        fh.post(url, getAjaxCallBack(response));
    }

    protected static void post(String url, final Map<String, String> params, final HT.Response response) {
        Log.d(TAG, "[url]" + url);
        Log.d(TAG, "[params]" + params);
        AjaxParams ajaxParams = new AjaxParams(params);
        fh.post(url, ajaxParams, getAjaxCallBack(response));
    }

    protected static void post(String url, final Map<String, String> params,
            final Map<String, File> files, final HT.Response response) {
    }

    /**
     * The result is turned into a string with toString() and logged, then passed to res when res is
     * non-null. A failure reaches res as a null result.
     */
    private static AjaxCallBack getAjaxCallBack(final HT.Response res) {
        return new AjaxCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String result = obj.toString();
                Log.d(TAG, "[result]" + result);
                if (null != res) {
                    res.onSuccess(result);
                }
                super.onSuccess(obj);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (null != res) {
                    res.onSuccess(null);
                }
            }
        };
    }
}
