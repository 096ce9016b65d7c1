/*
 * Phone form used either to register or to reset a password, chosen by the isRegister argument.
 * The submit button checks the fields locally, then posts the number and code to the verification
 * URL; only a "y" status leads on to submit, which posts the number and password to the register
 * or reset URL. Each request runs on a new thread and passes its raw response string to a Handler
 * made on the calling thread, where json() parses it. The progress dialog opened for verification
 * stays up through submit and is dismissed only on a failure.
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
import cn.zenvaro.jaldenex.activity.account.ForgetActivity;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.service.LoginService;
import cn.zenvaro.jaldenex.sp.SPAccount;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

/**
 * 手机注册（参数 isRegister 为 true）或手机找回密码
 */
@SuppressLint("HandlerLeak")
public class RegisterPhoneFragment extends BaseFragment {

    private final static String TAG = RegisterPhoneFragment.class.getSimpleName();
    /**
     * Read once in onActivityCreated; it picks both the endpoint and the messages used in submit.
     */
    private boolean isRegister;
    private EditText mobileNumber4;
    private EditText code4;
    private EditText pwd4;
    /**
     * Second password field, compared with pwd4 before any request is sent.
     */
    private EditText pwd8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registerphone, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No arguments, or no isRegister key, means password reset.
        isRegister = getArguments() != null && getArguments().getBoolean("isRegister", false);
        initContentView(getView());
    }

    private void initContentView(View view) {
        mobileNumber4 = (EditText) view.findViewById(R.id.fragment_registerphone_mobileNumber);
        code4 = (EditText) view.findViewById(R.id.fragment_registerphone_code);
        pwd4 = (EditText) view.findViewById(R.id.fragment_registerphone_pwd);
        pwd8 = (EditText) view.findViewById(R.id.fragment_registerphone_pwd2);

        view.findViewById(R.id.fragment_registerphone_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkMobileNumber();
            }
        });
        view.findViewById(R.id.fragment_registerphone_getcode).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendCode();
            }
        });
    }

    /**
     * Posts only the mobile number to the same checkMobileNumber URL that verification uses,
     * without a code. It toasts the server's info text, or "发送失败" when there is none.
     */
    private void sendCode() {
        if (!StringUtil.isMobileNumber(mobileNumber4.getText().toString())) {
            To.s("手机号格式错误");
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNumber", mobileNumber4.getText().toString()));
        post(params, UrlUtil.checkMobileNumber, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                To.s(json((String) msg.obj).optString("info", "发送失败"));
            }
        });
    }

    private void checkMobileNumber() {
        // Without a connection the click does nothing here.
        if (!NetUtil.isConnect()) {
            return;
        }
        // Checks run in order and only the first failure is shown. For example, a valid number
        // with an empty code shows "请填写验证码" even if the passwords also differ.
        if (!StringUtil.isMobileNumber(mobileNumber4.getText().toString())) {
            To.s("手机号格式错误");
        } else if (TextUtils.isEmpty(code4.getText().toString())) {
            To.s("请填写验证码");
        } else if (TextUtils.isEmpty(pwd4.getText().toString())) {
            To.s("密码不能为空");
        } else if (!pwd4.getText().toString().equals(pwd8.getText().toString())) {
            To.s("两次输入密码不相等！");
        } else {
            showDialog("验证中");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobileNumber", mobileNumber4.getText().toString()));
            params.add(new BasicNameValuePair("code", code4.getText().toString()));
            post(params, UrlUtil.checkMobileNumber, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    JSONObject obj = json((String) msg.obj);
                    // Verification succeeds on status "y", while submit looks for "success". A
                    // null or unparsable response reaches the else branch and shows the default
                    // message.
                    if ("y".equals(obj.optString("status"))) {
                        submit();
                    } else {
                        dimissDialog();
                        To.s(obj.optString("info", "验证码错误"));
                    }
                }
            });
        }
    }

    private void submit() {
        final String mobileNumber = mobileNumber4.getText().toString();
        final String pwd = pwd4.getText().toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNumber", mobileNumber));
        params.add(new BasicNameValuePair("pwd", pwd));
        // isRegister selects both the endpoint and the failure text.
        post(params, isRegister ? UrlUtil.register : UrlUtil.resetPwd3, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!"success".equals(json((String) msg.obj).optString("status"))) {
                    dimissDialog();
                    To.s(isRegister ? "注册失败" : "修改失败");
                } else if (isRegister) {
                    setPressText("注册成功，将跳转至首页");
                    // Saves the number and password with the flag true, then starts LoginService.
                    // The dialog is not dismissed on this path.
                    SPAccount.set(mobileNumber, pwd, true);
                    LoginService.start(getActivity());
                } else {
                    setPressText("密码已修改，请登录");
                    // Notifies ForgetActivity through its sendReceiver helper, passing false.
                    ForgetActivity.sendReceiver(getActivity(), false);
                }
            }
        });
    }

    /**
     * Never throws: a null or malformed result becomes an empty object, so each optString in the
     * callbacks falls back to its default.
     */
    private JSONObject json(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Callers create the Handler on the UI thread, so handleMessage runs there even though the
     * request itself runs on this worker thread.
     */
    private void post(final List<NameValuePair> params, final String url, final Handler mHandler) {
        new Thread(new Runnable() {
            public void run() {
                String result = null;
                try {
                    // Any failure leaves result null, and that null is still delivered.
                    result = new NormalHttpMethod().post(params, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "[url]" + url);
                // Only the first parameter is logged, which is the mobile number in every caller
                // here.
                Log.e(TAG, "[params]" + params.get(0));
                Log.e(TAG, "[result]" + result);
                // Sending even a null result makes sure the callback runs and can dismiss the
                // dialog.
                mHandler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }
}
