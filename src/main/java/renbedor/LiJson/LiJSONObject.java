/*
 * Wraps an org.json object and converts SDK values as they are stored. put converts each value
 * through wrap, and getters rethrow JSON failures as LiJSONException. Wrappers are created around
 * existing objects rather than copies, so changes made through one view show in the other.
 */
package renbedor.LiJson;

import org.json.JSONException;
import org.json.JSONObject;

import renbedor.LiCore.LiField;
import renbedor.LiCore.LiLocation;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object over org.json. Enums go in as their ordinals, dates as epoch milliseconds and
 * locations as {longitude, latitude}.
 */
public class LiJSONObject {
	private final JSONObject json;

	public LiJSONObject() {
		json = new JSONObject();
	}

	public LiJSONObject(JSONObject json) {
		// The given object is kept, not copied, so later changes to it show through this wrapper.
		this.json = json;
	}

	public LiJSONObject(String source) throws LiJSONException {
		try {
			json = new JSONObject(source);
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}

	public LiJSONObject(Map<String, ?> map) {
		json = new JSONObject(map);
	}

	public JSONObject toJSON() {
		// Returns the backing object itself, so changes made to it change this wrapper too.
		return json;
	}

	public LiJSONObject put(String key, Object value) throws LiJSONException {
		try {
			// As in org.json, a null value removes the key rather than storing null.
			json.put(key, wrap(value));
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
		return this;
	}

	public LiJSONObject put(LiField key, Object value) throws LiJSONException {
		return put(key.toString(), value);
	}

	private static Object wrap(Object value) throws JSONException {
		// For example, LiEventManager.EventActions.LEVEL_END is stored as 1, so reordering an
		// enum's constants changes the stored numbers.
		if (value instanceof Enum) return ((Enum<?>) value).ordinal();
		// Unwrapped so the nested object stays JSON instead of being stored as its string.
		if (value instanceof LiJSONObject) return ((LiJSONObject) value).json;
		if (value instanceof GregorianCalendar) return ((GregorianCalendar) value).getTimeInMillis();
		if (value instanceof LiLocation)
			return new JSONObject().put("longitude", ((LiLocation) value).longitude).put("latitude", ((LiLocation) value).latitude);
		// Any other value is passed to org.json unchanged.
		return value;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public boolean has(LiField key) {
		return json.has(key.toString());
	}

	public Object remove(String key) {
		return json.remove(key);
	}

	public Object opt(String key) {
		return json.opt(key);
	}

	public Iterator<String> keys() {
		return json.keys();
	}

	public String getString(String key) throws LiJSONException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}

	public String getString(LiField key) throws LiJSONException {
		return getString(key.toString());
	}

	public int getInt(LiField key) throws LiJSONException {
		try {
			return json.getInt(key.toString());
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}

	public LiJSONObject getJSONObject(String key) throws LiJSONException {
		try {
			return new LiJSONObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}

	public LiJSONArray getJsonArray(String key) throws LiJSONException {
		try {
			return new LiJSONArray(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}

	@Override
	public String toString() {
		// The same compact JSON text that the String constructor parses.
		return json.toString();
	}
}
