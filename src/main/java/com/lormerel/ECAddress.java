package com.lormerel;

public class ECAddress {
	
	private static final String JALDENEX = "http://service.example";

	
	public static final String DOMAIN = JALDENEX;
	/**
	 * Every endpoint is built from DOMAIN when the class initializes, so changing the host only
	 * requires changing JALDENEX.
	 */
	public static final String responseFriend = DOMAIN + "/contacts!responseMakeFriend.action";
	public static final String makeFriend = DOMAIN + "/message!toMakeFriend.action";
	public static final String getContacts = DOMAIN + "/contacts!getContactssList.action";
	public static final String getMessage = DOMAIN + "/message!getMyMessagesList.action";
	public static final String viewMessage = DOMAIN + "/message!viewMessageDetailJson.action";
	public static final String getMyChatAccount = DOMAIN + "/chatAccount!getMyChatAccount.action";
}
