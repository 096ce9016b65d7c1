/*
 * Holds one job position as thirteen string fields and builds one from a JSON object through
 * conver, which reads each field by key with optString and passes the values to the all-fields
 * constructor in the same order. getEquity builds display text for an equity offer and accepts
 * only labels defined by the nested EquityType and EquityValue enums. Each of the three nested
 * enums pairs a constant with a Chinese display label. Its getValues lists those labels in
 * declaration order, and its get passes that list and the given value to EntityUtil.getDefault.
 */
package cn.zenvaro.jaldenex.entity;

import org.json.JSONObject;

import com.synelix.example.lormerel.utils.StringUtil;

@SuppressWarnings("serial")
public class Position extends BaseEntity {
    private String id;// ID
	private String positionClassify;// 职位类别
	private String positionName;// 职位名称
	private String jobNature;// 工作性质
	private String workExperience;// 工作经验
	private String equityType;// 股权值的类型
	private String equityValue;// 股权值（范围）
	private String salary;// 薪水
	private String positionRequire;// 职位要求
	private String projectId;// 项目id
	private String addTime;// 新增时间
	private String orderNum;// 排序
	private String userId;// 用户id
	
	public Position() {
	}
	
	/**
	 * Sets every field directly with no checks, so null or empty values are kept as given; conver
	 * depends on this argument order matching its own.
	 */
	public Position(String id, String positionClassify, String positionName, String jobNature, String workExperience,
	                String equityType, String equityValue, String salary, String positionRequire, String projectId, String addTime, String orderNum,
	                String userId) {
		super();
		this.id = id;
		this.positionClassify = positionClassify;
		this.positionName = positionName;
		this.jobNature = jobNature;
		this.workExperience = workExperience;
		this.equityType = equityType;
		this.equityValue = equityValue;
		this.salary = salary;
		this.positionRequire = positionRequire;
		this.projectId = projectId;
		this.addTime = addTime;
		this.orderNum = orderNum;
		this.userId = userId;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPositionClassify() {
		return positionClassify;
	}
	
	public void setPositionClassify(String positionClassify) {
		this.positionClassify = positionClassify;
	}
	
	public String getPositionName() {
		return positionName;
	}
	
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	public String getJobNature() {
		return jobNature;
	}
	
	public void setJobNature(String jobNature) {
		this.jobNature = jobNature;
	}
	
	public String getWorkExperience() {
		return workExperience;
	}
	
	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}
	
