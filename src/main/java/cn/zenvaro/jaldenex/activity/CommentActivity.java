/*
 * Shows the comment list for one project. show passes the project id and a page type in the
 * Intent, and onCreate reads them and sets isComment. It then connects a CommentView to a
 * CommentController that serves as the view's listener, its refresh listener and its adapter
 * source.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.controller.CommentController;
import cn.zenvaro.jaldenex.view.CommentView;

import com.synelix.example.lormerel.utils.StringUtil;

/**
 * 某一项目的评论列表
 *
 */
@SuppressLint("HandlerLeak")
public class CommentActivity extends BaseFragmentActivity {

    private static final String TAG = CommentActivity.class.getSimpleName();

    private CommentView mView;
    private CommentController mController;
    public static final String COMMENT = "comment";
    public static final String MESSAGE = "message";
    public boolean isComment = true; // 默认为评论页面

    public static final String PAGE = "page";
    public static final String ID = "id";

    private String id; // 项目Id
    private String page; // 判断是类别

    public static void show(Activity activity, String id, String type) {
        // Does nothing when the activity is null, the type is empty or StringUtil reports the id
        // as null, so onCreate can expect both extras to be present.
        if (activity == null || TextUtils.isEmpty(type) || StringUtil.isNull(id)) {
            return;
        }
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(PAGE, type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        id = intent.getStringExtra(ID);
        page = intent.getStringExtra(PAGE);
        // Only the exact value COMMENT counts as the comment page; any other type sets isComment
        // to false.
        if (page.equals(COMMENT)) {
            isComment = true;
        } else {
            isComment = false;
        }
        mView = (CommentView) findViewById(R.id.activity_comment_container);
        mView.initModule();
        // The view is initialised first, and the controller is built before the listener and
        // adapter calls below, since each of them takes the controller or its adapter.
        mController = new CommentController(this, mView, id);
        // 注册监听
        mView.setListener(mController);
        mView.setOnRefreshListener2(mController);
        mView.setAdapter(mController.getmAdapter());
    }

}
