/*
 * Wraps one private SharedPreferences file, named after TokenStorage's package, with typed get and
 * put helpers. The helpers pick the accessor from the runtime type of the value or the default. A
 * single Editor is created in the constructor and reused, and every method that changes data
 * commits synchronously before returning.
 */
package com.valmeza.etas.utils;

import app.log.TokenStorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * sharedpreference 存储工具类
 *
 */
public class SharedPreferencesUtil {
	public SharedPreferences prefers = null;
	/**
	 * Shared by clearAll, remove and put; each commit() writes to disk, and its boolean result is
	 * ignored.
	 */
	public SharedPreferences.Editor editors = null;

	/**
	 * SharedPreferences构造函数，要存储一些字符串的键值对的时候
	 * @param context Context Object
	 */
	public SharedPreferencesUtil(Context context) {
		prefers = context.getSharedPreferences(TokenStorage.class.getPackage().getName(), Context.MODE_PRIVATE);
		editors = prefers.edit();
	}

	public void clearAll() {
		editors.clear();
		editors.commit();
	}
	
	public Boolean contains(String key) {
		return prefers.contains(key);
	}
	
	public Map<String, ?> getAll() {
		return prefers.getAll();
	}

	/**
	 * 获取到SharedPreferences对应sharedPreferences文件的key值的value。
	 * @return valueObject
	 * @param key 		存储节点名称
	 * @param valueType 默认值，同时决定读取的类型
	 */
	public Object get(String key, Object valueType) {

		// The default's class picks the getter, e.g. get(k, 0) calls getInt and returns an
		// Integer; a stored value of another type makes Android throw ClassCastException.
		if (valueType instanceof String) {
			return prefers.getString(key, (String) valueType);
		} else if (valueType instanceof Integer) {
			return prefers.getInt(key, (Integer) valueType);
		} else if (valueType instanceof Boolean) {
			return prefers.getBoolean(key, (Boolean) valueType);
		} else if (valueType instanceof Float) {
			return prefers.getFloat(key, (Float) valueType);
		} else if (valueType instanceof Long) {
			return prefers.getLong(key, (Long) valueType);
		} else {
			// Any other default, including null, reads a String with a null default.
			return prefers.getString(key, null);
		}
	}

	/**
	 * 删除sharedPreferences的指定键值对
	 * @param key 要删除的sharedPreferences中的key
	 */
	public void remove(String key) {
		editors.remove(key);
		editors.commit();
	}

	/**
	 * 写入到SharedPreferences对应sharedPreferences文件中去
	 * @param key 	存储节点名称
	 * @param value 存储节点的值
	 *            其他类型按toString()的结果存为字符串
	 */
	public void put(String key, Object value) {

		if (value instanceof String) {
			editors.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editors.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editors.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editors.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editors.putLong(key, (Long) value);
		} else {
			// Other objects are stored as their toString() text, so they read back only as a
			// String; a null value throws NullPointerException here.
			editors.putString(key, value.toString());
		}
		editors.commit();
	}
}
