/*
 * Login screen that fills in the stored email and password and signs in automatically when both
 * are present and the network is up. Automatic and manual login both show a dialog and submit
 * mRunnable to a worker thread. mRunnable posts the credentials and passes the raw response to
 * mHandler, which is created with the activity and therefore runs on the UI thread. mHandler
 * closes the dialog and reads the JSON "status". On "success" it hands the response to
 * MainActivity, saves the credentials, and opens the main screen after 500 ms; any other status
 * shows an error toast. onResume closes any open LTRegister and LTForget activities through
 * AppManager.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.LTActivity;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.preferences.LTPreferencesAccount;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.synelix.example.lormerel.utils.NetUtil;
import android.util.Log;
import com.synelix.example.lormerel.utils.ThreadUtil;
import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.StringUtil;
import com.synelix.example.lormerel.utils.InputUtil;

public class LTLogin extends LTActivity {

	private static final String TAG = LTLogin.class.getSimpleName();
	
	private EditText email4;
	private EditText pwd4;
	
	public static void show(Context context) {
		Intent intent = new Intent(context, LTLogin.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lt_login);
		initContentView();
		// autoLogin has to run after initContentView because it reads the fields that
		// initContentView fills from preferences.
		autoLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to login closes the register and recover-password screens, so they do not stay
		// on the back stack.
		AppManager.getInstance().finishActivity(LTRegister.class);
		AppManager.getInstance().finishActivity(LTForget.class);
	}

	private void initContentView() {
		/**显示键盘*/
		email4 = (EditText) findViewById(R.id.lt_login_email);
		InputUtil.showKeyboard(email4);
		pwd4 = (EditText) findViewById(R.id.lt_login_pwd);
		// Prefilled values come from the stored account, and the autoLogin call in onCreate
		// depends on them.
		email4.setText(LTPreferencesAccount.getEmail());
		pwd4.setText(LTPreferencesAccount.getPwd());
		findViewById(R.id.lt_login_submit).setOnClickListener(onClickListener);
		findViewById(R.id.lt_login_forget).setOnClickListener(onClickListener);
		findViewById(R.id.lt_login_register).setOnClickListener(onClickListener);
	}

	/** 自动登录 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void autoLogin() {
		// Automatic login needs connectivity and both fields non-empty. If any condition fails, it
		// does nothing and shows no message, leaving manual login.
		if (NetUtil.isConnect() && !TextUtils.isEmpty(email4.getText().toString()) 
				&& !TextUtils.isEmpty(pwd4.getText().toString())) {
			showDialog("验证中");
			ThreadUtil.submit(mRunnable);
		}
	}
	
	/** 手动登陆 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void myLogin(){
		/** 网络异常 */
		if (!NetUtil.isConnect()) {
			// The checks run in order: network, email, password. The first failure shows a toast
			// and returns, so later checks are skipped.
			To.s("网络连接错误");
			return;
		}
		/** 用户名为空 */
		if (TextUtils.isEmpty(email4.getText().toString())) {
			To.s("邮箱不能为空");
			YoYo.with(Techniques.Shake).duration(500).playOn(email4);
			return;
		}
		/** 密码为空 */
		if (TextUtils.isEmpty(pwd4.getText().toString())) {
			YoYo.with(Techniques.Shake).duration(500).playOn(pwd4);
			To.s("密码不能为空");
			return;
		}
		// From here on the path is the same as automatic login.
		InputUtil.closeKeyboard(this);
		showDialog("验证中");
		ThreadUtil.submit(mRunnable);
	}
	
	private final Runnable mRunnable = new Runnable() {
		public void run() {
			String result = null;
			String email = email4.getText().toString();
			String pwd = pwd4.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The login name goes out as "mobileNumber" when StringUtil.isMobileNumber accepts it,
			// otherwise as "email". "pwd" is always added.
			if (StringUtil.isMobileNumber(email4.getText().toString())) {
				params.add(new BasicNameValuePair("mobileNumber", email));
			} else {
				params.add(new BasicNameValuePair("email", email));
			}
			params.add(new BasicNameValuePair("pwd", pwd));
			try {
				String url = "https://jaldenex.example/index!login.action";
				// If the request throws, result stays null. The message is still sent, so the
				// dialog closes, but no toast appears.
				result = NormalHttpUtil.doPost(params,url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e(TAG, "[url]"+"https://jaldenex.example/index!login.action");
			Log.e(TAG, "[result]" + result);
			// The handler ignores what (0) and only reads the result string from obj.
			mHandler.obtainMessage(0, result).sendToTarget();
		}
	};
	
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dimissDialog();
			String result = (String) msg.obj;
			// A null or empty result only closes the dialog.
			if (!TextUtils.isEmpty(result)) {
				String status = null;
				try {
					JSONObject resultJson = new JSONObject(result);
					// optString gives "" when "status" is missing, and a parse failure leaves
					// status null. Either way the error toast is shown.
					status = resultJson.optString("status");
				} catch (JSONException ex) {
					ex.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("success".equals(status)) {
					To.l("登录成功，稍后跳转！");
					MainActivity.jsonData(result);
					// The current field values are saved with the flag true, so the next launch
					// fills them in and attempts automatic login.
					LTPreferencesAccount.set(email4.getText().toString(), pwd4.getText().toString(), true);
					// MainActivity opens 500 ms later on the inherited handler, and then this
					// activity finishes.
					handler.postDelayed(new Runnable() { // 页面中转
								public void run() {
									MainActivity.show(LTLogin.this);
									LTLogin.this.finish();
								}
					}, 500);
				} else {
					To.s("帐号或者密码不正确，请重新输入！");
				}
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.lt_login_submit:
				myLogin();
				break;
			case R.id.lt_login_forget:
				LTForget.show(LTLogin.this);
				break;
			case R.id.lt_login_register:
				LTRegister.show(LTLogin.this);
				break;
			default:
				break;
			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press (repeat count 0) the activity finishes. The event is still
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// This method only receives touches that no view consumed. On ACTION_DOWN it hides the
		// keyboard of the focused view if that view has a window token.
		if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null){
			if(getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
        return super.onTouchEvent(event);
    }
}
