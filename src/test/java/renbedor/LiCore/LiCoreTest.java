/*
 * Checks the SDK core against the local server. It covers first-launch registration and the update
 * a later start sends, and a user save that is queued offline and sent once back online. It also
 * covers the return-to-online callback with in-app purchases off, and the active-user analytics
 * record that is sent once a day.
 */
package renbedor.LiCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.User.User;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LiCoreTest {
	@Rule
	public final Sdk sdk = new Sdk();

	private JSONObject user() {
		List<JSONObject> users = sdk.server.get("User");
		// Exactly one User record must exist, so a repeated registration that created a second
		// record would fail here.
		assertEquals(1, users.size());
		return users.get(0);
	}

	private int pending(String kind) {
		return LiCoreManager.getDatasource().getPending(kind).getCount();
	}

	@Test
	public void firstLaunchRegistersTheDeviceAndTheNextUpdatesIt() {
		String id = User.getCurrentUser().UserID;
		assertEquals(id, user().optString("UserID"));
		assertEquals(LiCoreManager.deviceUID, user().optString("udid"));
		// The user ID is also kept in shared preferences.
		assertEquals(id, LiCoreManager.getSharedPrefrences().getStringValueFromSharedPref(LiRequestConst.getSpRenbedorUserId()));
		// Push registration (a local token) updates the registration on a thread of its own.
		Sdk.waitFor(() -> user().optString("deviceToken").startsWith("local-"));
		// Removing the platform field makes it possible to see whether the second initialize sends
		// the registration again.
		user().remove("platform");

		LiCore.initialize(RuntimeEnvironment.getApplication());
		Sdk.idle();
		// The restart keeps the same user instead of registering a new one, and it sends the
		// platform as 2.
		assertEquals(id, User.getCurrentUser().UserID);
		assertEquals(2.0, user().optDouble("platform"), 0);
	}

	@Test
	public void offlineUserSaveIsQueuedAndSentWhenTheDeviceIsBackOnline() {
		Sdk.connectivity(false);
		User user = User.getCurrentUser();
		user.UserLastLevelReach = "12";
		user.UserTotalBalance = "3400";
		user.save(null);
		Sdk.idle();
		// The save waits in the local queue, and the server does not yet have the new field.
		assertEquals(1, LiCoreManager.getDatasource().countunSentAction(true, "User"));
		assertFalse(user().has("UserLastLevelReach"));

		Sdk.connectivity(true);
		Sdk.waitFor(() -> LiCoreManager.getDatasource().countunSentAction(true, "User") == 0);
		// Once back online, the queued save reaches the server with both fields.
		assertEquals("12", user().optString("UserLastLevelReach"));
		assertEquals("3400", user().optString("UserTotalBalance"));
	}

	@Test
	public void returnToOnlineWithoutInAppPurchasesTellsItsEnd() {
		AtomicInteger ended = new AtomicInteger();
		LiCoreManager.setReturnToOnlineCallback(() -> ended.incrementAndGet());
		// The first call is awaited before connectivity is toggled, so the second call can only
		// come from the toggle.
		Sdk.waitFor(() -> ended.get() == 1);
		// With IAP off, the return-to-online pass must still call the callback at its end.
		LiCoreManager.isIAPenabled = false;
		Sdk.connectivity(false);
		Sdk.connectivity(true);
		Sdk.waitFor(() -> ended.get() == 2);
	}

	@Test
	public void theDaysFirstSessionIsCountedOnceADay() throws Exception {
		// Startup sends one analytics record marked AnActionDAU 1.
		Sdk.waitFor(() -> sdk.server.get("Analytics").size() == 1 && pending("Analytics") == 0);
		assertEquals(1, sdk.server.get("Analytics").get(0).getInt("AnActionDAU"));

		LiCoreManager.sendDAUandMAU();
		// A second call on the same day queues nothing.
		assertEquals(0, pending("Analytics"));

		// Moving the stored session day two days back makes the next call count a new day.
		LiCoreManager.getSharedPrefrences().putMapValueToSharedPref(new LiJSONObject()
				.put(LiRequestConst.getSpSessionDay(), System.currentTimeMillis() - 2 * 86400000L));
		LiCoreManager.sendDAUandMAU();
		assertEquals(1, pending("Analytics"));
	}
}