	public String getEquityType() {
		return equityType;
	}
	
	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}
	
	public String getEquityValue() {
		return equityValue;
	}
	
	public void setEquityValue(String equityValue) {
		this.equityValue = equityValue;
	}
	
	public String getSalary() {
		return salary;
	}
	
	public void setSalary(String salary) {
		this.salary = salary;
	}
	
	public String getPositionRequire() {
		return positionRequire;
	}
	
	public void setPositionRequire(String positionRequire) {
		this.positionRequire = positionRequire;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public String getAddTime() {
		return addTime;
	}
	
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public String getOrderNum() {
		return orderNum;
	}
	
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * 类型转换
	 */
	public static Position conver(JSONObject item) {
		// optString returns an empty string for a missing key, so a JSON object lacking any of
		// these keys still yields a Position, with that field set to "" rather than null.
		String id = item.optString("id");
		String positionClassify = item.optString("positionClassify");
		String positionName = item.optString("positionName");
		String jobNature = item.optString("jobNature");
		String workExperience = item.optString("workExperience");
		String equityType = item.optString("equityType");
		String equityValue = item.optString("equityValue");
		String salary = item.optString("salary");
		String positionRequire = item.optString("positionRequire");
		String projectId = item.optString("projectId");
		String addTime = item.optString("addTime");
		String orderNum = item.optString("orderNum");
		String userId = item.optString("userId");
		
		// All thirteen arguments are strings, so two of them swapped here would still compile but
		// would store values in the wrong fields.
		return new Position(id, positionClassify, positionName, jobNature, workExperience, equityType,
				equityValue, salary, positionRequire, projectId, addTime, orderNum, userId);
	}
	
	/**
	 * get股权
	 */
	public static String getEquity(String equityType, String equityValue) {
		// The type must equal one of the two EquityType labels, 股权 or 期权; anything else, including
		// an empty string, returns "". equals is called on equityType itself, so a null type
		// throws NullPointerException instead of returning "".
		if (!equityType.equals(EquityType.Equity.getValue()) && !equityType.equals(EquityType.Option.getValue()))
			return "";
		
		// Every range EquityValue defines passes, from 0.1%-1% to 50%以上; any other value gives an
		// empty string.
		if (!StringUtil.contains(Position.EquityValue.getValues(), equityValue)) {
			return "";
		}
		
		// The range comes first, then a space, then the type: getEquity("期权", "1%-5%") gives
		// "1%-5% 期权". Both parts are enum labels by this point, so trim has no outer spaces to
		// remove.
		StringBuffer text = new StringBuffer().append(equityValue).append(" ").append(equityType);
		return text.toString().trim();
	}
	
	/**
	 * 职位类别枚举
	 */ 
	public enum PositionClassify {
		Product("产品"), //
		Technology("技术"), //
		Operations("运营"), //
		Marketing("营销"), //
		Design("设计"),
		Other("其他");
		
		private final String value;
		
		PositionClassify(String value) {
	        this.value = value;
	    }
		
		public String getValue() {
            return this.value;
        }
		
		/**
		 * Builds a new array on each call, holding the labels in declaration order: index 0 is 产品
		 * and index 5 is 其他.
		 */
		public static String[] getValues() {
	        PositionClassify[] values = PositionClassify.values();
	        String[] datas = new String[values.length];
	        for (int ii = 0; ii < values.length; ii++) {
	            datas[ii] = values[ii].getValue();
	        }
	        return datas;
	    }
		
		/**
         * 在枚举值中查找传入的值
         */
        public static String get(String value) {
            // The full label list and the value go to EntityUtil.getDefault, which decides the
            // result for a value that is not in the list.
            return EntityUtil.getDefault(getValues(), value);
        }
	}
	/**
	 * 股权值类型
	 */
	public enum EquityType {
		Equity("股权"),
		Option("期权");
		
		private final String value;
		
		EquityType(String value) {
	        this.value = value;
	    }
		
		public String getValue() {
            return this.value;
        }
		
		/**
		 * Gives 股权 then 期权, the same strings that getEquity compares the type against.
		 */
		public static String[] getValues() {
	        EquityType[] values = EquityType.values();
	        String[] datas = new String[values.length];
	        for (int ii = 0; ii < values.length; ii++) {
	            datas[ii] = values[ii].getValue();
	        }
	        return datas;
	    }
		
		/**
         * 在枚举值中查找传入的值
         */
        public static String get(String value) {
            return EntityUtil.getDefault(getValues(), value);
        }
		
		
	};
	/**
	 * 股权值枚举
	 */
	public enum EquityValue {
		/**
		 * Each label is the exact text that getEquity accepts, so editing a label changes which
		 * range strings that method lets through.
		 */
		Range0Point1To1("0.1%-1%"), //
        Range1To5("1%-5%"),
        Range5To10("5%-10%"),
        Range10To15("10%-15%"),
        Range15To20("15%-20%"),
        Range20To25("20%-25%"),
        Range25To30("25%-30%"),
        Range30To35("30%-35%"),
        Range35To40("35%-40%"),
        Range40To45("40%-45%"),
        Range45To50("45%-50%"),
		Over50("50%以上");
		
		private final String value;
		
		EquityValue(String value) {
	        this.value = value;
	    }
		
		public String getValue() {
            return this.value;
        }
		
		/**
		 * Returns the twelve range labels, index 0 through 11, in declaration order; getEquity
		 * checks its range argument against this array.
		 */
		public static String[] getValues() {
	        EquityValue[] values = EquityValue.values();
	        String[] datas = new String[values.length];
	        for (int ii = 0; ii < values.length; ii++) {
	            datas[ii] = values[ii].getValue();
	        }
	        return datas;
	    }
		
		/**
         * 在枚举值中查找传入的值
         */
        public static String get(String value) {
            return EntityUtil.getDefault(getValues(), value);
        }
		
	};
	
}
