/*
 * Performs blocking HTTP POSTs and carries the session id between calls. post sends the stored id,
 * while login sends none and keeps the id returned in the results. A status other than 200
 * triggers exactly one repeat, and the second result is used whatever its status. Saving a new id
 * is posted to the main thread.
 */
package cn.zenvaro.jaldenex.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.synelix.example.lormerel.app.RongLian;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;

import zovl.zhongguanhua.httphelper.FormFile;
import zovl.zhongguanhua.httphelper.HTTPMethod;
import zovl.zhongguanhua.httphelper.SocketHttpRequester;

public class NormalHttpMethod {
    public final static String TAG = NormalHttpMethod.class.getSimpleName();

    /**
     * Main-looper handler, so the id is saved on the UI thread even though NormalHttpUtil calls
     * these methods from pool threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private HTTPMethod method;

    public NormalHttpMethod() {
        method = new HTTPMethod();
    }

    public String post(List<NameValuePair> params, String requestUrl)
            throws Exception {
        Log.e(TAG, "[post]");
        String result = null;
        String fromJSESSIONID = JSESSIONIDUtil.get();
        // results holds the status code as text at index 0 and the body at index 1, so the code is
        // compared as the string "200".
        String[] results = method.post(params, requestUrl, fromJSESSIONID);
        String statusCode = results[0];
        result = results[1];
        // One repeat only: a first status of "500" sends again, and that second body is returned
        // even if its status is not 200 either.
        if (!statusCode.equals("200")) {
            results = method.post(params, requestUrl, fromJSESSIONID);
            statusCode = results[0];
            result = results[1];
        }
        return result;
    }

    /**
     * Each entry becomes a form part named by its map key, carrying the file's own name and a
     * binary content type. With no entries nothing is sent and null comes back; filePaths must not
     * be null.
     */
    public String post(String requestUrl,
            Map<String, String> requestParamsMap,
            final Map<String, File> filePaths) throws Exception {
        Log.e(TAG, "[post]");
        String result = null;
        List<FormFile> formFiles = new ArrayList<FormFile>();
        Set<Entry<String, File>> filePathEntrys = filePaths.entrySet();
        for (Entry<String, File> entry : filePathEntrys) {
            String key = entry.getKey();
            File file = entry.getValue();
            FormFile formfile = new FormFile(file.getName(), file, key,
                    "application/octet-stream");
            formFiles.add(formfile);
        }
        String JSESSIONID = JSESSIONIDUtil.get();
        // One file goes through the single-part overload, several through the array overload.
        if (formFiles.size() == 1) {
            FormFile formfile = formFiles.get(0);
            result = SocketHttpRequester.post(requestUrl, requestParamsMap,
                    formfile, JSESSIONID);
        } else if (formFiles.size() > 1) {
            FormFile[] formfiles = formFiles
                    .toArray(new FormFile[formFiles.size()]);
            result = SocketHttpRequester.post(requestUrl, requestParamsMap,
                    formfiles, JSESSIONID);
        }
        return result;
    }

    public String login(List<NameValuePair> params, String requestUrl)
            throws Exception {
        Log.e(TAG, "[login]");
        String result = null;
        // Login sends no session id; index 2 of the results holds the id to keep.
        String fromJSESSIONID = null;
        String[] results = method.post(params, requestUrl, fromJSESSIONID);
        String statusCode = results[0];
        result = results[1];
        String toJSESSIONID = results[2];
        if (statusCode.equals("200")) {
            processJSESSIONID(toJSESSIONID);
        } else {
            results = method.post(params, requestUrl, fromJSESSIONID);
            statusCode = results[0];
            result = results[1];
            toJSESSIONID = results[2];
            // After the repeat the returned id is stored whatever the second status.
            processJSESSIONID(toJSESSIONID);
        }
        return result;
    }

    /**
     * A null or empty id is ignored, so a reply without one keeps the previously stored id.
     */
    private void processJSESSIONID(final String JSESSIONID) {
        Log.e(TAG, "[processJSESSIONID]");
        if (!TextUtils.isEmpty(JSESSIONID)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSESSIONIDUtil.save(JSESSIONID);
                    RongLian.initJSESSIONID(JSESSIONID);
                }
            });
        }
    }
}
