package renbedor.LiCore;

import java.util.UUID;

/**
 * Push registration stand-in: push messaging can't be had here, so the device gets a token made
 * on this machine, which is kept and sent with the device's registration.
 */
public class Renbedor {
	static void registerToGCM() {
		if (LiCoreManager.C2DM_ID == null || LiCoreManager.C2DM_ID.isEmpty())
			LiCoreManager.SaveRegistrationIdAndSend("local-" + UUID.randomUUID(), LiCoreManager.getAppContext());
	}
}
