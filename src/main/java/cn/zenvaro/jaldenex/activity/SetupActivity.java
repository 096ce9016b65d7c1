/*
 * Settings screen with three actions on one click listener: checking for an update, logging out,
 * and leaving the app through a confirmation dialog. Logging out clears the stored session state
 * in several stores, opens the login screen, and then closes both the main screen and this one.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.account.LoginActivity;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.dialog.ExitDialog;
import cn.zenvaro.jaldenex.net.JSESSIONIDUtil;
import cn.zenvaro.jaldenex.sp.SPUtils;
import cn.zenvaro.jaldenex.umeng.UmengUpdate;

import com.synelix.example.lormerel.app.RongLian;
import com.synelix.example.lormerel.sp.ECSP;

/**
 * 设置：检查更新、退出登录、退出程序
 */
public class SetupActivity extends BaseFragmentActivity {

    /**
     * Passes no extras, so the screen reads nothing from its Intent.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, SetupActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        TextView title = (TextView) findViewById(R.id.view_actionbar_tittle);
        title.setText("设置");
        // All three rows share onClickListener, which branches on the clicked view's id.
        findViewById(R.id.activity_setup_update).setOnClickListener(onClickListener);
        findViewById(R.id.activity_setup_logout).setOnClickListener(onClickListener);
        findViewById(R.id.activity_setup_exit).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_setup_update:
                    // Passes the app's label, as resolved by the package manager, to the update
                    // check.
                    UmengUpdate.force(SetupActivity.this, getApplicationInfo().loadLabel(getPackageManager()).toString());
                    break;
                case R.id.activity_setup_logout:
                    // Preferences, the saved session id, the chat login and its preferences are
                    // all cleared before any navigation, so the login screen opens with no account
                    // state left behind.
                    SPUtils.clear();
                    JSESSIONIDUtil.clear();
                    RongLian.logout();
                    ECSP.clear();
                    // The login screen is started before MainActivity and this screen finish, so
                    // the task is never left without an activity in between.
                    LoginActivity.show(SetupActivity.this);
                    AppManager.getInstance().finishActivity(MainActivity.class);
                    finish();
                    break;
                case R.id.activity_setup_exit:
                    new ExitDialog(SetupActivity.this).show();
                    break;
            }
        }
    };
}
