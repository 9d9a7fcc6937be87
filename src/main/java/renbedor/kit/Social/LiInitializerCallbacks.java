/*
 * Groups two empty login and logout callback interfaces, neither declaring methods.
 */
package renbedor.kit.Social;

public class LiInitializerCallbacks {
	public interface LiCallbackLogout {
	}

	public interface LiCallbackLogin {
	}
}
