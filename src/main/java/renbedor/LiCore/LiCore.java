package renbedor.LiCore;

import android.content.Context;

import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.communication.LiUtility;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.managers.LiBalanceManager;
import renbedor.kit.IAP.managers.LiIAPmanagerInterface;

import com.renbedor.RenbedorManager.LiManager;
import com.renbedor.User.User;

import java.util.UUID;

/**
 * The SDK's start: initialize(context) at the application's launch sets the contexts and flags,
 * creates the local tables and, on the SDK's worker, registers the device (or updates its
 * registration), loads the profile and the IAP catalog, registers for push and sends what
 * waited offline.
 */
public class LiCore extends LiCoreManager {
	private static final String TAG = "LiCore";
	private static final String UDID = "LiDeviceUDID";
	private static LiCore liCore;

	public static LiCore getLiCore() {
		if (liCore == null) liCore = new LiCore();
		return liCore;
	}

	public static void initialize(Context context) {
		if (mContext != context.getApplicationContext()) setDatasource(null);
		mContext = context.getApplicationContext();
		mActivityContext = context;
		currentUser = new User();
		LiBalanceManager.getInstance().loadUserBalances();
		C2DM_ID = null;
		isRegistered = false;
		isInitialized = false;
		isIAPenabled = true;
		isOnline();
		getLiCore().CreateDB();
		LiUtility.background(new Runnable() {
			public void run() {
				try {
					createUDIDAndRegister();
					loadUserProfileLocaly();
					LiIAPmanagerInterface.getInstance();
				} catch (LiErrorHandler e) {
					LiLogger.logError(TAG, "Initialize: " + e.getMessage());
				}
				sendDAUandMAU();
				if (isRegistered) {
					registerForPush();
					if (getIsOnline()) returnToOnline();
				}
				if (LiInitCallBack != null) LiUtility.onMain(new Runnable() {
					public void run() {
						LiInitCallBack.onCompleteInitialize();
					}
				});
			}
		});
	}

	public void CreateDB() {
		for (LiManager.LiObject object : LiManager.LiObject.values()) {
			try {
				if (object.createDB() != null) getDatasource().createTable(object.createDB());
			} catch (LiJSONException e) {
				LiLogger.logError(TAG, "No table for " + object + ": " + e.getMessage());
			}
		}
		dbInitialized = true;
	}

	/**
	 * Keeps a device UDID in the preferences; a device not registered yet registers and keeps
	 * the user id the server gives, a registered one updates its registration.
	 */
	public static void createUDIDAndRegister() throws LiErrorHandler {
		deviceUID = getSharedPrefrences().getStringValueFromSharedPref(UDID);
		try {
			if (deviceUID == null) {
				deviceUID = UUID.randomUUID().toString();
				getSharedPrefrences().putMapValueToSharedPref(new LiJSONObject().put(UDID, deviceUID));
			}
		} catch (LiJSONException e) {
			throw new LiErrorHandler(LiErrorHandler.RenbedorResponse.INPUT_VALUES_ERROR, e.getMessage());
		}
		if ("true".equals(getSharedPrefrences().getStringValueFromSharedPref(LiRequestConst.isNotFirstRegistration()))) {
			currentUser.UserID = getSharedPrefrences().getStringValueFromSharedPref(LiRequestConst.getSpRenbedorUserId());
			isRegistered = true;
			isInitialized = true;
			registerDevice(false);
			getProfileData();
			return;
		}
		LiRequestConst.LiObjResponse response = registerDevice(true);
		if (response.LiRespType != LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL) throw response.exception;
		currentUser.UserID = response.newObjID;
		getProfileData();
	}
}
