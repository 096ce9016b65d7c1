/*
 * Loads and posts comments for one event id behind a pull-to-refresh list. doRequest takes a type
 * code: 1 reloads from page 1 and replaces the list, 2 appends the next page, and 3 publishes the
 * typed comment and then runs type 1. Pages are fetched as pageCount entries at pageIndex. Replies
 * flow through gerResponse into jsonData, which fills data, the list backing the adapter that
 * getmAdapter exposes.
 */
package cn.zenvaro.jaldenex.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.CommentActivity;
import cn.zenvaro.jaldenex.adapter.CommentAdapter;
import cn.zenvaro.jaldenex.entity.Comment;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.view.CommentView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.synelix.example.lormerel.utils.InputUtil;
import com.synelix.example.lormerel.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class CommentController implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private int pageCount = 10;
	/**
	 * This is the next page to ask for: it is reset to 1 on reload and raised by one after each
	 * non-empty page, so after a reload fills page 1 a pull-up asks for page 2.
	 */
	private int pageIndex = 1;

	private CommentView mView;
	private CommentActivity mActivity;

	private String id;

	private ArrayList<Comment> data;
	private CommentAdapter mAdapter;

	public CommentController(CommentActivity mActivity, CommentView mView,
			String id) {
		this.mActivity = mActivity;
		this.mView = mView;
		this.id = id;

		data = new ArrayList<Comment>();
		mAdapter = new CommentAdapter(mActivity, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_comment_bar_sent:
			doRequest(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		doRequest(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		doRequest(2);
	}

	private void doRequest(final int type) {
		// When offline, only the refresh spinner stops, and a publish is skipped too.
		if (!NetUtil.isConnect()) {
			mView.onRefreshComplete();
		} else {
			if (type == 1) {
				pageIndex = 1;
			}

			if (type == 1 || type == 2) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("pageCount", String.valueOf(pageCount));
				params.put("pageIndex", String.valueOf(pageIndex));
				params.put("eventId", id);

				String url = "http://api.example/comment!getComment.action";
				HT.post(url, params, gerResponse(type));
			} else if (type == 3) {
				publish(mActivity, id, mView.getContent4(), new Runnable() {
					@Override
					public void run() {
						doRequest(1);
					}
				});
			}
		}

	}

	/**
	 * Sends the input as a comment on event id. Empty input is rejected before the keyboard closes
	 * or anything is sent; a "success" reply empties the input, then onSent runs.
	 */
	public static void publish(Activity activity, String id, final EditText content4,
			final Runnable onSent) {
		String content = content4.getText().toString();
		if (TextUtils.isEmpty(content)) {
			To.s("输入内容不能为空!");
			return;
		}
		InputUtil.closeKeyboard(activity);

		Map<String, String> params = new HashMap<String, String>();
		params.put("eventId", id);
		params.put("content", content);

		String url = "http://api.example/comment!publishComment.action";
		HT.post(url, params, new HT.Response() {
			@Override
			public void onSuccess(String result) {
				// status stays null when the reply is not JSON, and "success".equals(null) is
				// false, so that case shows the failure message.
				String status = null;
				try {
					status = new JSONObject(result).optString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if ("success".equals(status)) {
					To.s("发表成功");
					content4.setText("");
					content4.clearFocus();
					onSent.run();
				} else {
					To.s("发表失败");
				}
			}
		});
	}

	private HT.Response gerResponse(final int type) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				// An empty reply or a parse failure stops the spinner and leaves data as it was.
				if (TextUtils.isEmpty(result)) {
					mView.onRefreshComplete();
				} else {
					try {
						jsonData(type, result);
					} catch (JSONException e) {
						e.printStackTrace();
						mView.onRefreshComplete();
					}
				}
			}
		};
	}

	private void jsonData(int type, String result) throws JSONException {
		if (type == 1 || type == 2) {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray list = jsonObject.optJSONArray("list");

			// This check runs before data.clear(), so a reload that returns no entries keeps the
			// old comments, and pageIndex is not advanced.
			if (list == null || list.length() == 0) {
				mView.onRefreshComplete();
				To.s("没有更多了");
				return;
			}

			if (type == 1) {
				data.clear();
			}

			for (int i = 0; i < list.length(); i++) {
				JSONObject item = (JSONObject) list.opt(i);
				data.add(Comment.conver(item));
			}

			// The index advances by one page whatever the page's length, so a short last page
			// still moves it on.
			pageIndex++;

			mView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
		}
	}

	public CommentAdapter getmAdapter() {
		return mAdapter;
	}

}
