/*
 * Keeps a running balance for each currency in shared preferences, under "LiBalance" plus the
 * currency name, and copies it onto the current User. updateUserBalance adds a delta to the stored
 * value, writes it back and shows the result; loadUserBalances copies every stored value onto the
 * user. Both methods lock the single instance, so two updates cannot interleave their read and
 * write.
 */
package renbedor.kit.IAP.managers;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiLogger;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.IAP;

import com.renbedor.User.User;

/**
 * The user's balance of each virtual currency, kept in the SDK's preferences and shown on the User.
 */
public class LiBalanceManager {
	private static final LiBalanceManager instance = new LiBalanceManager();

	public static LiBalanceManager getInstance() {
		return instance;
	}

	public synchronized void updateUserBalance(IAP.LiCurrency currency, int amount) {
		String key = "LiBalance" + currency.name();
		// Adds the amount to the stored long: a stored 10 and an amount of -3 give 7.
		long balance = LiCoreManager.getSharedPrefrences().getLongValueFromSharedPref(key) + amount;
		try {
			LiCoreManager.getSharedPrefrences().putMapValueToSharedPref(new LiJSONObject().put(key, balance));
		} catch (LiJSONException e) {
			LiLogger.logError("LiBalanceManager", e.getMessage());
		}
		showOnUser(currency, balance);
	}

	/** Shows the kept balances on the current user, as at start. */
	public synchronized void loadUserBalances() {
		for (IAP.LiCurrency currency : IAP.LiCurrency.values())
			showOnUser(currency, LiCoreManager.getSharedPrefrences().getLongValueFromSharedPref("LiBalance" + currency.name()));
	}

	/**
	 * Only MainCurrency and SecondaryCurrency reach the user; None is kept in preferences but
	 * shown nowhere. The long is narrowed to int.
	 */
	private static void showOnUser(IAP.LiCurrency currency, long balance) {
		User user = LiCoreManager.getCurrentUser();
		if (currency == IAP.LiCurrency.MainCurrency) user.UserMainCurrencyBalance = (int) balance;
		else if (currency == IAP.LiCurrency.SecondaryCurrency) user.UserSecondaryCurrencyBalance = (int) balance;
	}
}
