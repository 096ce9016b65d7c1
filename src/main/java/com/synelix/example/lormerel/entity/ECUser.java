/*
 * Mutable holder for the logged-in chat user's profile and account credentials. Every field starts
 * null and is filled through setters.
 */
package com.synelix.example.lormerel.entity;

/** 登录容联的用户 */
public class ECUser {

	private String name;
	private String picture;
	private String introduce;
	private String p_id;
	private String p_userId;
	private String p_type;
	private String subAccountSid;
	private String subToken;
	private String voipAccount;
	private String voipPwd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_userId() {
		return p_userId;
	}

	public void setP_userId(String p_userId) {
		this.p_userId = p_userId;
	}

	/**
	 * p_type has only a setter; it is read back only through toString.
	 */
	public void setP_type(String p_type) {
		this.p_type = p_type;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}

	/**
	 * Prints name, the two ids, the type and voipAccount only; picture, introduce, voipPwd,
	 * subAccountSid and subToken are left out of the text.
	 */
	@Override
	public String toString() {
		return "ECUser [name=" + name + ", p_id=" + p_id + ", p_userId=" + p_userId + ", p_type=" + p_type
				+ ", voipAccount=" + voipAccount + "]";
	}
}
