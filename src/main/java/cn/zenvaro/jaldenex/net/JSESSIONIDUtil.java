/*
 * Keeps one session id string under a fixed key in a private SharedPreferences file: get reads it,
 * save writes it, clear blanks it. setContext must run before any of them, since each reads the
 * static context.
 */
package cn.zenvaro.jaldenex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class JSESSIONIDUtil {

    private static final String JSESSIONID = "JSESSIONID";
    private static final String COOKIE = "COOKIE";
    private static Context context;

    public static void setContext(Context context) {
        JSESSIONIDUtil.context = context;
    }

    public final static String TAG = JSESSIONIDUtil.class.getSimpleName();

    /**
     * Gives an empty string when nothing has been saved.
     */
    public static String get() {
        SharedPreferences sp = context.getSharedPreferences(COOKIE,
                Context.MODE_PRIVATE);
        return sp.getString(JSESSIONID, "");
    }

    /**
     * Returns true once commit has written the value.
     */
    public static boolean save(String JSESSIONID) {
        boolean isFinished = false;
        SharedPreferences sp = context.getSharedPreferences(COOKIE,
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString(JSESSIONIDUtil.JSESSIONID, JSESSIONID);
        edit.commit();
        isFinished = true;
        Log.e(TAG, "[save]");
        return isFinished;
    }

    /**
     * Writes an empty string instead of removing the key, so get returns an empty string
     * afterwards.
     */
    public static boolean clear() {
        boolean isFinished = false;
        SharedPreferences sp = context.getSharedPreferences(COOKIE,
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString(JSESSIONID, "");
        edit.commit();
        isFinished = true;
        Log.e(TAG, "[clear]");
        return isFinished;
    }
}
