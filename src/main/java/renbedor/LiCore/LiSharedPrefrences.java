package renbedor.LiCore;

import android.content.Context;
import android.content.SharedPreferences;

import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiJson.LiJSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's SharedPreferences. It takes the application context from LiCoreManager when used,
 * so it can be made before the SDK is initialized; until then it reads nothing and writes nothing.
 */
public class LiSharedPrefrences {
	private SharedPreferences prefs(String name) {
		Context context = LiCoreManager.getAppContext();
		return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Object value(String key) {
		SharedPreferences p = prefs(LiRequestConst.getPrefsName());
		return p == null ? null : p.getAll().get(key);
	}

	public long getLongValueFromSharedPref(String key) {
		Object v = value(key);
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	public String getStringValueFromSharedPref(String key) {
		Object v = value(key);
		return v == null ? null : v.toString();
	}

	public Map<String, ?> getMapValueFromSharedPref(String prefsName) {
		SharedPreferences p = prefs(prefsName);
		return p == null ? null : p.getAll();
	}

	/**
	 * Whole numbers are kept as longs, so getLongValueFromSharedPref reads them back.
	 */
	public void putMapValueToSharedPref(LiJSONObject map) {
		SharedPreferences p = prefs(LiRequestConst.getPrefsName());
		if (p == null) return;
		SharedPreferences.Editor editor = p.edit();
		for (Iterator<String> keys = map.keys(); keys.hasNext();) {
			String key = keys.next();
			Object v = map.opt(key);
			if (v instanceof Long || v instanceof Integer) editor.putLong(key, ((Number) v).longValue());
			else if (v instanceof Boolean) editor.putBoolean(key, (Boolean) v);
			else if (v instanceof Number) editor.putFloat(key, ((Number) v).floatValue());
			else editor.putString(key, String.valueOf(v));
		}
		editor.apply();
	}

	public void putStringValueToSharedPref(String key, String value, String prefsName, Context context) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
