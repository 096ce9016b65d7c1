/*
 * Message type for system notices and friend requests; it adds nothing to Messages.
 */
package com.synelix.example.lormerel.entity;

import com.lormerel.preferences.Messages;

/** 消息(系统通知 / 好友请求) */
public class ECMessages extends Messages {

	/**
	 * Passes all ten arguments to Messages unchanged and in the same order.
	 */
	public ECMessages(String id, String senderId, String senderName, String senderIntroduce, String senderChatHead,
			String receiverId, String content, String sendTime, String messageType, String state) {
		super(id, senderId, senderName, senderIntroduce, senderChatHead, receiverId, content, sendTime, messageType, state);
	}
}
