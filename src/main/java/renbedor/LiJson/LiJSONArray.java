/*
 * Wraps an org.json array, turning its JSON errors into LiJSONException.
 */
package renbedor.LiJson;

import org.json.JSONArray;
import org.json.JSONException;

public class LiJSONArray {
	private final JSONArray array;

	public LiJSONArray(JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public LiJSONObject getJSONObject(int index) throws LiJSONException {
		try {
			// A non-object element or a bad index raises LiJSONException.
			return new LiJSONObject(array.getJSONObject(index));
		} catch (JSONException e) {
			throw new LiJSONException(e);
		}
	}
}
