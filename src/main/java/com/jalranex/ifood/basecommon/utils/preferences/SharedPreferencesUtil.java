/*
 * Keeps typed key/value data in named private SharedPreferences files through one shared instance
 * that holds no state; every method opens the file by name on each call, so nothing is cached
 * between calls.
 */
package com.jalranex.ifood.basecommon.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 读写工具。
 * <p>
 * Each "table" is one preferences file. save() writes a map of key/value pairs keeping the
 * value's type (String, Integer, Long, Float, Double as String, Boolean, Set of String; any
 * other object as its text); read() returns a map holding every asked key, with the stored value
 * or null when the key was never saved.
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance;

	private SharedPreferencesUtil() {
	}

	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	/**
	 * 保存数据
	 *
	 * @param context
	 * @param tableName 表名（SharedPreferences文件名）
	 * @param params    要保存的键值
	 * @return 是否写入成功
	 */
	@SuppressWarnings("unchecked")
	public boolean save(Context context, String tableName, Map<String, Object> params) {
		// Any null argument writes nothing and reports failure.
		if (context == null || tableName == null || params == null) {
			return false;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// A null value deletes the key, so a later read() gives null for it.
			if (value == null) {
				editor.remove(key);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Set) {
				editor.putStringSet(key, (Set<String>) value);
			} else {
				// Everything else, Double included, is stored as its toString text: 1.5 comes back
				// from read() as the String "1.5", not a Double.
				editor.putString(key, value.toString());
			}
		}
		// commit() writes synchronously and returns whether the write succeeded; all puts and
		// removes above land together.
		return editor.commit();
	}

	/**
	 * 读取数据
	 *
	 * @param context
	 * @param tableName 表名
	 * @param keys      要读取的键
	 * @return 每个键对应的值，未保存过的键为null
	 */
	public Map<String, Object> read(Context context, String tableName, String[] keys) {
		Map<String, Object> result = new HashMap<String, Object>();
		// Null arguments give an empty map rather than null.
		if (context == null || tableName == null || keys == null) {
			return result;
		}
		// getAll() takes one snapshot of the file, so all returned values come from the same state
		// and keep the type they were stored with.
		Map<String, ?> all = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).getAll();
		for (String key : keys) {
			// Keys missing from the snapshot map to null; a key repeated in keys just overwrites
			// the same entry.
			result.put(key, all.get(key));
		}
		return result;
	}

	/**
	 * 清空表
	 */
	public boolean clear(Context context, String tableName) {
		if (context == null || tableName == null) {
			return false;
		}
		// Removes every key in the file and commits synchronously, returning whether the write
		// succeeded.
		return context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
