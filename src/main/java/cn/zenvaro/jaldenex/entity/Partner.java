/*
 * Partner profile record built from server JSON by conver, plus four enums that hold the Chinese
 * option lists for city, work experience, full-time or part-time state, and skill. Each enum's
 * getValues returns its labels in declaration order. Only WorkExperience adds a lookup, get, which
 * maps any input to one of its labels through EntityUtil.getDefault. The nested WorkExperience
 * enum has the same simple name as the top-level WorkExperience entity class in this package, so
 * code that uses both must qualify one of them.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

/**
 * 合伙人；chatHead 是相对路径，显示时由调用者加上主机
 */
@SuppressWarnings("serial")
public class Partner extends BaseEntity {
	private String id;
	private String userId;
	private String name;
	private String realName;
	/**
	 * Data.Sex.get turns this code into a label and treats anything but "0" as male.
	 */
	private String sex;// 0女 1男
	private String school;
	private String field;
	private String expectCity;
	private String expectPosition;
	private String workExperience;
	private String personalSkill;
	private String situation;
	private String chatHead;

	public Partner(String id, String userId, String name, String realName, String sex, String school, String field,
	               String expectCity, String expectPosition, String workExperience, String personalSkill, String situation,
	               String chatHead) {
		this.id = id;
		this.userId = userId;
		this.name = name;
		this.realName = realName;
		this.sex = sex;
		this.school = school;
		this.field = field;
		this.expectCity = expectCity;
		this.expectPosition = expectPosition;
		this.workExperience = workExperience;
		this.personalSkill = personalSkill;
		this.situation = situation;
		this.chatHead = chatHead;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getRealName() {
		return realName;
	}

	public String getSex() {
		return sex;
	}

	public String getSchool() {
		return school;
	}

	public String getField() {
		return field;
	}

	public String getExpectCity() {
		return expectCity;
	}

	public String getExpectPosition() {
		return expectPosition;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public String getPersonalSkill() {
		return personalSkill;
	}

	public String getSituation() {
		return situation;
	}

	public String getChatHead() {
		return chatHead;
	}

	/**
	 * 类型转换
	 */
	public static Partner conver(JSONObject item) {
		// Each key is read with optString, so absent keys become empty strings. The thirteen
		// values are passed in the constructor's parameter order.
		return new Partner(item.optString("id"), item.optString("userId"), item.optString("name"),
				item.optString("realName"), item.optString("sex"), item.optString("school"), item.optString("field"),
				item.optString("expectCity"), item.optString("expectPosition"), item.optString("workExperience"),
				item.optString("personalSkill"), item.optString("situation"), item.optString("chatHead"));
	}

	/**
	 * 期望工作城市
	 */
	public enum City {
		/**
		 * Other stays last, so EntityUtil.getDefault falls back to "其他" for an unknown city.
		 */
		Guangzhou("广州"), Shenzhen("深圳"), Beijing("北京"), Shanghai("上海"), Hangzhou("杭州"), Chengdu("成都"), Other("其他");

		private final String value;

		City(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Builds a fresh array on each call.
		 */
		public static String[] getValues() {
			City[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}
	}

	/**
	 * 工作经验
	 */
	public enum WorkExperience {
		/**
		 * This enum has no Other entry, so its last label, "10年以上", is the fallback for unknown
		 * input.
		 */
		First("1年以下"), Second("1-3年"), Third("3-5年"), Fourth("5-10年"), Fifth("10年以上");

		private final String value;

		WorkExperience(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static String[] getValues() {
			WorkExperience[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}

		/**
		 * Returns item unchanged when it equals one of the labels, else the last label. For
		 * example, get("1-3年") is "1-3年", while get("2年") or get(null) is "10年以上".
		 */
		public static String get(String item) {
			return EntityUtil.getDefault(getValues(), item);
		}
	}

	/**
	 * 是否全职
	 */
	public enum WorkState {
		FullTime("全职"), PartTime("兼职");

		private final String value;

		WorkState(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static String[] getValues() {
			WorkState[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}
	}

	/**
	 * 个人技能
	 */
	public enum PersonalSkill {
		/**
		 * Other is last, so a fallback lookup through EntityUtil.getDefault would give "其他".
		 */
		Technology("技术"), Product("产品"), Design("设计"), Operations("运营"), Marketing("营销"), Finance("财务"), Other("其他");

		private final String value;

		PersonalSkill(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public static String[] getValues() {
			PersonalSkill[] original = values();
			String[] target = new String[original.length];
			for (int i = 0; i < original.length; i++) {
				target[i] = original[i].getValue();
			}
			return target;
		}
	}
}
