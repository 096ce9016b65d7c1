/*
 * Feeds the message ListView from a list of Messages that setData replaces. Rows are inflated once
 * and then reused, with their child views cached in a ViewHolder stored as the row's tag. Each row
 * is drawn by message type and state. System rows hide the state container and show a read or
 * unread label. Friend rows show the container with an action or result label and a blank time.
 * Avatars load from a remote path through RemoteImageHelper.
 */
package com.lormerel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerel.preferences.Messages;
import com.synelix.example.R;

import java.util.ArrayList;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class MessagesAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * May be null after setData(null); getCount and getItem both check for that.
     */
    private ArrayList<Messages> messages;
    private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

    public MessagesAdapter(Context context) {
        messages = new ArrayList<Messages>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list and calls notifyDataSetChanged so the ListView asks for its rows
     * again.
     */
    public void setData(ArrayList<Messages> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the rows are drawn from, so a clicked position in the activity indexes this
     * same list.
     */
    public ArrayList<Messages> getdata() {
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
        // The position doubles as the id, so an id does not stay tied to a message when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // convertView is null only for a new row. A reused row already carries its ViewHolder in
        // the tag, which skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ytx_msg_item, null);

            holder.senderName = (TextView) convertView.findViewById(R.id.ytx_msg_item_name);
            holder.senderChatHead = (ImageView) convertView.findViewById(R.id.ytx_msg_item_head);
            holder.content = (TextView) convertView.findViewById(R.id.ytx_msg_item_content);
            holder.stateContainer = (LinearLayout) convertView.findViewById(R.id.ytx_msg_item_state_container);
            holder.state = (TextView) convertView.findViewById(R.id.ytx_msg_item_state);
            holder.sendTime = (TextView) convertView.findViewById(R.id.ytx_msg_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Messages msg = (Messages) getItem(position);

        // Each type sets the state container's visibility itself, because a reused row may last
        // have shown the other type.
        if (msg.getMessageType().equals("system")) {
            holder.stateContainer.setVisibility(View.GONE);

            holder.senderName.setText(msg.getSenderName());
            holder.content.setText(msg.getContent());
            holder.sendTime.setText(msg.getSendTime());

            if (msg.getState().equals("read")) {
                holder.state.setText("已读");
                MessagesAdapter.this.stateOne(holder.state);
            } else if (msg.getState().equals("unread")) {
                holder.state.setText("未读");
                MessagesAdapter.this.stateTwo(holder.state);
            }

            // This one fixed sender name uses a bundled drawable. Other senders' avatar paths are
            // relative, so the server host is put in front of them.
            if ("聚光塔团队".equals(msg.getSenderName()))
                holder.senderChatHead.setImageResource(R.drawable.ytx_defaultpic_admin);
            else {
                String senderChatHead = "http://messages.example" + msg.getSenderChatHead();
                remoteImageHelper.loadImage(holder.senderChatHead, senderChatHead);
            }

        } else if (msg.getMessageType().equals("friend")) {
            holder.stateContainer.setVisibility(View.VISIBLE);

            holder.senderName.setText(msg.getSenderName());
            holder.content.setText(msg.getContent());
            // Friend rows show no time; clearing the field stops a reused system row's time from
            // staying visible.
            holder.sendTime.setText("");

            // An unread request gets a button-styled label through stateThree; the answered states
            // use stateOne's plain look.
            if (msg.getState().equals("unread")) {
                holder.state.setText("同意");
                MessagesAdapter.this.stateThree(holder.state);
            } else if (msg.getState().equals("agree")) {
                holder.state.setText("已同意");
                MessagesAdapter.this.stateOne(holder.state);
            } else if (msg.getState().equals("disagree")) {
                holder.state.setText("不同意");
                MessagesAdapter.this.stateOne(holder.state);
            } else if (msg.getState().equals("dealed")) {
                holder.state.setText("已处理");
                MessagesAdapter.this.stateOne(holder.state);
            }

            String senderChatHead = "http://messages.example" + msg.getSenderChatHead();
            remoteImageHelper.loadImage(holder.senderChatHead, senderChatHead);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView senderName;
        private ImageView senderChatHead;
        private TextView senderIntroduce;
        private LinearLayout stateContainer;
        private TextView state;
        private TextView content;
        private TextView sendTime;
    }

    /**
     * The settled look, with a clear background and normal text color, used for read notices and
     * answered requests.
     */
    private void stateOne(TextView tv) {
        tv.setBackgroundColor(tv.getResources().getColor(R.color.ytx_msg_clear));
        tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_normal));

    }

    /**
     * The unread system notice look: clear background and blue text.
     */
    private void stateTwo(TextView tv) {
        tv.setBackgroundColor(tv.getResources().getColor(R.color.ytx_msg_clear));
        tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_blue));
    }

    /**
     * The pending friend request look: a drawable background with blue text, so the label looks
     * like a button.
     */
    private void stateThree(TextView tv) {
        tv.setBackgroundResource(R.drawable.ytx_msg_item_agree);
        tv.setTextColor(tv.getResources().getColor(R.color.ytx_msg_blue));
    }
}
