/*
 * Email sign-up: the user's address and matching passwords are checked locally, then two server
 * calls are made in order. checkEmail asks whether the address is free, and on a "y" status
 * registerEmail submits the address and password. Each call runs on a new thread and sends the raw
 * response string to a Handler created on the UI thread, which parses "status" and updates the
 * dialog and toasts. On "success" the credentials are saved with LTPreferencesAccount and
 * LTLoginService is started with the host activity.
 */
package cn.zenvaro.jaldenex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.fragment.base.LTFragment;
import cn.zenvaro.jaldenex.preferences.LTPreferencesAccount;
import cn.zenvaro.jaldenex.service.LTLoginService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.synelix.example.lormerel.utils.NetUtil;
import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.StringUtil;

@SuppressLint("HandlerLeak")
public class LTRegisterEmail extends LTFragment {
    private static final String TAG = LTRegisterEmail.class.getSimpleName();

    private EditText pwdEdit, pwdConfirmEdit, emailEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lt_register_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up after onCreateView has returned the layout, so getView() is
        // non-null.
        initContentView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LTRegisterEmail");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LTRegisterEmail");
    }

    private void initContentView(View view) {
        emailEdit = (EditText) view.findViewById(R.id.lt_register_email_email);
        pwdEdit = (EditText) view.findViewById(R.id.lt_register_email_pwd);
        pwdConfirmEdit = (EditText) view.findViewById(R.id.lt_register_email_pwd2);
        View button = view.findViewById(R.id.lt_register_email_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkEmail();
            }
        });
    }

    /**
     * 验证用户名
     */
    private void checkEmail() {
        // Checks run in order: network, empty email, email format, empty password, matching
        // confirmation. The first failure shows its toast and stops.
        if (!NetUtil.isConnect()) {
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            To.s("请填写邮箱");
            return;
        }
        if (!StringUtil.isEmail(emailEdit.getText().toString())) {
            To.s("邮箱格式错误");
            return;
        }
        if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
            To.s("密码不能为空");
            return;
        }
        // The password is already known to be non-empty, so an equal confirmation is also
        // non-empty.
        if (!pwdEdit.getText().toString().equals(pwdConfirmEdit.getText().toString())) {
            To.s("两次输入密码不相等！");
            return;
        } else {
            showDialog("验证中");
        }
        // checkEmail runs from the click listener, so this Handler is bound to the UI thread and
        // handleMessage can touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                // A null result from a failed post ends here as a registration failure.
                if (TextUtils.isEmpty(result)) {
                    dimissDialog();
                    To.s("注册失败");
                    return;
                }
                String status = null;
                try {
                    // A missing "status" gives "" through optString, and unparseable JSON leaves
                    // null. The isEmpty test below catches both.
                    status = new JSONObject(result).optString("status", "");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (TextUtils.isEmpty(status)) {
                    dimissDialog();
                    To.s("注册失败");
                } else if (status.equals("y")) {
                    registerEmail();
                } else {
                    dimissDialog();
                    To.s("邮箱已注册");
                }
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String result = null;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("name", "email"));
                params.add(new BasicNameValuePair("param", emailEdit.getText().toString()));
                try {
                    // Exceptions leave result null, which the handler turns into the failure
                    // toast.
                    result = NormalHttpUtil.doPost(params, "http://app.example/index!checkUser.action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The URL, params and result are logged at error level whether or not the request
                // succeeded.
                Log.e(TAG, "[url]" + "http://app.example/index!checkUser.action");
                Log.e(TAG, "[params]" + params);
                Log.e(TAG, "[result]" + result);
                // what is 0 and the result string travels as obj; sendToTarget queues it on the
                // handler's UI thread.
                handler.obtainMessage(0, result).sendToTarget();
            }
        };
        new Thread(runnable).start();

    }

    /**
     * 注册邮箱
     */

    private void registerEmail() {
        if (!NetUtil.isConnect()) {
            return;
        }
        // registerEmail is called from the first handler's handleMessage, so this Handler is also
        // bound to the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    dimissDialog();
                    To.s("注册失败");
                    return;
                }
                String status = null;
                try {
                    status = new JSONObject(result).optString("status", "");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Comparing on the literal keeps a null status from a JSON error on the failure
                // branch.
                if ("success".equals(status)) {
                    setPressText("注册成功，将跳转至首页");
                    LTPreferencesAccount.set(emailEdit.getText().toString(),
                            pwdEdit.getText().toString(), true);
                    // The dialog is not dismissed on this path; only the text set by setPressText
                    // changes.
                    LTLoginService.start(getActivity());
                } else {
                    dimissDialog();
                    To.s("注册失败");

                }
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String result = null;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", emailEdit.getText().toString()));
                params.add(new BasicNameValuePair("pwd", pwdEdit.getText().toString()));
                try {
                    // Unlike the address check, this request, which carries the password, is
                    // posted over HTTPS.
                    result = NormalHttpUtil.doPost(params, "https://app.example/user!register.action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the URL and result are logged here, not the params with the password.
                Log.e(TAG, "[url]" + "https://app.example/user!register.action");
                Log.e(TAG, "[result]" + result);
                handler.obtainMessage(0, result).sendToTarget();
            }
        };
        new Thread(runnable).start();
    }
}
