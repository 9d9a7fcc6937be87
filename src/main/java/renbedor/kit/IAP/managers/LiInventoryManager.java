/*
 * Counts the owned virtual goods in shared preferences, under "LiInventory" plus the good's id.
 * updateInventory adds the quantity to the stored count while holding the singleton's lock, so two
 * updates cannot interleave their read and write.
 */
package renbedor.kit.IAP.managers;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;

import com.renbedor.VirtualGood.VirtualGood;

/**
 * How many of each virtual good the user owns, kept in the SDK's preferences.
 */
public class LiInventoryManager {
	private static final LiInventoryManager instance = new LiInventoryManager();

	public static LiInventoryManager getInstance() {
		return instance;
	}

	public synchronized void updateInventory(VirtualGood good, int quantity) throws LiErrorHandler {
		// A null good, which getVirtualGoodById returns for an unknown id, is refused before any
		// preference is read or written.
		if (good == null) throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.NULL_ITEM, "Unknown virtual good");
		String key = "LiInventory" + good.VirtualGoodID;
		try {
			LiCoreManager.getSharedPrefrences().putMapValueToSharedPref(
					new LiJSONObject().put(key, LiCoreManager.getSharedPrefrences().getLongValueFromSharedPref(key) + quantity));
		} catch (LiJSONException e) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
		}
	}
}
