/*
 * Describes one grant, of currency or of a virtual good, as a mutable record that
 * LiIAPActionBuilder fills in. AddIapActionLocaly writes every field, plus the current time and
 * the current user's id, to JSON and queues the record with the datasource under KIND, the same
 * kind that IAP.sendActions later sends.
 */
package renbedor.kit.IAP.IapAction;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;

/**
 * A grant of virtual currency or goods, stored locally until it is sent to the backend.
 */
public class IapAction {
	public static final String KIND = "IapAction";

	public enum LiIapActionKind {
		GiveCurrency,
		GiveVirtualGood
	}

	public final LiIapActionKind IapActionKind;
	/**
	 * Defaults to None, so a GiveVirtualGood action records no currency.
	 */
	public IAP.LiCurrency IapActionCurrency = IAP.LiCurrency.None;
	public int IapActionQuantity;
	public String IapActionVirtualGood;
	public String IapActionTPAction;

	public IapAction(LiIapActionKind kind) {
		IapActionKind = kind;
	}

	public void AddIapActionLocaly() throws LiErrorHandler {
		try {
			LiJSONObject action = new LiJSONObject()
					.put("IapActionKind", IapActionKind)
					.put("IapActionCurrency", IapActionCurrency)
					.put("IapActionQuantity", IapActionQuantity)
					.put("IapActionVirtualGood", IapActionVirtualGood)
					.put("IapActionTPAction", IapActionTPAction)
					.put("IapActionDate", System.currentTimeMillis())
					.put("IapActionUser", LiCoreManager.getCurrentUser().UserID);
			LiCoreManager.getDatasource().addPending(KIND, action.toString());
		} catch (LiJSONException e) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
		}
	}
}
