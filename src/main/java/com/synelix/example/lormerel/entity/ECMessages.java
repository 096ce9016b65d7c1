package com.synelix.example.lormerel.entity;

/** 消息(系统通知 / 好友请求) */
public class ECMessages {

	private String id;
	private String senderId;
	private String senderName;
	private String senderIntroduce;
	private String senderChatHead;
	private String receiverId;
	private String content;
	private String sendTime;
	private String messageType;
	private String state;

	public ECMessages(String id, String senderId, String senderName, String senderIntroduce, String senderChatHead,
			String receiverId, String content, String sendTime, String messageType, String state) {
		this.id = id;
		this.senderId = senderId;
		this.senderName = senderName;
		this.senderIntroduce = senderIntroduce;
		this.senderChatHead = senderChatHead;
		this.receiverId = receiverId;
		this.content = content;
		this.sendTime = sendTime;
		this.messageType = messageType;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderChatHead() {
		return senderChatHead;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "ECMessages [id=" + id + ", senderId=" + senderId + ", senderName=" + senderName + ", receiverId="
				+ receiverId + ", content=" + content + ", sendTime=" + sendTime + ", messageType=" + messageType
				+ ", state=" + state + "]";
	}
}
