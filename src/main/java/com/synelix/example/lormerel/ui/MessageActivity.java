/*
 * Shows stored messages in a list, either system notices or friend requests, and lets the user
 * open each one in a dialog. onCreate reads the mode from the launch intent, then initActionBar
 * sets the title and initContentView loads the list into a MessagesAdapter from ECSPMessages.
 * Tapping a row may open a NoDialog, whose accept and decline buttons call dealMessage.
 * dealMessage posts the choice on a ThreadUtil worker, then switches to the UI thread to show a
 * toast and record the new state with ECSPMessages.changeState. The static getMessages helper
 * fetches messages over HTTP on its own executor and blocks its caller until they arrive.
 */
package com.synelix.example.lormerel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelix.example.R;
import com.synelix.example.lormerel.entity.ECMessages;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.lormerel.sp.ECSPMessages;
import com.synelix.example.lormerel.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

@SuppressLint({ "NewApi", "InflateParams" })
public class MessageActivity extends Activity {

	// Intent extra key read in onCreate; its int value picks which kind of message the screen
	// shows.
	public static final String CODE = "MESSAGE";
	// Only NEW_FRIENDS switches to friend requests; any other value, including SYS_MESSAGE or a
	// missing extra (default 0), shows system notices.
	public static final int NEW_FRIENDS = 11;
	public static final int SYS_MESSAGE = 22;

	/**
	 * 是否是系统通知
	 */
	boolean isSysMessages = true;

