// Stand-in for the IM SDK demo's ChattingActivity: the chat with one voip account ("recipients"), its lines and a text to send.
package com.synelix.example.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.example.R;
import com.synelix.example.core.SDKCoreHelper;
import com.synelix.example.lormerel.utils.ThreadUtil;
import com.synelix.example.ui.contact.ECContacts;

public class ChattingActivity extends Activity {

	private static ChattingActivity shown;
	private String recipients;
	private ArrayAdapter<String> adapter;

	public static void show(Activity context, ECContacts contacts) {
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra("recipients", contacts.getContactid());
		intent.putExtra("contact_user", contacts.getNickname());
		context.startActivity(intent);
	}

	public static void show2(Activity context, ECContacts contacts) {
		show(context, contacts);
	}

	/** Redraws the chat with voipAccount when it is in front; answers whether it was. */
	public static boolean showing(String voipAccount) {
		if (shown == null || !voipAccount.equals(shown.recipients)) {
			return false;
		}
		shown.adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ytx_chatting);
		recipients = getIntent().getStringExtra("recipients");
		((TextView) findViewById(R.id.ytx_chatting_title)).setText(getIntent().getStringExtra("contact_user") + " (" + recipients + ")");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SDKCoreHelper.history(recipients));
		((ListView) findViewById(R.id.ytx_chatting_list)).setAdapter(adapter);
		findViewById(R.id.ytx_chatting_send).setOnClickListener(v -> send());
	}

	@Override
	protected void onResume() {
		super.onResume();
		shown = this;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shown = null;
	}

	private void send() {
		EditText edit = (EditText) findViewById(R.id.ytx_chatting_text);
		String text = edit.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		ThreadUtil.submit(() -> {
			boolean sent = SDKCoreHelper.send(recipients, text);
			runOnUiThread(() -> {
				if (!sent) {
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
					return;
				}
				SDKCoreHelper.history(recipients).add("我: " + text);
				adapter.notifyDataSetChanged();
				edit.setText("");
			});
		});
	}
}
