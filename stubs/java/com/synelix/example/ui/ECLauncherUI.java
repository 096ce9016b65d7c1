// Stand-in for the IM SDK demo's ECLauncherUI: the chat tab. Signs the stored voip account in to the IM stand-in, syncs
// contacts and messages off the UI thread, lists the contacts and opens the new-friend requests and system notices.
package com.synelix.example.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.synelix.example.R;
import com.synelix.example.core.SDKCoreHelper;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.lormerel.sp.ECSPMessages;
import com.synelix.example.lormerel.sp.ECSPUser;
import com.synelix.example.lormerel.ui.MessageActivity;
import com.synelix.example.lormerel.utils.ThreadUtil;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.contact.ContactDetailActivity;
import com.synelix.example.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

public class ECLauncherUI extends Fragment {

	private final List<ECContacts> contacts = new ArrayList<ECContacts>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ytx_launcher, container, false);
		view.findViewById(R.id.ytx_launcher_friends).setOnClickListener(v -> messages(MessageActivity.NEW_FRIENDS));
		view.findViewById(R.id.ytx_launcher_notices).setOnClickListener(v -> messages(MessageActivity.SYS_MESSAGE));
		ListView list = (ListView) view.findViewById(R.id.ytx_launcher_contacts);
		list.setAdapter(adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1));
		list.setOnItemClickListener((parent, v, position, id) -> ContactDetailActivity.show(getActivity(), contacts.get(position)));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		SDKCoreHelper.login(ECSPUser.getVoipAccount());
		ThreadUtil.submit(() -> {
			try {
				ECSPContacts.doTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ECSPMessages.put(MessageActivity.getMessages());
			if (getActivity() != null) {
				getActivity().runOnUiThread(this::showContacts);
			}
		});
	}

	private void messages(int code) {
		startActivity(new Intent(getActivity(), MessageActivity.class).putExtra(MessageActivity.CODE, code));
	}

	/** The stored contacts but the signed-in account itself. */
	private void showContacts() {
		contacts.clear();
		adapter.clear();
		for (ECContacts c : ContactSqlManager.getContacts()) {
			if (!c.getContactid().equals(ECSPUser.getVoipAccount())) {
				contacts.add(c);
				adapter.add(c.getNickname());
			}
		}
	}
}
