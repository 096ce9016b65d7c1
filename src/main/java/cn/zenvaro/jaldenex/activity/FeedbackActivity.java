/*
 * Collects free-text feedback and posts it to a server. A live counter shows the trimmed length
 * against a 220-character limit, and the text is cut back when it goes over. The action bar button
 * and the keyboard's send action both call doRequest(1). That call checks connectivity and empty
 * input, posts the text and routes the reply through gerResponse to jsonData. jsonData shows a
 * thank-you toast when the reply's status is success.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.net.HT;

import com.synelix.example.lormerel.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class FeedbackActivity extends BaseFragmentActivity {
    /**
     * @fields TAG This's debugging label that shows log.
     */
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private TextView count4;
    private EditText content4;

    /**
     * The single limit used by the counter text, both toasts and the truncation in
     * afterTextChanged.
     */
    private final int maxWords = 220;

    private ImageView submitAB;

    public static void show(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initActionBar();
        initContentView();
    }

    private void initActionBar() {
        TextView title = (TextView) findViewById(R.id.view_actionbar_tittle);
        title.setText("意见反馈");

        submitAB = (ImageView) findViewById(R.id.view_actionbar_submit);
        submitAB.setVisibility(View.VISIBLE);
        submitAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After requesting, the tapped button is disabled for 3000 ms so quick repeat taps
                // cannot post the same feedback again. It is disabled even when doRequest sends
                // nothing.
                doRequest(1);
                v.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 3000);
            }
        });
    }

    private void initContentView() {
        count4 = (TextView) findViewById(R.id.activity_feedback_count);
        count4.setText("0/" + maxWords);
        content4 = (EditText) findViewById(R.id.activity_feedback_edit);
        // setEms only sets the field's width in ems. The length limit is enforced by the watcher
        // below.
        content4.setEms(maxWords);
        content4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e(TAG, "[OnKey]" + event.getKeyCode() + event.getAction());
                EditText editText = (EditText) v;
                String value = editText.getText().toString().trim();
                count4.setText(value.length() + "/" + maxWords);
                if (value.length() == maxWords) {
                    To.s("最多只能输入" + maxWords + "个字");
                }
                return false;
            }
        });
        content4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action submits like the action bar button but without the
                // 3-second disable. Returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Log.e(TAG, "[SEND]");
                    doRequest(1);
                }
                return false;
            }
        });
        content4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "[onTextChanged]");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "[afterTextChanged]");
                String value = s.toString().trim();
                int length = value.length();
                count4.setText(length + "/" + maxWords);
                if (length >= maxWords) {
                    To.s("最多只能输入" + maxWords + "个字");
                    // Truncate only when over the limit, so setText does not re-trigger this watcher endlessly
                    if (length > maxWords) {
                        StringBuffer stringBuffer = new StringBuffer(value);
                        // The cut keeps the trimmed text, so surrounding whitespace is removed
                        // along with the excess.
                        content4.setText(stringBuffer.substring(0, maxWords));
                    }
                }
            }
        });
    }


    /**
     * Silently does nothing when NetUtil.isConnect() is false. Empty or whitespace-only text only
     * triggers a toast. Only type 1 posts, sending the trimmed text in the "content" field.
     */
    private void doRequest(final int type) {
        if (NetUtil.isConnect()) {
            String content = content4.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                To.s("还没填写要反馈的内容！");
            } else if (type == 1) {
                Map<String, String> map = new HashMap<>();
                String url = "http://app.example/opinion!saveOpinion.action";
                map.put("content", content);
                HT.post(url, map, gerResponse(type));
            }
        }
    }

    /**
     * Each callback keeps the request type so jsonData knows how to read the reply. Empty replies
     * are ignored, and JSON errors are only printed.
     */
    private HT.Response gerResponse(final int type) {
        return new HT.Response() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonData(type, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * optString returns an empty string for a missing "status", so the comparisons never see null.
     * Only "success" shows the thank-you toast.
     */
    private void jsonData(int type, String result) throws JSONException {
        JSONObject object;
        String value;
        if (type == 1) {
            object = new JSONObject(result);
            value = object.optString("status");
            if (value.equals("success")) {
                To.s("感谢您的宝贵意见！");
            } else if (value.equals("failed")) {

            }
        }
    }

}
