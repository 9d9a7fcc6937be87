/*
 * An amount of virtual currency and its kind, which is None until set.
 */
package com.renbedor.VirtualCurrency;

import renbedor.kit.IAP.IAP;

public class VirtualCurrency {
	public int VirtualCurrencyCredit;
	public IAP.LiCurrency VirtualCurrencyKind = IAP.LiCurrency.None;
}
