/*
 * Education history record parsed from server JSON by conver, with a Degree enum that supplies the
 * Chinese degree labels for pickers.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

/**
 * 教育经历；Gson 按字段名往返，字段名即服务器的键名
 */
@SuppressWarnings("serial")
public class Education extends BaseEntity {
	private String id;
	private String schoolName;// 学校
	private String specialty;// 专业
	private String degree;// 学历
	private String beginTime;
	private String endTime;

	public Education(String id, String schoolName, String specialty, String degree, String beginTime, String endTime) {
		this.id = id;
		this.schoolName = schoolName;
		this.specialty = specialty;
		this.degree = degree;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getDegree() {
		return degree;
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
	public static Education conver(JSONObject item) {
		// Absent keys become empty strings through optString, so a partial object still converts
		// without throwing.
		return new Education(item.optString("id"), item.optString("schoolName"), item.optString("specialty"),
				item.optString("degree"), item.optString("beginTime"), item.optString("endTime"));
	}

	/**
	 * 学历
	 */
	public enum Degree {
		College("大专"), Bachelor("本科"), Master("硕士"), Doctor("博士"), Other("其他");

		private final String value;

		Degree(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns a new array in declaration order, so index i matches ordinal i and the last
		 * entry is "其他". Callers may change the array without affecting the enum.
		 */
		public static String[] getValues() {
			Degree[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}
	}
}
