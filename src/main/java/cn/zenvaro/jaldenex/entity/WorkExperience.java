/*
 * Work history record parsed from server JSON by conver and read through getters only. It has the
 * same simple name as the Partner.WorkExperience enum, so code that uses both must qualify one of
 * them.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

/**
 * 工作经历；Gson 按字段名往返，字段名即服务器的键名
 */
@SuppressWarnings("serial")
public class WorkExperience extends BaseEntity {
	private String id;
	private String companyName;// 公司
	private String post;// 职位
	private String workContent;// 工作内容
	private String beginTime;
	private String endTime;

	/**
	 * Fields are set only here; there are no setters, so a record is fixed once built.
	 */
	public WorkExperience(String id, String companyName, String post, String workContent, String beginTime, String endTime) {
		this.id = id;
		this.companyName = companyName;
		this.post = post;
		this.workContent = workContent;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPost() {
		return post;
	}

	public String getWorkContent() {
		return workContent;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * 类型转换
	 */
	public static WorkExperience conver(JSONObject item) {
		// The six keys are read with optString, so a partial object still converts, leaving absent
		// fields as empty strings.
		return new WorkExperience(item.optString("id"), item.optString("companyName"), item.optString("post"),
				item.optString("workContent"), item.optString("beginTime"), item.optString("endTime"));
	}
}
