/*
 * Holds one message as plain strings, built by ECPreferencesMessages.jsonToList from stored JSON.
 * The nested final classes hold the string values that code compares against, such as
 * messageType.friend and messageType.system for filtering and friendState.unread set by addOne.
 */
package com.lormerel.preferences;

public class Messages {
	
	public Messages() {
	}

	/**
	 * Parameter order must match the call in ECPreferencesMessages.jsonToList; senderPic is stored
	 * as senderChatHead.
	 */
	public Messages(String id, String senderId, String senderName,
			String senderIntroduce, String senderPic, String receiverId,
			String content, String sendTime, String messageType, String state) {
		super();
		this.id = id;
		this.senderId = senderId;
		this.senderName = senderName;
		this.senderIntroduce = senderIntroduce;
		this.senderChatHead = senderPic;
		this.receiverId = receiverId;
		this.content = content;
		this.sendTime = sendTime;
		this.messageType = messageType;
		this.state = state;
	}

	
	private String id;
	
	private String senderId;
	
	private String senderName;
	
	private String senderIntroduce;
	
	private String senderChatHead;
	
	private String receiverId;
	
	private String content;
	
	private String sendTime;
	
	/**
	 * Only "system" and "friend" are recognised by the filters in ECPreferencesMessages; other
	 * values are kept but never returned by them.
	 */
	private String messageType;
	
	/**
	 * Empty for messages fetched from the server, unread after addOne, and otherwise whatever
	 * changeState last wrote.
	 */
	private String state;
	
	
	public enum EFriendState {
		UNREAD("unread"),
		AGREE("agree"),
		DISAGREE("disagree"),
		DEALED("dealed");

		EFriendState(String friendState) {
		}
	}
	
	public static final class friendState {
		public static final String unread = "unread";
		public static final String agree = "agree";
		public static final String disagree = "disagree";
		public static final String dealed = "dealed";
	}
	
	
    public enum ESystemState {
		UNREAD("unread"),
		READ("read");

		ESystemState(String systemState) {
		}
	}
	
    public static final class systemState {
		public static final String unread = "unread";
		public static final String read = "read";
	}
    
	
	public enum EMessageType {
		SYATEM("system"),
		FRIEND("friend");

		EMessageType(String messageType) {
		}
	}
	
	public static final class messageType {
		public static final String system = "system";
		public static final String friend = "friend";
	}
	
	
	public enum ESenderName {
		ADMIN("聚光塔团队"),
		SERVICE("小塔客服");

		ESenderName(String senderName) {

		}
	}
	
	public static final class senderName {
		public static final String admin = "聚光塔团队";
		public static final String service = "小塔客服";
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderIntroduce() {
		return senderIntroduce;
	}

	public void setSenderIntroduce(String senderIntroduce) {
		this.senderIntroduce = senderIntroduce;
	}

	public String getSenderChatHead() {
		return senderChatHead;
	}

	public void setSenderChatHead(String senderPic) {
		this.senderChatHead = senderPic;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Appears in ECPreferencesMessages log output; the prefix is a fixed label, not this class's
	 * name.
	 */
	@Override
	public String toString() {
		return "MessageActivity [id=" + id + ", senderId=" + senderId
				+ ", senderName=" + senderName + ", senderIntroduce="
				+ senderIntroduce + ", senderChatHead=" + senderChatHead
				+ ", receiverId=" + receiverId + ", content=" + content
				+ ", sendTime=" + sendTime + ", messageType=" + messageType
				+ ", state=" + state + "]";
	}
	
	
}
