package cn.zenvaro.jaldenex.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON转化工具
 * 
 */
public final class JSONUtil {
	/**
	 * Parse the json string to a object.
	 * 
	 * @param jsonString
	 *            Json to be parsed
	 * @param clazz
	 *            Class type of return
	 * @return Object or null if error occurred.
	 */
	public static final <T> T toObject(final String jsonString, final Class<T> clazz) {
		T ret = null;
		// Null class, null or empty input returns null without parsing.
		if (!TextUtils.isEmpty(jsonString) && clazz != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonString);
				ret = toObject(jsonObject, clazz);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Parse the array element of the json string to a object.
	 * 
	 * @param jsonString
	 *            Json to be parsed
	 * @param index
	 *            The array index of the json string
	 * @param clazz
	 *            Class type of return
	 * @return Object or null if error occurred.
	 */
	public static final <T> T toObject(final String jsonString, final int index, final Class<T> clazz) {
		JSONObject jsonObject = getJSONObject(jsonString, index);
		T ret = null;
		if (jsonObject != null) {
			ret = toObject(jsonObject, clazz);
		}
		return ret;
	}

	/**
	 * Parse the json string to a array.
	 * 
	 * @param jsonString
	 *            Json to be parsed
	 * @param index
	 *            Index of the array inside the json string
	 * @param clazz
	 *            Class type of return
	 * @return List or null if error occurred.
	 */
	public static final <T> ArrayList<T> toList(final String jsonString, final int index, final Class<T> clazz) {
		JSONArray jsonArray = getJSONArray(jsonString, index);
		ArrayList<T> ret = null;
		if (jsonArray != null) {
			ret = toList(jsonArray, clazz);
		}
		return ret;
	}

	/**
	 * Parse the json array to a list.
	 * 
	 * @param jsonArray
	 *            JSONArray to be parsed
	 * @param clazz
	 *            Class type of return
	 * @return List or null if error occurred.
	 */
	public static final <T> ArrayList<T> toList(final JSONArray jsonArray, final Class<T> clazz) {
		ArrayList<T> list = null;
		if (jsonArray != null && clazz != null) {
			list = new ArrayList<T>();
			try {
				final int size = jsonArray.length();
				// Objects that map to null are skipped. A non-object element throws, which ends
				// the loop and returns the items parsed so far.
				for (int j = 0; j < size; ++j) {
					final JSONObject jsonObject = jsonArray.getJSONObject(j);
					T tmp = null;
					tmp = toObject(jsonObject, clazz);
					if (tmp != null) {
						list.add(tmp);
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}

	/**
	 * @param jsonString
	 * @param index
	 * 			入口json数据格式为数组的数组：[ [ {...} ] ]，取第index个内层数组；
			当为-1时，直接取该数组
		
		 * @return 解析失败时返回null
	 */
	public static final JSONArray getJSONArray(String jsonString, int index) {
		JSONArray jsonArray = null;
		try {
			// With -1 the outer array itself is returned. Otherwise an index out of range or a
			// non-array element returns null.
			jsonArray = index == -1 ? new JSONArray(jsonString) : new JSONArray(jsonString).getJSONArray(index);
		} catch (final JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonArray;
	}

	
	/**
	 * @param jsonString
	 * @param index
	 * 		 *	入口json数据格式为对象数组：[ {...} ]，取第index个对象

		 * @return 解析失败时返回null
	 */
	public static final JSONObject getJSONObject(String jsonString, int index) {
		JSONObject jsonObject = null;
		try {
			// An index out of range or an element that isn't an object returns null.
			jsonObject = new JSONArray(jsonString).getJSONObject(index);
		} catch (final JSONException e) {
			e.printStackTrace();
			return null;
		}
	
		return jsonObject;
	}
	public static final JSONObject getJSONObject(String jsonString) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch(Exception e) {
			return null;
		}
		return jsonObject;
	}
	/**
	 * Parse the json object to an object of the given class.
	 * 
	 * @param jsonObject
	 *            JSONObject to be parsed
	 * @param clazz
	 *            Class type of return
	 * @return Object or null if error occurred.
	 * NOTE: Date fields are parsed from their string value.
	 */
	private static final <T> T toObject(final JSONObject jsonObject, final Class<T> clazz) throws IllegalArgumentException {
		T object = null;
		if (jsonObject != null && clazz != null) {
			try {
				// Needs an accessible no-arg constructor; otherwise the exception is caught and
				// null is returned.
				object = clazz.newInstance();
				// Only fields declared on clazz itself are filled, not inherited ones.
				final Field[] fields = clazz.getDeclaredFields();
				final int size = fields.length;
				for (int i = 0; i < size; ++i) {
					final Field field = fields[i];
					/* Retrieve private field */
					field.setAccessible(true);
					final String fieldName = field.getName();
					if (field.getAnnotation(Exclude.class) != null) {
						continue;
					}
					// Missing keys and JSON null leave the field at its default value.
					if (jsonObject.has(fieldName) && !jsonObject.isNull(fieldName)) {
						/* Convert to the extended type */
						if (Date.class.equals(field.getType())) {
							// An unparseable date string makes Date.parse throw
							// IllegalArgumentException to the caller.
							field.set(object, new Date(Date.parse(jsonObject.opt(fieldName).toString())));
						} else {
							// Values are assigned as org.json holds them (String, Integer,
							// JSONObject...), so the field type must accept them. A mismatch
							// throws IllegalArgumentException to the caller.
							field.set(object, jsonObject.opt(fieldName));
						}
					}
				}
			} catch (final InstantiationException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
