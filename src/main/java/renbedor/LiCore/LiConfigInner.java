package renbedor.LiCore;

/**
 * The SDK's configuration. The backend address is the system property "renbedor.server",
 * by default the stand-in server on this machine.
 */
public class LiConfigInner {
	static boolean isPushEnabled() { return true; }

	static String getSDKVersion() { return "3.0"; }

	static String getApplicationId() { return LiCoreManager.getAppContext().getPackageName(); }

	public static String getServerUrl() { return System.getProperty("renbedor.server", "http://127.0.0.1:8088/"); }
}
