/*
 * Minimal résumé record holding the applicant's user id and avatar path, both parsed by conver.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

/**
 * 投给项目的简历；chatHead 是相对路径
 */
@SuppressWarnings("serial")
public class Resume extends BaseEntity {
	private String userId;
	private String chatHead;

	public Resume(String userId, String chatHead) {
		this.userId = userId;
		this.chatHead = chatHead;
	}

	public String getUserId() {
		return userId;
	}

	public String getChatHead() {
		return chatHead;
	}

	/**
	 * 类型转换
	 */
	public static Resume conver(JSONObject item) {
		// optString turns missing keys into empty strings rather than null.
		return new Resume(item.optString("userId"), item.optString("chatHead"));
	}
}
