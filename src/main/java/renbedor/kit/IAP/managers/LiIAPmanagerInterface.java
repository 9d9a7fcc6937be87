/*
 * Lazily creates a singleton, and the first getInstance loads the goods catalog. If loading
 * throws, no instance is kept and the next call tries again. sendActions forwards to IAP.
 */
package renbedor.kit.IAP.managers;

import renbedor.LiCore.LiErrorHandler;
import renbedor.kit.IAP.IAP;

public class LiIAPmanagerInterface {
	private static LiIAPmanagerInterface instance;

	/**
	 * The first call loads the catalog of virtual goods.
	 */
	public static synchronized LiIAPmanagerInterface getInstance() throws LiErrorHandler {
		if (instance == null) {
			IAP.loadCatalog();
			instance = new LiIAPmanagerInterface();
		}
		return instance;
	}

	public static void sendActions(boolean onThisThread) throws LiErrorHandler {
		IAP.sendActions(onThisThread);
	}
}
