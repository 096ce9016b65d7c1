package cn.zenvaro.jaldenex.entity;

public class EntityUtil {

	/**
	 * item when it is one of values, else the last value (the "其他" entry of the enums).
	 */
	public static String getDefault(String[] values, String item) {
		for (String value : values) {
			if (value.equals(item))
				return item;
		}
		return values[values.length - 1];
	}
}
