/*
 * Binds a list of ECMessages to rows of the message item layout, reusing row views through a
 * ViewHolder kept in each view's tag. The activity sets the list with setData and reads it back
 * with getdata to map clicked positions to messages. Rows are styled by message type and state:
 * system rows hide the state container and show the send time, and friend rows show the state
 * container with a label and leave the time blank. Avatars are loaded from a server path through
 * RemoteImageHelper, except for one fixed system sender name, which uses a bundled drawable.
 */
package com.synelix.example.lormerel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelix.example.R;
import com.synelix.example.lormerel.entity.ECMessages;

import java.util.ArrayList;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class MessagesAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list; setData can later replace it with null, and getCount and getItem
	 * treat null as empty.
	 */
	private ArrayList<ECMessages> messages = new ArrayList<ECMessages>();
	private LayoutInflater inflater;
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

	public MessagesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference and redraws the list through notifyDataSetChanged.
	 */
	public void setData(ArrayList<ECMessages> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	public ArrayList<ECMessages> getdata() {
		return this.messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it carries no message identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its views looked up only once; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ytx_msg_item, null);

			holder.senderName = (TextView) convertView
					.findViewById(R.id.ytx_msg_item_name);
			holder.senderChatHead = (ImageView) convertView
					.findViewById(R.id.ytx_msg_item_head);
			holder.content = (TextView) convertView
					.findViewById(R.id.ytx_msg_item_content);
			holder.stateContainer = (LinearLayout) convertView
					.findViewById(R.id.ytx_msg_item_state_container);
			holder.state = (TextView) convertView
					.findViewById(R.id.ytx_msg_item_state);
			holder.sendTime = (TextView) convertView
					.findViewById(R.id.ytx_msg_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ECMessages msg = (ECMessages) getItem(position);
		// A recycled row still shows its previous message's values, so each branch resets them. A
		// state that matches no branch leaves the old state label in place.
		if (msg.getMessageType().equals("system")) {
			holder.stateContainer.setVisibility(View.GONE);
			holder.senderName.setText(msg.getSenderName());
			holder.content.setText(msg.getContent());
			holder.sendTime.setText(msg.getSendTime());
			if (msg.getState().equals("read")) {
				holder.state.setText("已读");
				stateOne(holder.state);
			} else if (msg.getState().equals("unread")) {
				holder.state.setText("未读");
				stateTwo(holder.state);
			}
			if ("聚光塔团队".equals(msg.getSenderName())) {
				holder.senderChatHead
						.setImageResource(R.drawable.ytx_defaultpic_admin);
			} else {
				// The avatar URL is a fixed server prefix joined to the relative path returned by
				// getSenderChatHead.
				String senderChatHead = "http://app.example" + msg.getSenderChatHead();
				remoteImageHelper.loadImage(holder.senderChatHead,
						senderChatHead);
			}
			
		} else if (msg.getMessageType().equals("friend")) {
			holder.stateContainer.setVisibility(View.VISIBLE);
			holder.senderName.setText(msg.getSenderName());
			holder.content.setText(msg.getContent());
			// The time is cleared so that a row recycled from a system message does not keep its
			// old time.
			holder.sendTime.setText("");
			if (msg.getState().equals("unread")) {
				holder.state.setText("同意");
				stateThree(holder.state);
			} else if (msg.getState().equals("agree")) {
				holder.state.setText("已同意");
				stateOne(holder.state);
			} else if (msg.getState().equals("disagree")) {
				holder.state.setText("不同意");
				stateOne(holder.state);
			} else if (msg.getState().equals("dealed")) {
				holder.state.setText("已处理");
				stateOne(holder.state);
			}
			String senderChatHead = "http://app.example" + msg.getSenderChatHead();
			remoteImageHelper.loadImage(holder.senderChatHead, senderChatHead);
		}
		return convertView;
	}

	/**
	 * Plain style for handled or read states: clear background and normal text color.
	 */
	private void stateOne(TextView tv) {
		tv.setBackgroundColor(tv.getResources().getColor(R.color.ytx_msg_clear));
		tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_normal));
	}

	/**
	 * Unread system notice style: clear background with blue text.
	 */
	private void stateTwo(TextView tv) {
		tv.setBackgroundColor(tv.getResources().getColor(R.color.ytx_msg_clear));
		tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_blue));
	}

	/**
	 * Actionable style for an unread friend request: a button-like background drawable with blue
	 * text.
	 */
	private void stateThree(TextView tv) {
		tv.setBackgroundResource(R.drawable.ytx_msg_item_agree);
		tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_blue));
	}

	/**
	 * Caches one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	private static class ViewHolder {
		private TextView senderName;
		private ImageView senderChatHead;
		private TextView senderIntroduce;
		private TextView content;
		// msg_item_state_container
		private LinearLayout stateContainer;
		private TextView state;
		private TextView sendTime;
	}

}
