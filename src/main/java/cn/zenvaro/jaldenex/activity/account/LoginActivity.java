/*
 * Login form that pre-fills the saved email and password, checks the input, and sends the
 * credentials to a login endpoint. myLogin checks connectivity and empty fields, then shows a
 * progress dialog and hands mRunnable to ThreadUtil.submit. mRunnable posts the response string,
 * or null when the request throws, to mHandler. mHandler dismisses the dialog and parses the JSON
 * status. On "success" it passes the response to MainActivity, stores the credentials, and opens
 * the main screen after 500 ms. onResume closes the register and recovery screens whenever login
 * returns to the front.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.sp.SPAccount;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.synelix.example.lormerel.utils.InputUtil;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;
import com.synelix.example.lormerel.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class LoginActivity extends BaseFragmentActivity {
    private final static String TAG = LoginActivity.class.getSimpleName();
    private EditText user4,pwd4;
    public static void show(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initActionBar();
        initContentView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, including when those screens start login again, so no
        // register or recovery screen stays beneath it.
        AppManager.getInstance().finishActivity(RegisterActivity.class);
        AppManager.getInstance().finishActivity(ForgetActivity.class);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back 键关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view == null || view.getWindowToken() == null) {
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    private void initActionBar(){
        TextView textView = (TextView) findViewById(R.id.view_actionbar_tittle);
        textView.setText("登陆");
    }
    private void initContentView(){
        user4 = (EditText) findViewById(R.id.activity_login_user);
        InputUtil.showKeyboard(user4);
        pwd4 = (EditText) findViewById(R.id.activity_login_pwd);
        // The fields start with the last saved email and password, which are written back only
        // after a successful login in mHandler.
        user4.setText(SPAccount.getEmail());
        pwd4.setText(SPAccount.getPwd());
        findViewById(R.id.activity_login_submit).setOnClickListener(onClickListener);
        findViewById(R.id.activity_login_forget).setOnClickListener(onClickListener);
        findViewById(R.id.activity_login_register).setOnClickListener(onClickListener);
        TextView textView4 = (TextView) findViewById(R.id.activity_login_forget);
        textView4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        textView4 = (TextView) findViewById(R.id.activity_login_register);
        textView4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void autoLogin(){
        boolean connected = NetUtil.isConnect();
        boolean hasUser = !TextUtils.isEmpty(user4.getText().toString());
        boolean hasPwd = !TextUtils.isEmpty(pwd4.getText().toString());
        if (connected && hasUser && hasPwd){
            showDialog("验证中");
            ThreadUtil.submit(mRunnable);
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void myLogin(){
        if (!NetUtil.isConnect()){
            To.s("网络连接错误");
        }else if(TextUtils.isEmpty(user4.getText().toString())){
            To.s("邮箱不能为空");
            YoYo.with(Techniques.Shake)
                    .duration(500)
                    .playOn(user4);
        }else if (TextUtils.isEmpty(pwd4.getText().toString())){
            YoYo.with(Techniques.Shake)
                    .duration(500)
                    .playOn(pwd4);
            To.s("密码不能为空");
        }else{
            InputUtil.closeKeyboard(this);
            showDialog("验证中");
            ThreadUtil.submit(mRunnable);
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.activity_login_submit:
                    myLogin();
                    break;
                case R.id.activity_login_forget:
                    ForgetActivity.show(LoginActivity.this);
                    break;
                case R.id.activity_login_register:
                    RegisterActivity.show(LoginActivity.this);
                    break;
                default:
            }
        }
    };
    /**
     * The user text decides the parameter name: a mobile number is sent as mobileNumber and
     * anything else as email, each together with pwd. Any exception leaves result null, but a
     * message is still posted, so handleMessage runs and dismisses the dialog.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String result = null;
            String email = LoginActivity.this.user4.getText().toString();
            String pwd = LoginActivity.this.pwd4.getText().toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (StringUtil.isMobileNumber(LoginActivity.this.user4.getText().toString())){
                params.add(new BasicNameValuePair("mobileNumber",email));
            }else {
                params.add(new BasicNameValuePair("email",email));
            }
            params.add(new BasicNameValuePair("pwd",pwd));
            try {
                result = new NormalHttpMethod().login(params,"https://api.example/index!login.action");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.obtainMessage(0,result).sendToTarget();
        }
    };
	/**
	 * Created in a field initializer with no Looper argument, so it is bound to the thread that
	 * constructs the activity, and handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler()
	{
        @Override  
        public void handleMessage(Message msg)
        {  
        	// 取消ProgressDialog
            dimissDialog();
        	// A null or empty result closes the dialog and shows nothing else. A body that is not
        	// JSON leaves status null. For example, {"status":"success"} takes the success branch,
        	// while {"status":"fail"} or an unparseable body shows the wrong-credentials message.
        	String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result))
			{
				String status = null;
				try {
					JSONObject json = new JSONObject(result);
					status = json.optString("status");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
                if ("success".equals(status)){//密码验证通过；
                    To.l("登录成功，稍后跳转！");
                    MainActivity.jsonData(result);
                    // 保持登录状态；
                    SPAccount.set(user4.getText().toString(),pwd4.getText().toString(),true);
                    // The main screen opens 500 ms after the success toast, and finishing login
                    // removes it from the back stack.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.show(LoginActivity.this);
                            LoginActivity.this.finish();
                        }
                    },500);

                }else{//密码不正确；
                    To.s("帐号或者密码不正确，请重新输入！");
                }
			}
			
        };  
    };
}
