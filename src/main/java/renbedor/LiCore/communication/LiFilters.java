/*
 * Holds a field name, an operation and a value kept as text. where() renders the condition as SQL
 * with one placeholder for the value, and toJSON() renders it as the "query" request entry.
 */
package renbedor.LiCore.communication;

import org.json.JSONObject;

import renbedor.LiCore.LiField;

import com.renbedor.User.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * One condition on a field, applied by the server and, as SQL, to the local cache.
 */
public class LiFilters {
	public enum Operation {
		EQUAL,
		NOT_EQUAL
	}

	final String field;
	final Operation operation;
	final String value;

	public LiFilters(LiField field, Operation operation, Object value) {
		this.field = field.toString();
		this.operation = operation;
		// The value is kept as text, so a null value becomes "null".
		this.value = String.valueOf(value);
	}

	public static LiFilters getFilterForProfileRequest(String userId) {
		return new LiFilters(UserData.LiFieldUser.UserID, Operation.EQUAL, userId);
	}

	String where() {
		// Example: UserID with EQUAL gives "\"UserID\" = ?", and localQuery binds the value
		// separately.
		return "\"" + field + "\" " + (operation == Operation.EQUAL ? "=" : "<>") + " ?";
	}

	JSONObject toJSON() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("field", field);
		map.put("op", operation.name());
		map.put("value", value);
		return new JSONObject(map);
	}
}
