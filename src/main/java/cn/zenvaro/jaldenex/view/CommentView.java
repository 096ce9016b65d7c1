/*
 * A LinearLayout that makes up the comment screen: an action-bar title, a text box with a send
 * button, and a pull-to-refresh list. The hosting CommentActivity's isComment flag picks the
 * title, hint and button texts. initModule() must run first, because setListener,
 * setOnRefreshListener2, setAdapter and getContent4 use the views it looks up.
 */
package cn.zenvaro.jaldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.CommentActivity;
import cn.zenvaro.jaldenex.adapter.CommentAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommentView extends LinearLayout {
	/** pull to refresh listview */
	private PullToRefreshListView mListView;

	private CommentActivity mActivity;
	/** 评论内容栏编辑框 */
	private EditText content4;
	/** 发送按钮 */
	private TextView submit;

	/**
	 * Each constructor casts the context, so the view must be created inside a CommentActivity;
	 * any other context throws ClassCastException.
	 */
	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (CommentActivity) context;
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (CommentActivity) context;
	}

	public CommentView(Context context) {
		super(context);
		mActivity = (CommentActivity) context;
	}

	/**
	 * Must run after the child views exist, since it finds them by id; calling it earlier leaves
	 * the fields null.
	 */
	public void initModule() {
		TextView tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
		if (mActivity.isComment) {
			tittleAB.setText("");
		}
		else
			tittleAB.setText("");
		content4 = (EditText) findViewById(R.id.view_comment_bar_content);
		submit = (TextView) findViewById(R.id.view_comment_bar_sent);
		if (mActivity.isComment) {
			content4.setHint("");
			submit.setText("");
		} else {
			content4.setHint("");
			submit.setText("");
		}

		mListView = (PullToRefreshListView) findViewById(R.id.view_pulltorefresh);
		// BOTH allows pulling from the top and from the bottom, so the refresh listener hears both
		// directions.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(View.OnClickListener listener) {
		submit.setOnClickListener(listener);
	}

	/**
	 * 设置下拉刷新监听器
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener2(PullToRefreshBase.OnRefreshListener2 listener) {
		mListView.setOnRefreshListener(listener);
	}

	public void setAdapter(CommentAdapter mAdapter) {
		mListView.setAdapter(mAdapter);
	}

	public void onRefreshComplete() {
		// Posted to the UI thread so that callers on a background thread can end the refresh.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		});
	}
	
	public EditText getContent4() {
		return content4;
	}

}
