/*
 * Runs a password-recovery request for an email address in two steps, each posting on a new worker
 * thread and parsing the reply on the UI thread. After local checks, mRunnable asks the server
 * whether the address is known; a "y" status starts nRunnable, which asks the server to send the
 * mail. A "success" status then opens LoginActivity after 1800 ms and finishes the current
 * activity. The progress dialog stays open from the first request until either step ends with a
 * message.
 */
package cn.zenvaro.jaldenex.fragment.account;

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
import cn.zenvaro.jaldenex.activity.account.LoginActivity;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

import zovl.zhongguanhua.customtoast.To;

@SuppressLint("HandlerLeak")
public class ForgetEmailFragment extends BaseFragment {

    private final static String TAG = ForgetEmailFragment.class.getSimpleName();

    private EditText email4;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_email, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContentView(getView());
    }

    private void initContentView(View view) {
        email4 = (EditText) view.findViewById(R.id.fragment_forget_email_email);
        view.findViewById(R.id.fragment_forget_email_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetEmail();
            }
        });
    }

    /**
     * Offline it returns with no message. Blank input is rejected after trimming, and only then is
     * the format checked.
     */
    public void forgetEmail() {
        if (!NetUtil.isConnect()) {
            return;
        }
        if (TextUtils.isEmpty(email4.getText().toString().trim())) {
            To.s("邮箱不能为空！");
        } else if (!StringUtil.isEmail(email4.getText().toString())) {
            To.s("邮箱格式错误！");
        } else {
            showDialog("验证中");
            new Thread(mRunnable).start();
        }
    }

    /**
     * First step: if the post throws, result stays null, parsing fails below, and the user sees
     * the default network error text.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<>();
            // The field is read at send time on the worker thread, so the address sent is the text
            // as it is then, untrimmed.
            params.add(new BasicNameValuePair("email", email4.getText().toString()));
            String result = null;
            try {
                result = new NormalHttpMethod().post(params, "http://app.example/index!checkUser.action");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String json = result;
            // If the fragment has lost its activity while the request ran, the reply is dropped
            // and nothing is shown.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Defaults apply when parsing fails: a null status means failure and info
                    // keeps the network error text; a reply with a status but no info keeps the
                    // default message.
                    String status = null, info = "网络连接错误";
                    JSONTokener jsonParser = null;
                    JSONObject jsonObject = null;
                    try {
                        jsonParser = new JSONTokener(json);
                        jsonObject = (JSONObject) jsonParser.nextValue();
                        status = jsonObject.getString("status");
                        info = jsonObject.getString("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("y".equals(status)) {
                        // The dialog is not dismissed here, so it stays up during the second
                        // request.
                        new Thread(nRunnable).start();
                    } else {
                        dimissDialog();
                        To.s(info);
                    }
                }
            });
        }
    };

    /**
     * Second step, same pattern as mRunnable but expecting "success" instead of "y".
     */
    private final Runnable nRunnable = new Runnable() {
        @Override
        public void run() {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("email", email4.getText().toString()));
            String result = null;
            try {
                result = new NormalHttpMethod().post(params, "http://app.example/safety!sendEmail.action");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String json = result;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String status = null, info = "网络连接错误";
                    JSONTokener jsonParser = null;
                    JSONObject jsonObject = null;
                    try {
                        jsonParser = new JSONTokener(json);
                        jsonObject = (JSONObject) jsonParser.nextValue();
                        status = jsonObject.getString("status");
                        info = jsonObject.getString("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("success".equals(status)) {
                        dimissDialog();
                        To.s("已发送验证邮件，请查收");
                        To.s("稍后跳转");
                        // Created inside the UI-thread runnable, so the delayed navigation runs on
                        // the main thread; the activity is checked again because it may be gone
                        // after 1800 ms.
                        new Handler().postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Finishing after starting LoginActivity removes this screen from
                                // the back stack.
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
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
