/*
 * Password reset by email. forgetEmail checks the typed address locally and shows a progress
 * dialog. mRunnable then asks the server whether the address is known, and only a "y" status
 * starts nRunnable, which asks the server to send the reset mail. Both requests run on plain
 * background threads and post their JSON handling back to the UI thread through the host activity.
 * The dialog stays up between the two calls and is dismissed when either call reports failure or
 * when the mail is sent, after which the screen moves to LTLogin.
 */
package cn.zenvaro.jaldenex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.account.LTLogin;
import cn.zenvaro.jaldenex.fragment.base.LTFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.synelix.example.lormerel.utils.NetUtil;
import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.StringUtil;

@SuppressLint("HandlerLeak")
public class LTForgetEmail extends LTFragment {
    private static final String TAG = LTForgetEmail.class.getSimpleName();

    private EditText emailEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.lt_forget_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has returned the layout, so getView() is
        // non-null.
        initContentView(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page spans the time the fragment is
        // visible.
        MobclickAgent.onPageStart("LTForgetEmail");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LTForgetEmail");
    }

    private void initContentView(View view) {
        emailEdit = (EditText) view.findViewById(R.id.lt_forget_email_email);
        View button = view.findViewById(R.id.lt_forget_email_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetEmail();
            }
        });
    }

    public void forgetEmail() {
        // When offline the method returns without a toast or dialog.
        if (!NetUtil.isConnect()) {
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            To.s("邮箱不能为空！");
            return;
        } else if (!StringUtil.isEmail(emailEdit.getText().toString())) {
            To.s("邮箱格式错误！");
            return;
        } else {
            showDialog("验证中");
        }
        // Reached only after validation passes and the dialog is shown.
        new Thread(mRunnable).start();

    }

    // Checks the address on the server, then starts nRunnable if it is known
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email", emailEdit.getText().toString()));
            final String url = "http://app.example/index!checkEmail.action";
            String json = null;
            try {
                // Any exception leaves json null. The parse below then fails, and the default
                // network-error info is shown.
                json = NormalHttpUtil.doPost(params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalJson = json;
            // If the fragment was detached while the request ran, no UI work is done.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String status = null;
                    String info = "网络连接错误";
                    try {
                        JSONTokener jsonParser = new JSONTokener(finalJson);
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        // status is read before info. If "info" is missing, status keeps its
                        // parsed value while info keeps the default text.
                        status = jsonObject.getString("status");
                        info = jsonObject.getString("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only "y" moves on. The dialog stays visible while the second request runs.
                    if ("y".equals(status)) {
                        // Started as a new thread because this code is on the UI thread and
                        // network calls must not run there.
                        new Thread(nRunnable).start();
                    } else {
                        dimissDialog();
                        To.s(info);
                    }
                }
            });
        }
    };

    // Asks the server to send the reset mail, then returns to the login screen
    private final Runnable nRunnable = new Runnable() {
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email", emailEdit.getText().toString()));
            final String url = "http://app.example/safety!sendEmail.action";
            String json = null;
            try {
                json = NormalHttpUtil.doPost(params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalJson = json;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String status = null;
                    String info = "网络连接错误";
                    try {
                        JSONTokener jsonParser = new JSONTokener(finalJson);
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        status = jsonObject.getString("status");
                        info=jsonObject.getString("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This endpoint reports success with "success", not the "y" used by the
                    // address check.
                    if ("success".equals(status)) {
                        dimissDialog();
                        To.s("已发送验证邮件，请查收");
                        To.s("稍后跳转");
                        // The Handler is created on the UI thread, so the delayed jump also runs
                        // there, 1800 ms later, giving the toasts time to show.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The user may have left during the delay, so the activity is
                                // checked again.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LTLogin.class);
                                getActivity().startActivity(intent);
                                // Finishing the host activity keeps Back from returning to this
                                // screen.
                                getActivity().finish();
                            }
                        }, 1800);
                    } else {
                        dimissDialog();
                        To.s(info);
                    }
                }
            });
        }
    };
}
