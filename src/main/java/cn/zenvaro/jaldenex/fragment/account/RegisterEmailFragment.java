/*
 * Registers an account with an email and a password typed twice. checkEmail validates the fields,
 * shows a dialog and posts the address to a user-check endpoint on a worker thread; its Handler,
 * built on the UI thread, reads the status: "y" calls registerEmail, any other value reports the
 * address as taken, and no reply or no status reports failure. registerEmail posts the email and
 * password the same way; on "success" it keeps the dialog with new text, stores the credentials
 * through SPAccount and starts LoginService with the current activity.
 */
package cn.zenvaro.jaldenex.fragment.account;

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
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.service.LoginService;
import cn.zenvaro.jaldenex.sp.SPAccount;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

/**
 * 注册界面
 *
 */
@SuppressLint("HandlerLeak")
public class RegisterEmailFragment extends BaseFragment {

    private final static String TAG = RegisterEmailFragment.class.getSimpleName();
    /**
     * Input fields for the email, the password and its confirmation, bound in initContentView.
     */
    private EditText email4;
    private EditText pwd4;
    private EditText pwd8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContentView(getView());
    }

    private void initContentView(View view) {
        email4 = (EditText) view.findViewById(R.id.fragment_register_email_email);
        pwd4 = (EditText) view.findViewById(R.id.fragment_register_email_pwd);
        pwd8 = (EditText) view.findViewById(R.id.fragment_register_email_pwd2);

        view.findViewById(R.id.fragment_register_email_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkEmail();
            }
        });
    }



    /**
     * Checks run in order, and the first failure shows one toast and stops; offline the method
     * returns with no message. The password has only a non-empty rule, and the confirmation must
     * match it exactly, including spaces.
     */
    private void checkEmail() {
        if (!NetUtil.isConnect()) {
            return;
        }
        if (TextUtils.isEmpty(email4.getText().toString())) {
            To.s("请填写邮箱");
        } else if (!StringUtil.isEmail(email4.getText().toString())) {
            To.s("邮箱格式错误");
        } else if (TextUtils.isEmpty(pwd4.getText().toString())) {
            To.s("密码不能为空");
        } else if (!pwd4.getText().toString().equals(pwd8.getText().toString())) {
            To.s("两次输入密码不相等！");
        } else {
            showDialog("验证中");
            // Constructed here on the main thread, so handleMessage runs there and can touch views
            // after the worker thread posts its result.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        String status = null;
                        try {
                            // optString yields "" when status is missing, and a parse error leaves
                            // null; both reach the failure branch below.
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
                    } else {
                        dimissDialog();
                        To.s("注册失败");
                    }
                }
            };
            Runnable runnable = new Runnable() {
                public void run() {
                    String result = null;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // This check sends the field name and the value as separate "name" and "param"
                    // entries.
                    params.add(new BasicNameValuePair("name", "email"));
                    params.add(new BasicNameValuePair("param", email4.getText().toString()));
                    try {
                        result = new NormalHttpMethod().post(params, "http://app.example/index!checkUser.action");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The URL, all parameters and the raw response are logged at error level.
                    Log.e(TAG, "[url]http://app.example/index!checkUser.action");
                    Log.e(TAG, "[params]" + params);
                    Log.e(TAG, "[result]" + result);
                    // A null result is posted too and ends in the failure branch.
                    handler.obtainMessage(0, result).sendToTarget();
                }
            };
            new Thread(runnable).start();
        }
    }

    private void registerEmail() {
        if (!NetUtil.isConnect()) {
            return;
        }
        // Built on the main thread, because registerEmail is called from the first Handler's
        // handleMessage.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    String status = null;
                    try {
                        status = new JSONObject(result).optString("status", "");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // On success the dialog is not dismissed; its text changes through
                    // setPressText, the typed email and password are saved along with true, and
                    // LoginService is started.
                    if ("success".equals(status)) {
                        setPressText("注册成功，将跳转至首页");
                        SPAccount.set(email4.getText().toString(), pwd4.getText().toString(), true);
                        LoginService.start(getActivity());
                    } else {
                        dimissDialog();
                        To.s("注册失败");
                    }
                } else {
                    dimissDialog();
                    To.s("注册失败");
                }
            }
        };
        Runnable runnable = new Runnable() {
            public void run() {
                String result = null;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", email4.getText().toString()));
                params.add(new BasicNameValuePair("pwd", pwd4.getText().toString()));
                try {
                    result = new NormalHttpMethod().post(params, "https://app.example/user!register.action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "[url]https://app.example/user!register.action");
                // the password is left out of the log
                Log.e(TAG, "[params]" + params.get(0));
                Log.e(TAG, "[result]" + result);
                // The result goes back to the main thread, where a null or empty string is
                // reported as failure.
                handler.obtainMessage(0, result).sendToTarget();
            }
        };
        new Thread(runnable).start();
    }

}
