/*
 * Contact record holding a friend's profile and chat account fields, all set once in the
 * constructor.
 */
package com.synelix.example.lormerel.entity;

/** 联系人(好友) */
public class ECFriend {

	private String userId;
	private String friendId;
	private String name;
	private String picture;
	private String introduction;
	private String voipAccount;
	private String voipPwd;
	private String subAccountSid;
	private String subToken;

	/**
	 * Parameter names differ from the fields: friendName is stored as name and chatHead as
	 * picture, which getName and getPicture return.
	 */
	public ECFriend(String userId, String friendId, String friendName, String chatHead, String introduction,
			String voipAccount, String voipPwd, String subAccountSid, String subToken) {
		this.userId = userId;
		this.friendId = friendId;
		this.name = friendName;
		this.picture = chatHead;
		this.introduction = introduction;
		this.voipAccount = voipAccount;
		this.voipPwd = voipPwd;
		this.subAccountSid = subAccountSid;
		this.subToken = subToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getVoipAccount() {
		return voipAccount;
	}
}
