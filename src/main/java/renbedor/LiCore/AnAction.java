/*
 * addAnalytics stamps a record with the time in milliseconds, the device UDID and the current
 * user's id, then stores it in the pending store. sendAnalytics later sends those records through
 * LiObjRequest.sendPending.
 */
package renbedor.LiCore;

import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

/**
 * Analytics: each record is stored locally and uploaded (as an "Analytics" object) when online.
 */
public class AnAction {
	/**
	 * Serves both as the pending-store kind and as the class name the records are sent under.
	 */
	private static final String KIND = "Analytics";

	static void addAnalytics(int kind, int value, int dau, int mau, LiJSONObject extra) throws LiJSONException {
		LiJSONObject record = new LiJSONObject()
				.put("AnActionKind", kind)
				.put("AnActionValue", value)
				.put("AnActionDAU", dau)
				.put("AnActionMAU", mau)
				.put("AnActionExtra", extra)
				.put("AnActionDate", System.currentTimeMillis())
				.put("AnActionUDID", LiCoreManager.deviceUID)
				.put("AnActionUser", LiCoreManager.getCurrentUser().UserID);
		LiCoreManager.getDatasource().addPending(KIND, record.toString());
	}

	static void sendAnalytics() {
		try {
			LiObjRequest.sendPending(KIND);
		} catch (LiErrorHandler e) {
			// A failure stops the upload; the record that failed and any after it stay stored for
			// the next call.
			LiLogger.logWarning("AnAction", "Analytics wait for the next connection: " + e.getMessage());
		}
	}
}
