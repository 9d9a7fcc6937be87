/*
 * Keeps one process-wide catalog of virtual goods, keyed by id, and sends IAP actions that were
 * stored locally to the backend. loadCatalog fills the catalog with one synchronous GET_ARRAY
 * request, and it has to run before getVirtualGoodById can find anything;
 * LiIAPmanagerInterface.getInstance runs it on first use. sendActions passes the pending records
 * of kind IapAction.KIND to LiObjRequest.sendPending, either on the caller's thread or in a
 * background task.
 */
package renbedor.kit.IAP;

import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.LiLogger;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiJson.LiJSONArray;
import renbedor.LiJson.LiJSONException;
import renbedor.kit.IAP.IapAction.IapAction;

import com.renbedor.VirtualGood.VirtualGood;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IAP {
	/**
	 * The order is the wire form: the server names a currency by its ordinal.
	 */
	public enum LiCurrency {
		None,
		MainCurrency,
		SecondaryCurrency
	}

	/**
	 * A ConcurrentHashMap, so puts from loadCatalog and gets from getVirtualGoodById need no extra
	 * locking; get returns null for an id that was never loaded.
	 */
	private static final Map<String, VirtualGood> catalog = new ConcurrentHashMap<String, VirtualGood>();

	/**
	 * Sends the IAP actions stored locally, on this thread or on the SDK's worker.
	 */
	public static void sendActions(boolean onThisThread) throws LiErrorHandler {
		if (onThisThread) {
			LiObjRequest.sendPending(IapAction.KIND);
			return;
		}
		// On this path a failure is only logged as a warning and the caller is never told; the
		// synchronous path above lets LiErrorHandler reach the caller.
		LiUtility.background(new Runnable() {
			public void run() {
				try {
					LiObjRequest.sendPending(IapAction.KIND);
				} catch (LiErrorHandler e) {
					LiLogger.logWarning("IAP", "IAP actions wait for the next connection: " + e.getMessage());
				}
			}
		});
	}

	public static VirtualGood getVirtualGoodById(String id) {
		return catalog.get(id);
	}

	/**
	 * Reads the virtual goods the backend sells into the local catalog.
	 */
	public static void loadCatalog() throws LiErrorHandler {
		LiObjRequest request = new LiObjRequest();
		request.setAction(LiRequestConst.RequestAction.GET_ARRAY);
		request.setClassName(VirtualGood.kClassName);
		LiRequestConst.LiObjResponse response = request.startSync();
		// A request error is rethrown before the body is read, so the catalog is left as it was.
		if (response.exception != null) throw response.exception;
		try {
			// Each item adds only its VirtualGoodID. A repeated id overwrites the earlier entry,
			// and a parse error partway through leaves the goods read so far in the catalog.
			LiJSONArray goods = response.LiRespData.getJsonArray("items");
			for (int i = 0; i < goods.length(); i++) {
				String id = goods.getJSONObject(i).getString("VirtualGoodID");
				catalog.put(id, new VirtualGood(id));
			}
		} catch (LiJSONException e) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.ERROR_IN_PARSING_SERVER_RESPONSE_DATA, e.getMessage());
		}
	}
}
