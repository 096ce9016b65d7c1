// Stand-in for the IM SDK demo's ChattingActivity: the chat screen (no IM server here).
package com.synelix.example.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.synelix.example.ui.contact.ECContacts;

public class ChattingActivity extends Activity {

	public static void show(Activity context, ECContacts contacts) {
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra("recipients", contacts.getContactid());
		intent.putExtra("contact_user", contacts.getNickname());
		context.startActivity(intent);
	}

	public static void show2(Activity context, ECContacts contacts) {
		show(context, contacts);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("contact_user") + " (" + getIntent().getStringExtra("recipients") + ")");
		setContentView(title);
	}
}
