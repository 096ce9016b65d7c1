/*
 * Keeps a static reference to the running application. On start it hands this context to the
 * network, session and other helper libraries, then initialises RongLian with MainActivity.
 */
package cn.zenvaro.jaldenex.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.net.JSESSIONIDUtil;

import com.synelix.example.lormerel.app.RongLian;

import jaldenex.net.NormalHttpUtil;

import zovl.application.ZLApplication;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LTApplication extends Application {
    private static LTApplication instance;

    public static LTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before the helpers run, so the getInstance call passed to RongLian.init is non-null;
        // callers of getInstance before onCreate get null.
        instance = this;
        super.onCreate();
        NormalHttpUtil.setContext(this);
        JSESSIONIDUtil.setContext(this);
        ZLApplication.setInstance(this);
        RongLian.init(getInstance(), MainActivity.class);
    }
}
