package renbedor.LiCore.promotion.sessions;

import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

/**
 * The user's profile data as the backend last gave it (kept in the user-profile preferences).
 */
public class ProfileData {
	private static ProfileData instance;
	public final LiJSONObject data;

	private ProfileData(LiJSONObject data) {
		this.data = data;
	}

	public static ProfileData getInstance() {
		if (instance == null) instance = new ProfileData(new LiJSONObject());
		return instance;
	}

	public static ProfileData init(LiJSONObject data) throws LiJSONException {
		instance = new ProfileData(new LiJSONObject(data.toString()));
		return instance;
	}
}
