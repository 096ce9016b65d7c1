/*
 * Read-only record of one application to a position. conver builds it from a server JSON object,
 * and it exposes only getters. Every field is kept as a string.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

/**
 * 投递记录：投递的职位及其项目
 */
@SuppressWarnings("serial")
public class Delivery extends BaseEntity {
	private String projectId;
	private String projectName;
	private String addTime;
	private String positionClassify;
	private String equityType;
	private String equityValue;
	private String city;
	private String field;
	private String schedule;

	public Delivery(String projectId, String projectName, String addTime, String positionClassify, String equityType,
	                String equityValue, String city, String field, String schedule) {
		this.projectId = projectId;
		this.projectName = projectName;
		this.addTime = addTime;
		this.positionClassify = positionClassify;
		this.equityType = equityType;
		this.equityValue = equityValue;
		this.city = city;
		this.field = field;
		this.schedule = schedule;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getPositionClassify() {
		return positionClassify;
	}

	public String getEquityType() {
		return equityType;
	}

	public String getEquityValue() {
		return equityValue;
	}

	public String getCity() {
		return city;
	}

	public String getField() {
		return field;
	}

	public String getSchedule() {
		return schedule;
	}

	/**
	 * 类型转换
	 */
	public static Delivery conver(JSONObject item) {
		// optString turns a missing key into an empty string and a number or other value into its
		// text, so conver does not throw on a partial object. For example, {"city":"广州"} gives
		// city "广州" and "" for the other eight fields.
		return new Delivery(item.optString("projectId"), item.optString("projectName"), item.optString("addTime"),
				item.optString("positionClassify"), item.optString("equityType"), item.optString("equityValue"),
				item.optString("city"), item.optString("field"), item.optString("schedule"));
	}
}
