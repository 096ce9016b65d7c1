/*
 * Shows one of two message lists, system notices or friend requests, loaded through
 * ECPreferencesMessages. The list is chosen once in onCreate from an intent extra and kept in
 * isSysMessages. Tapping a row opens NoDialog, whose accept and reject buttons call dealMessage.
 * dealMessage posts the choice on a background thread, then returns to the UI thread to read the
 * reply and update the stored state. getMessages is a static helper that fetches raw message text
 * over HTTP and blocks until it arrives.
 */
package com.lormerel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerel.preferences.ECPreferencesContacts;
import com.lormerel.preferences.ECPreferencesMessages;
import com.lormerel.preferences.Messages;
import com.synelix.example.R;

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

import com.synelix.example.lormerel.utils.ThreadUtil;
import zovl.zhongguanhua.customtoast.To;

@SuppressLint({"NewApi", "InflateParams"})
public class MessageActivity extends Activity {
    // Intent extra key; its int value picks which list is shown.
    public static final String CODE = "MESSAGE";
    public static final int NEW_FRIENDS = 11;
    public static final int SYS_MESSAGE = 22;
    // True shows system notices and false shows friend requests; onCreate sets it before any view
    // is built.
    boolean isSysMessages = true;
    // Created in initContentView; both click listeners read rows back through it by the clicked
    // position.
    private MessagesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytx_msg);
        
        // Only NEW_FRIENDS selects the friend list. A missing extra reads as 0 and, like
        // SYS_MESSAGE or any other value, gives system notices.
        if(getIntent().getIntExtra(CODE, 0)==NEW_FRIENDS)
        	isSysMessages = false;
        else
        	isSysMessages = true;
        
        // Order matters: both init methods read isSysMessages, which is set just above.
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
        findViewById(R.id.ytx_actionbar_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });

        TextView tittle = (TextView) findViewById(R.id.ytx_actionbar_tittle);
        if (isSysMessages)
            tittle.setText("系统通知");
        else
            tittle.setText("新朋友");
    }

    private void initContentView() {
        ListView mListView = (ListView) findViewById(R.id.ytx_msg_list);
        // The adapter must exist before the listeners below can run, since they index its current
        // list by position.
        adapter = new MessagesAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Messages> data = adapter.getdata();
                Messages msg = data.get(position);
                String messageType = msg.getMessageType();
                String state = msg.getState();
                String msgId = msg.getId();

                // A system notice gets the one-button dialog and is marked read in storage as soon
                // as it is opened, whatever the user does next.
                if (messageType.equals("system")) {
                    new NoDialog(MessageActivity.this, msg, "system").show();

                    try {
                        ECPreferencesMessages.changeState(msgId, "read");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (messageType.equals("friend")) {
                    // Friend requests open the accept/reject dialog while in the unread or dealed
                    // state. Agree and disagree are already answered, so only a toast is shown,
                    // and any other state does nothing.
                    if (msg.getState().equals("unread")) {
                        new NoDialog(MessageActivity.this, msg, "friend").show();
                    } else if (msg.getState().equals("agree")) {
                        To.s("已处理");
                    } else if (msg.getState().equals("disagree")) {
                        To.s("已处理");
                    } else if (msg.getState().equals("dealed")) {
                        new NoDialog(MessageActivity.this, msg, "friend").show();
                    }
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Messages> data = adapter.getdata();
                Messages msg = data.get(position);
                String msgId = msg.getId();
                return true;
            }
        });
        // Stays null if loading throws; the adapter then reports zero rows, so the list is shown
        // empty.
        ArrayList<Messages> msgs = null;

        try {
            if (isSysMessages)
                msgs = ECPreferencesMessages.getSysMessages();
            else
                msgs = ECPreferencesMessages.getNewFriends();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapter != null)
            adapter.setData(msgs);
    }

    // Runs ECPreferencesMessages.getFromHttp on a fresh single-thread executor and blocks the
    // calling thread in future.get until it returns. It returns null if the wait is interrupted or
    // the fetch throws. The pool is shut down after each call, so no worker thread is kept between
    // calls.
    public static String getMessages() {
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return ECPreferencesMessages.getFromHttp();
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

    // Posts the message id to the detail endpoint on a ThreadUtil thread; the reply string is not
    // read afterwards.
    private void openMessage(final String id) {
        Runnable myRunnable = new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("messageId", id));
                try {
                    String result = ECPreferencesContacts.doPost(params,
                            "http://messages.example/message!viewMessageDetailJson.action");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new ThreadUtil().submit(myRunnable);
    }

    // Sends the user's answer to a friend request off the UI thread, then shows the toast and
    // updates storage back on the UI thread. For agree=true the form carries will=yes plus
    // messageId; for false it carries will=no.
    private void dealMessage(final String id, final boolean agree) {
        Runnable runnable = new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("will", agree ? "yes" : "no"));
                params.add(new BasicNameValuePair("messageId", id));
                String result = null;
                try {
                    result = ECPreferencesContacts.doPost(params,
                            "http://messages.example/contacts!responseMakeFriend.action");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String json = result;
                // The stored state follows the server's status, not the agree flag. A status of
                // "success" stores agree, "no" stores disagree, and "failed" only shows a toast.
                // Any other status changes nothing.
                MessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // a failed request leaves json null; parse as empty so the JSONException path handles it
                            String status = new JSONObject(json == null ? "" : json).optString("status", "");
                            // For example, a reply of {"status":"success"} shows the success toast
                            // and stores agree for this id.
                            if (status.equals("success")) {
                                To.s("操作成功！");
                                try {
                                    ECPreferencesMessages.changeState(id, "agree");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (status.equals("no")) {
                                To.s("操作成功！");
                                try {
                                    ECPreferencesMessages.changeState(id, "disagree");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (status.equals("failed")) {
                                To.s("操作失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        new ThreadUtil().submit(runnable);

    }

    // An inner, non-static class, so its buttons can call the enclosing activity's dealMessage.
    public class NoDialog extends Dialog implements View.OnClickListener {

        private TextView title;
        private TextView content;
        private TextView agree;
        private Messages msg;

        private TextView pos;
        private TextView net;
        private TextView mid;

        private Activity context;

        public NoDialog(Activity context, Messages msg, String messageType) {
            super(context);
            this.context = context;
            this.msg = msg;

            // With a null message no view is built, because initContentView reads the message's
            // fields.
            if (msg == null)
                this.dismiss();
            else
                initDialog(context, msg, messageType);
        }

        private void initDialog(Activity context, Messages msg, String messageType) {
            // The no-title feature has to be requested before setContentView below, or Android
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            setContentView(R.layout.ytx_dialog);
            // A touch outside the dialog does not close it.
            setCanceledOnTouchOutside(false);

            initContentView(messageType);
        }

        private void initContentView(String messageType) {
            title = (TextView) findViewById(R.id.ytx_dialog_title);
            content = (TextView) findViewById(R.id.ytx_dialog_content);

            title.setText(msg.getSenderName());
            content.setText(msg.getContent());

            // "system" reveals section b, whose single button only closes the dialog. "friend"
            // reveals section a with accept, reject and close buttons. Any other type reveals
            // neither section.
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

        /**
         * Accept and reject close the dialog at once without waiting for the server; the outcome
         * arrives later as a toast from dealMessage.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ytx_dialog_pos:
                    dealMessage(msg.getId(), true);
                    this.dismiss();
                    break;
                case R.id.ytx_dialog_net:
                    dealMessage(msg.getId(), false);
                    this.dismiss();
                    break;
                case R.id.ytx_dialog_mid:
                    this.dismiss();
                    break;
                case R.id.ytx_dialog_agree:
                    this.dismiss();
                    break;
            }
        }
    }

}