	private MessagesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ytx_msg);

		// The mode has to be set before initActionBar and initContentView run, because both branch
		// on isSysMessages.
		if (getIntent().getIntExtra(CODE, 0) == NEW_FRIENDS) { // 新朋友
			isSysMessages = false;
		} else { // 系统通知
			isSysMessages = true;
		}

		initActionBar();
		initContentView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initActionBar() {
		findViewById(R.id.ytx_actionbar_goback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView tittle = (TextView) findViewById(R.id.ytx_actionbar_tittle);
		if (isSysMessages) {
			tittle.setText("系统通知");
		} else {
			tittle.setText("新朋友");
		}
	}

	private void initContentView() {
		ListView mListView = (ListView) findViewById(R.id.ytx_msg_list);
		adapter = new MessagesAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter's current list, the same list that drew the tapped
				// row.
				ArrayList<ECMessages> data = adapter.getdata();
				ECMessages msg = data.get(position);
				String messageType = msg.getMessageType();
				msg.getState();
				String msgId = msg.getId();
				// A system notice is marked "read" in storage as soon as its dialog is shown; the
				// adapter's list is not reloaded here.
				if (messageType.equals("system")) { // 系统通知
					new NoDialog(MessageActivity.this, msg, "system").show();
					try {
						ECSPMessages.changeState(msgId, "read");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (messageType.equals("friend")) { // 添加好友
					if (msg.getState().equals("unread")) {
						new NoDialog(MessageActivity.this, msg, "friend")
								.show();
					} else if (msg.getState().equals("agree")) {
						To.s("已处理");
					} else if (msg.getState().equals("disagree")) {
						To.s("已处理");
					} else if (msg.getState().equals("dealed")) {
						new NoDialog(MessageActivity.this, msg, "friend")
								.show();
					}
				}
			}
		});
		// Returning true consumes the long press, so no item click follows it.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<ECMessages> data = adapter.getdata();
				ECMessages msg = data.get(position);
				msg.getId();
				return true;
			}
		});
		// If loading throws, msgs stays null; setData accepts null, and the adapter then reports
		// zero rows.
		ArrayList<ECMessages> msgs = null;
		try {
			if (isSysMessages) {
				msgs = ECSPMessages.getSysMessages();
			} else {
				msgs = ECSPMessages.getNewFriends();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null) {
			adapter.setData(msgs);
		}
	}

	// The HTTP call runs on a new single-thread executor, but future.get blocks until it finishes,
	// so the call is synchronous for the caller. The result is null if the wait is interrupted or
	// getFromHttp throws.
	public static String getMessages() {
		// 在其他线程发送Http请求
		Callable<String> callable = new Callable<String>() {
			@Override
			public String call() throws Exception {
				return ECSPMessages.getFromHttp();
			}
		};
		ExecutorService pool = Executors.newSingleThreadExecutor();
		Future<String> future = pool.submit(callable);
		String messages = null;
		try {
			messages = future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		pool.shutdown();
		return messages;
	}

	/**
	 * 向服务器请求查看消息详情
	 */
	private void openMessage(final String id) {
		// Sends only the message id to the detail action on a ThreadUtil worker; the response is
		// discarded.
		Runnable myRunnable = new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("messageId", id));
				String url = "http://app.example/message!viewMessageDetailJson.action";
				try {
					ECSPContacts.doPost(params, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		ThreadUtil.submit(myRunnable);
	}

	/**
	 * 同意或拒绝好友
	 */
	private void dealMessage(final String id, final boolean will) {
		Runnable runnable = new Runnable() {
			// Holds the POST response so the UI-thread runnable can read it; it stays null if
			// doPost throws.
			String json;

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// will=true is sent as "yes" and false as "no", together with the message id.
				params.add(new BasicNameValuePair("will", will ? "yes" : "no"));
				params.add(new BasicNameValuePair("messageId", id));

				String url = "http://app.example/contacts!responseMakeFriend.action";
				try {
					json = ECSPContacts.doPost(params, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The toasts and state writes run on the UI thread, after the network call has
				// finished on the worker.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (json == null) { // 请求失败
							To.s("操作失败！");
							return;
						}
						try {
							JSONObject obj = new JSONObject(json);
							// A missing status becomes "" and matches no branch, so no toast is
							// shown. For example, {"status":"no"} shows the success toast and
							// stores "disagree".
							String status = obj.optString("status", "");
							if (status.equals("success")) { // 添加为好友
								To.s("操作成功！");
								// 设置状态
								try {
									ECSPMessages.changeState(id, "agree");
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (status.equals("no")) { // 未同意
								To.s("操作成功！");
								// 设置状态
								try {
									ECSPMessages
											.changeState(id, "disagree");
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (status.equals("failed")) {
								To.s("操作失败！");
							}
						} catch (org.json.JSONException e) { // Json解析错误
							e.printStackTrace();
						}
					}
				});
			}
		};
		ThreadUtil.submit(runnable);
	}

	// Dialog showing a message's sender name and content. For "system" it reveals layout section b
	// with one close button; for "friend" it reveals section a with accept, decline and a middle
	// close button.
	public class NoDialog extends Dialog implements android.view.View.OnClickListener {
		private Activity context;
		private ECMessages msg;
		private TextView title;
		private TextView content;
		private TextView pos;
		private TextView net;
		private TextView mid;
		private TextView agree;

		public NoDialog(Activity context, ECMessages msg, String messageType) {
			super(context);
			this.context = context;
			this.msg = msg;
			// A null message skips building the content views, because initContentView reads
			// fields from msg.
			if (msg == null) {
				dismiss();
			} else {
				initDialog(context, msg, messageType);
			}
		}

		@SuppressWarnings("deprecation")
		private void initDialog(Activity context, ECMessages msg,
				String messageType) {
			// requestWindowFeature must be called before setContentView, so the order of these
			// steps matters.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			setContentView(R.layout.ytx_dialog);
			setCanceledOnTouchOutside(false);
			initContentView(messageType);
		}

		private void initContentView(String messageType) {
			title = (TextView) findViewById(R.id.ytx_dialog_title);
			content = (TextView) findViewById(R.id.ytx_dialog_content);
			title.setText(msg.getSenderName());
			content.setText(msg.getContent());
			if (messageType.equals("system")) {
				findViewById(R.id.ytx_dialog_b).setVisibility(View.VISIBLE);
				findViewById(R.id.ytx_dialog_agree).setOnClickListener(this);
			} else if (messageType.equals("friend")) {
				findViewById(R.id.ytx_dialog_a).setVisibility(View.VISIBLE);
				findViewById(R.id.ytx_dialog_pos).setOnClickListener(this);
				findViewById(R.id.ytx_dialog_net).setOnClickListener(this);
				findViewById(R.id.ytx_dialog_mid).setOnClickListener(this);
			}

		}

		@Override
		public void onClick(View v) {
			// pos accepts and net declines, each sending the choice through dealMessage before
			// closing; mid and agree only close.
			switch (v.getId()) {
			case R.id.ytx_dialog_pos:
				dealMessage(msg.getId(), true);
				dismiss();
				break;
			case R.id.ytx_dialog_mid:
				dismiss();
				break;
			case R.id.ytx_dialog_net:
				dealMessage(msg.getId(), false);
				dismiss();
				break;
			case R.id.ytx_dialog_agree:
				dismiss();
				break;
			}
		}
	}

}
