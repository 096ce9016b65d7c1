// Stand-in for the IM SDK demo's ECContacts: a contact of the IM contacts table.
package com.synelix.example.ui.contact;

public class ECContacts {

	private long id = -1;
	private String contactid;
	private String nickname;
	private String remark;
	private String subAccount;
	private String token;
	private String subToken;

	public ECContacts(String contactid) {
		this.contactid = contactid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContactid() {
		return contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}
}
