/*
 * Builds the chat server's endpoint URLs by appending fixed action paths to one base address, so
 * every URL below follows DOMAIN.
 */
package com.synelix.example.lormerel.app;

public class ECAddress {

	/**
	 * DOMAIN only aliases this base; each endpoint is concatenated from it when the class
	 * initializes, so changing it redirects all of them.
	 */
	private static final String JALDENEX = "http://chat-server.example";

	public static final String DOMAIN = JALDENEX;

	/** 获取联系人 */
	public static final String getContacts = DOMAIN
			+ "/contacts!getContactssList.action";

	/** 获取我的通讯方式 */
	public static final String getMyChatAccount = DOMAIN
			+ "/chatAccount!getMyChatAccount.action";

	/** 刷新消息 */
	public static final String getMessage = DOMAIN
			+ "/message!getMyMessagesList.action";

	/** 刷新消息，单条 */
	public static final String viewMessage = DOMAIN
			+ "/message!viewMessageDetailJson.action";

	/** 发送好友请求 */
	public static final String makeFriend = DOMAIN
			+ "/message!toMakeFriend.action";

	/** 反馈好友请求 */
	public static final String responseFriend = DOMAIN
			+ "/contacts!responseMakeFriend.action";

}
