/*
 * Builds IapAction records that are not yet stored. A currency grant copies the VirtualCurrency's
 * kind and credit; a goods grant copies the good's id and the given quantity. Callers still call
 * AddIapActionLocaly to queue the record.
 */
package renbedor.kit.IAP.managers;

import renbedor.kit.IAP.IapAction.IapAction;

import com.renbedor.VirtualCurrency.VirtualCurrency;
import com.renbedor.VirtualGood.VirtualGood;

public class LiIAPActionBuilder {
	public static IapAction buildIAPActionGiveCurrencyAction(VirtualCurrency currency) {
		IapAction action = new IapAction(IapAction.LiIapActionKind.GiveCurrency);
		action.IapActionCurrency = currency.VirtualCurrencyKind;
		action.IapActionQuantity = currency.VirtualCurrencyCredit;
		return action;
	}

	public static IapAction buildIAPGiveActionVirtualGood(VirtualGood good, int quantity) {
		IapAction action = new IapAction(IapAction.LiIapActionKind.GiveVirtualGood);
		action.IapActionVirtualGood = good.VirtualGoodID;
		action.IapActionQuantity = quantity;
		return action;
	}
}
