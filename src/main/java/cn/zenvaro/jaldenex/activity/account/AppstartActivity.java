/*
 * Entry screen that shows a what's-new fragment on first launch, or otherwise a splash fragment
 * while starting the login service. It then waits for a broadcast before leaving. onCreate
 * registers for ACTION. sendReceiver broadcasts ACTION with an isChecked flag, and handleReceiver
 * reads that flag and passes it to selectPage. After a 2.8 second delay, selectPage opens the main
 * screen when the flag is true or the login screen when it is false, finishing this activity in
 * both cases.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.fragment.account.SplashFragment;
import cn.zenvaro.jaldenex.fragment.account.WhatsNewFragment;
import cn.zenvaro.jaldenex.service.LoginService;
import cn.zenvaro.jaldenex.sp.SPSetup;

import com.tencent.stat.StatService;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class AppstartActivity extends BaseFragmentActivity {
    private final static String TAG = AppstartActivity.class.getSimpleName();
    public final static String ACTION = AppstartActivity.class.getName();
    /**
     * Any component with a Context can end the start screen through this; on the receiving side a
     * missing extra reads as false, which routes to login.
     */
    public static void sendReceiver(Context context,boolean isChecked){
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("isChecked", isChecked);
        context.sendBroadcast(intent);
    }
    @Override
    protected void handleReceiver(Intent intent) {
        super.handleReceiver(intent);
        if (intent.getAction().equals(ACTION)){
            boolean isChecked = intent.getBooleanExtra("isChecked", false);
            selectPage(isChecked);
        }
    }

    /**
     * Because of the fixed 2800 ms delay, the start screen stays up at least that long after the
     * broadcast arrives; finish() takes it off the back stack so back cannot return here.
     */
    private void selectPage(final boolean isChecked){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChecked){
                    MainActivity.show(AppstartActivity.this);
                    AppstartActivity.this.finish();
                }else{
                    LoginActivity.show(AppstartActivity.this);
                    AppstartActivity.this.finish();
                }
            }
        },2800);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(new String[]{ACTION});
        TestinAgent.init(this);//TestIn 初始化
        MobclickAgent.openActivityDurationTrack(false);//友盟统计
        StatService.trackCustomEvent(this, "onCreate", "");//腾讯统计
        setContentView(R.layout.activity_appstart);
        // 判断是否是第一次开机；
        if ("0".equals(SPSetup.getIsFirst())) {
            Fragment fragment = new WhatsNewFragment();
            chooseFragment(fragment);
            SPSetup.setIsFirst("1");
        }else{
            Fragment fragment = new SplashFragment();
            chooseFragment(fragment);
            LoginService.start(this);
        }
    }
    /**
     * replace() removes whatever occupies the container, so a second call swaps fragments instead
     * of stacking them.
     */
    public void chooseFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_appstart_container, fragment);
        transaction.commit();
    }
}
