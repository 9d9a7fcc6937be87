package renbedor.LiCore;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiObjRequest;
import renbedor.LiCore.communication.LiQuery;
import renbedor.LiCore.communication.LiRequestConst;
import renbedor.LiCore.promotion.sessions.ProfileData;
import renbedor.LiCore.sqlDB.database.LiCoreDBmanager;
import renbedor.LiJson.LiJSONException;
import renbedor.LiJson.LiJSONObject;
import renbedor.kit.IAP.Callbacks.LiCallbackIAPInitialize;
import renbedor.kit.IAP.IAP;
import renbedor.kit.IAP.managers.LiIAPmanagerInterface;
import renbedor.kit.Social.LiInitializerCallbacks;
import renbedor.kit.facebook.LiFBmanager;

import com.renbedor.Promotion.LiPromoManager;
import com.renbedor.User.User;
import com.renbedor.User.UserData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LiCoreManager extends BroadcastReceiver{
	private static String TAG  = LiCoreManager.class.getSimpleName();
	private static LiSharedPrefrences sharedPrefrences = new LiSharedPrefrences();
	protected static int kGameBundleCode = 0; 
	protected static double kGameBundleVersionName = 0; 

	public static boolean didInnerSchemaChanged = false;
	protected static boolean didregister = false; 
	public static LiFBmanager fbManager = null; 
	// General Statics
	protected static String C2DM_ID = null;
	protected static boolean isRegistered = false;
	protected static boolean isInitialized = false;
	protected static boolean isProcessing = false;  
	public static boolean isOnline = false;
	protected static boolean isFirstSessionForDay = false;
	protected static boolean isFirstSessionForThisMonth = false;


	protected static boolean isTablet = false;
	protected static String localized = ""; 
	
	/**
	 * Developer mode flag.
	 */
	public static boolean isDevelopmentMode = false;
	//Callbacks
	public static LiObjRequest.LiCallbackInitialize LiInitCallBack = null;	
	protected static LiCallbackIAPInitialize mLiCallbackIAPInitialize = null;
	private static LiObjRequest.LiCallbackInitialize finishedReturnToOnlineCallback;

	
	protected synchronized static void setReturnToOnlineCallback(LiObjRequest.LiCallbackInitialize callback) {
		if(finishedReturnToOnlineParts == 4 ||
				isOnline() == false)
			callback.onCompleteInitialize();
		finishedReturnToOnlineCallback = callback;
	}
	
	protected static boolean dbInitialized = false; 
	private static LiCoreDBmanager datasource= null;
	protected static String mSessionUdid = "";
	protected static int Registerattempts = 3;
	protected static String RENBEDOR_APPLICATION_KEY =null;
	
	public static final int ANDROID_PLATFORM = 2;
	protected static int FRAMEWORK_VERSION = 3;
	static String deviceUID = "";
	protected static boolean allowInternetConnection = false;
	protected static boolean notified = false;
	protected static boolean serviceUp = false;
	private static String deviceSize;
	public static final boolean FROM_SERVER = false;
	public static final boolean LOCALY = true;
	
	protected static String getDeviceSize() {return deviceSize;}
	
	protected static void setDeviceSize() {
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		 float xdpi = mContext.getResources().getDisplayMetrics().xdpi;
		 float ydpi = mContext.getResources().getDisplayMetrics().ydpi; 
		 double xValue = Math.pow(width/xdpi, 2.0);
		 double yValue = Math.pow(height/ydpi, 2.0);
		 double screenInches = Math.sqrt(xValue+yValue); 
		 if (screenInches>6){isTablet = true;}
		
		if ((height > 0)&&(height <=480))  {
			deviceSize="A";} 
		else 
		if ((height > 480)&&(height <=800))   {
			deviceSize="B";} 
		else 
			if ((height > 800)&&(height <=960))   {
				deviceSize="C";} 
		else 
			if ((height > 960)&&(height <=1136))   {
				deviceSize="D";} 
			if (height==1024)   {
				deviceSize="E";} 
				
		else 
			if ((height > 1136)&&(height <=1280))   {
				deviceSize="F";} 
		else 
			if ((height > 1280))   {
				deviceSize="G";} 
	}
	
	protected static boolean isTablet() {return isTablet;}
	protected static String getLocalized() {return localized;}
	/**
	 * Checking if the current session is the first session for this day 
	 */
	protected synchronized static void CheckFirstSessionOfADay() {
		
		//check if it's he same day.
		long lastSessionDayMillis = getSharedPrefrences().getLongValueFromSharedPref (LiRequestConst.getSpSessionDay());
		GregorianCalendar lastSessionDay = new GregorianCalendar();
		lastSessionDay.setTimeInMillis(lastSessionDayMillis);
		GregorianCalendar currentDate = new GregorianCalendar();
		if (  (currentDate.get(Calendar.YEAR) == lastSessionDay.get(Calendar.YEAR)) && 
			  (currentDate.get(Calendar.MONTH) == lastSessionDay.get(Calendar.MONTH)) && 
			  (currentDate.get(Calendar.DAY_OF_MONTH) == lastSessionDay.get(Calendar.DAY_OF_MONTH))) {
			
			//if in the same date
			LiJSONObject map = new LiJSONObject();
			try {
				map.put(LiRequestConst.getSpSessionDay(), currentDate.getTimeInMillis());
				map.put(LiRequestConst.getSpFirstSessionForDay(), false);
				getSharedPrefrences().putMapValueToSharedPref(map);
			} catch (LiJSONException e) {
				LiLogger.logError(TAG+" createUDIDAndRegister","Failed puting map the shared prefrences");
			}
			
			isFirstSessionForDay = false;
			isFirstSessionForThisMonth = false;
		}
		else {
			//if this is tne next day!			
			// first session for this month:
			if ( (currentDate.get(Calendar.MONTH) != lastSessionDay.get(Calendar.MONTH)) ||
				 ((currentDate.get(Calendar.MONTH) == lastSessionDay.get(Calendar.MONTH)) && (currentDate.get(Calendar.YEAR) != lastSessionDay.get(Calendar.YEAR))))
				isFirstSessionForThisMonth = true;
			LiJSONObject map = new LiJSONObject();
			try {
				map.put(LiRequestConst.getSpSessionDay(), currentDate.getTimeInMillis());
				map.put(LiRequestConst.getSpFirstSessionForDay(), true);
				getSharedPrefrences().putMapValueToSharedPref(map);
			} catch (LiJSONException e) {
				LiLogger.logError(TAG+" createUDIDAndRegister","Failed puting map the shared prefrences");
			}
			isFirstSessionForDay = true;
			List<String> removeFields = new ArrayList<String>();
			removeFields.add(LiRequestConst.getSpSessionEnd());
			removeFields.add(LiRequestConst.getSpSessionPauseSum());
			LiObjRequest.RemoveAWScredentials();
		}
		if(isFirstSessionForDay || isFirstSessionForThisMonth){
			try {
				LiPromoManager.resetPromotionViewTodayCounter();
				AnAction.addAnalytics(0, 0, (isFirstSessionForDay==true?1:0)
						 , (isFirstSessionForThisMonth==true?1:0), null);
				isFirstSessionForDay = false;
				isFirstSessionForThisMonth = false;
			} catch (LiJSONException e) {
				LiLogger.logDebug(TAG, "Failed adding DAU or MAU " + e.getMessage());
			}
		}
	}
	
	
	protected static boolean inEmulator = "generic".equals(android.os.Build.BRAND);
	public static Boolean isIAPenabled =null;
	public static Boolean RENBEDOR_DEBUG =null;
	protected static String S3_ACCESS_KEY		= "";
	protected static String S3_SECRET_KEY		= "";
	protected static String S3_SESSION_TOKEN	= "";
	protected static List<LiInitializerCallbacks.LiCallbackLogout> mLogoutCallbackLists = new ArrayList<LiInitializerCallbacks.LiCallbackLogout>();
	protected static List<LiInitializerCallbacks.LiCallbackLogin> mLoginCallbackLists = new ArrayList<LiInitializerCallbacks.LiCallbackLogin>();

	
	public static void addLiCallBackLogout( LiInitializerCallbacks.LiCallbackLogout callBack)
	{
		mLogoutCallbackLists.add(callBack);
	}
	

	protected static void addLiCallBackLogin( LiInitializerCallbacks.LiCallbackLogin callBack)
	{
		mLoginCallbackLists.add(callBack);
	}
	
    //all the information for the current User!
	protected static User currentUser = new User();
	//application context for all operations.
	public static Context mContext;
	protected static Context mActivityContext;
	private static int finishedReturnToOnlineParts =0;
	private static boolean freeToWork = true;
	
	protected static String GetSignature(LiJSONObject request) {
		String signature= "";
			try {
				String toSignMD5 = LiCryptography.MD5(request.toString());
				signature = LiCryptography.HashSHA1(toSignMD5);
			} catch (LiErrorHandler e) {
				return "";
			} catch (InvalidKeyException e1) {
				return "";
			} catch (NoSuchAlgorithmException e1) {
				return "";
			} catch (UnsupportedEncodingException e1) {
				return "";
			}
			return signature;
		}


	private static Map<String, String> GetDeviceInformation() 
	{
		String deviceName = "";
		Map<String, String> deviceInfo = new HashMap<String, String> ();
		deviceInfo.put(LiFrameworkConstants.DEVICE_REGISTRATION_BRAND, android.os.Build.BRAND);
		deviceInfo.put(LiFrameworkConstants.DEVICE_REGISTRATION_MANUFACTURER, android.os.Build.MANUFACTURER);
		deviceInfo.put(LiFrameworkConstants.DEVICE_REGISTRATION_MODEL, android.os.Build.MODEL);
		deviceInfo.put(LiFrameworkConstants.DEVICE_REGISTRATION_RELEASE, android.os.Build.VERSION.RELEASE);
		deviceInfo.put("CODENAME", android.os.Build.VERSION.CODENAME);
		deviceInfo.put("INCREMENTAL", android.os.Build.VERSION.INCREMENTAL);
		deviceInfo.put("SDK", android.os.Build.VERSION.SDK);
		if(mContext ==null)
		{
			LiLogger.logWarning(TAG +"Renbedor service wasn't initialized", "use: SDKmanager.initialize(this)");
			return deviceInfo;
		}
		if ( mContext.checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
		     Account[] accounts = AccountManager.get(mContext).getAccounts();
		     for (Account account : accounts) {
		    	 deviceName+="&" +account.name; 
		     }

		}
		deviceInfo.put(LiFrameworkConstants.DEVICE_REGISTRATION_USER, deviceName);
		return deviceInfo;
	}

	protected static LiJSONObject AddDeviceInformationToRequest() throws LiErrorHandler
	{

		Map<String, String> map = GetDeviceInformation();
		LiJSONObject jObject = new LiJSONObject();
		
		try {
			jObject.put(LiObjRequest.getDeviceName(), map.get(LiFrameworkConstants.DEVICE_REGISTRATION_USER));
			jObject.put(LiObjRequest.getDeviceUdid(), LiCore.deviceUID);
			jObject.put(LiObjRequest.getDeviceSendPush(), LiConfigInner.isPushEnabled());
			jObject.put(LiObjRequest.getDeviceSystemVersion(), map.get(LiFrameworkConstants.DEVICE_REGISTRATION_RELEASE));
			jObject.put(LiObjRequest.getDevicePlatform(),ANDROID_PLATFORM );
			jObject.put(LiObjRequest.getDeviceModel() , map.get(LiFrameworkConstants.DEVICE_REGISTRATION_MODEL));
			jObject.put(LiObjRequest.getDeviceSdkVersion() , LiConfigInner.getSDKVersion());
			jObject.put(LiObjRequest.getDeviceFrameworkVersion(),FRAMEWORK_VERSION );
			jObject.put(LiObjRequest.getDeviceLanguage(),Locale.getDefault().getLanguage());
			// add the device token to the request
			if(C2DM_ID!=null && !C2DM_ID.equals(""))
				jObject.put(LiRequestConst.getDeviceToken(), C2DM_ID);
			else 
			{
				C2DM_ID = getSharedPrefrences().getStringValueFromSharedPref(LiRequestConst.getDeviceToken());
				jObject.put(LiRequestConst.getDeviceToken(), C2DM_ID != null ? C2DM_ID : "");
			}
		} catch (LiJSONException e) {
			e.printStackTrace();
		}

		return jObject;
	}
	public static void isOnline(boolean isOnline)
	{
		LiCoreManager.isOnline	= isOnline;
	}
	/**
	 * Returns the cached online status
	 * @return current status
	 */
	public static boolean getIsOnline()
	{
		return LiCoreManager.isOnline;
	}
	
	/**
	 * 
	 * Checks the network state, or the connection to the server when the
	 * network state permission is missing
	 * @return true if Connectivity is established, null if not initialized
	 */
	public static Boolean isOnline() 
	{
		if(mContext ==null)
		{
			LiLogger.logWarning(TAG +"Renbedor service wasn't initialized", "use: SDKmanager.initialize(this)");
			return null;
		}
		if ( mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) { 
			boolean isOnline = LiCoreManager.isConnectedToServer(LiConfigInner.getServerUrl());
			LiCoreManager.isOnline(isOnline);
			LiLogger.logDebug(TAG, "DEVICE IS "+(isOnline?"ONLINE":"OFFLINE"));
			return isOnline;
		}
		
		
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			LiCoreManager.isOnline(true);
			LiLogger.logDebug(TAG, "DEVICE IS ONLINE");
			return true;
		}
		 LiLogger.logWarning(TAG, "DEVICE IS OFFLINE");
		return false;
	}
	
	/**
	 * Method to check if we can connect to the internt
	 * @return true if we can connect 
	 */
	private static boolean isConnectedToServer(String url)
	{
		try {
			HttpURLConnection urlc = (HttpURLConnection) new URL(url).openConnection();
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(2000);
			urlc.connect();
			if (urlc.getResponseCode() == 200) {
				return true;
			} else {
				Log.d("NO INTERNET", "NO INTERNET");
				return false;
			}
		} catch (Exception e) {
			Log.d("NO INTERNET",e.getLocalizedMessage());
			return false;
		}

	}

	/**
	 * Sends all the collected actions from the offline storage.
	 */
	protected synchronized static void returnToOnline()
	{
		
	if(freeToWork){

		finishedReturnToOnlineParts = 0; //for checks if all the offline processes is over!
		changeFreeToWorkStatus();
		LiLogger.logDebug("Renbedor_LOG Start", "returnToOnline");
	
		// #1: check if there're offline requests.
		sendOfflineAction();
		
		// #2: check if there're offline appUser changes
		sendOfflineUserAction();
		
		// #3: check if there're offline iap action
		sendOfflineIAPActions();
		
		sendofflineAnalytics();
		
		LiLogger.logDebug("Renbedor_LOG end", "returnToOnline");
		changeFreeToWorkStatus();
	}
	
	}
	
	private  static synchronized void changeFreeToWorkStatus() {
			freeToWork = freeToWork == false ? true : false;
	}
	private static synchronized void finisedReturnToOnline(){
		finishedReturnToOnlineParts++;
		if(finishedReturnToOnlineParts == 4){
			if(finishedReturnToOnlineCallback != null)
				finishedReturnToOnlineCallback.onCompleteInitialize();
			LiLogger.logInfo(TAG, "finished Return To Online");
		}
		
	}
	/**
	 * Scans the offline DB for offline requests and sends all the
	 * request in the Table.
	 */


	private static void sendOfflineAction()
	{
		Runnable regular = new Runnable() {
			
			public void run() {
				try {
					if (LiCore.getDatasource().countunSentAction(false, null)>0)
					{

						LiLogger.logInfo(TAG, "Has offline action");

						LiObjRequest request  = new LiObjRequest();
						request.setAction(LiRequestConst.RequestAction.RETURN_TO_ONTLINE);
						request.setRequestValues(request.BuildWriteRequest());
						request.makeConnection();
					}
				}
				catch (LiErrorHandler e) {
					LiLogger.logError(TAG +"Data returnToOnline",e.getMessage());
				} catch (LiJSONException e) {
					LiLogger.logError(TAG +"Data returnToOnline",e.getMessage());
				}
				finisedReturnToOnline();
				LiCoreManager.uploadOfflineFiles();
			}
		};

		new Thread(regular).start();	
	}

	/**
	 * Scans the offline DB for offline user object changes, and changes to appUser object.
	 * If change as occurened, this is the time to send them!
	 */
	private static void sendOfflineUserAction() 
	{
		Runnable appuser = new Runnable() {
			
			public void run() {
				try {
					if(LiCore.getDatasource().countunSentAction(true, "User")>0)
					{
						LiObjRequest request = new LiObjRequest();
						request.setAction(LiRequestConst.RequestAction.RETURN_TO_ONTLINE);
						request.setClassName("User");
						List<NameValuePair> requestValues = request.BuildWriteRequest();
						if(requestValues.get(1).getName().equals(LiRequestConst.getPostParametersArrayTag()) && requestValues.get(1).getValue().equals("") )
						{ finisedReturnToOnline(); return; }
						request.setRequestValues(requestValues);
						request.makeConnection();
					}	
			} catch (LiErrorHandler e) {
				LiLogger.logError(TAG +" returnToOnline",e.getMessage());
			} catch (LiJSONException e) {
				LiLogger.logError(TAG +" returnToOnline",e.getMessage());
			}
			finisedReturnToOnline();
			}
		};
		new Thread(appuser).start();
	}
/**
 * send the offline IAP actions using the IAP kit
 * the actions are only sent if IAP is enabled; either way this part counts as finished
 */
	private static void sendOfflineIAPActions(){
		if(isIAPenabled)
		{
			new Thread(new Runnable() {
				public void run() {
					try 
					{
						IAP.sendActions(true);
					} catch (LiErrorHandler e) {
						LiLogger.logError("IAP - onReturnToOnline", "Failed to send IAP offline action " + e.getMessage());
					}
					finisedReturnToOnline();
				}
			}).start();
		}
		else finisedReturnToOnline();
	}
	

	/**
	 * Checks if there're offline files to send and initiate the 
	 * upload for each of them.
	 */
	private static void uploadOfflineFiles(){
		Runnable files = new Runnable() {
			
			public void run() {
				Cursor files = null;
				try {
					LiObjRequest request = new LiObjRequest();
					files = getDatasource().getUnSentFileAction(request.requestID);
					files.moveToFirst();
					if(files.getCount() == 0){
						LiLogger.logDebug(TAG, "No files to upload ");
						files.close();
						finisedReturnToOnline();
						return;
					}
					LiLogger.logDebug(TAG, "Has files to upload ");
					while(!files.isAfterLast()){
						String className = files.getString(3);
						String recordID =  files.getString(4);
						String params = files.getString(5);
						LiJSONObject json = new LiJSONObject(params);
						String fieldName = json.getString("fieldName");
						String filePath = json.getString("filePath");
						if("null".equals(className) || "".equals(className) || "".equals(recordID) || recordID==null || "null".equals(params) ||
						   "".equals(params) || fieldName.isEmpty() || filePath.isEmpty() || fieldName == "" || filePath == ""){
							files.moveToNext();
							continue;
						}
						request.setClassName(className);
						request.setRecordID(recordID);
						request.setFilePath(filePath);
						request.setFileFieldName(fieldName);
						request.setAction(LiRequestConst.RequestAction.UPLOAD_FILE);
						request.HandleUploadFile(request);
						request.makeConnection();
						files.moveToNext();
						
					}
					files.close();
				} catch (LiErrorHandler e) {
					LiLogger.logError(TAG +" returnToOnline",e.getMessage());
				} catch (LiJSONException e) {
					LiLogger.logError(TAG +" returnToOnline",e.getMessage());
				}
				if (files != null) files.close();
				finisedReturnToOnline();
			}
		};
		new Thread(files).start();
	}

	/**
	 * Send all the Analytics that happend during offline mode
	 */
	private static void sendofflineAnalytics(){
		new Thread(new Runnable() {
			
			public void run() {
				AnAction.sendAnalytics();
				
			}
		}).start();
	}

	
	//on connectivity change, sends the offline actions when the device is back online
	@Override
	public void onReceive(final Context context, Intent intent) 
	{
		boolean noConnectivity =intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false); 

		if (LiCore.isOnline == !noConnectivity) return;
		mContext = context.getApplicationContext(); 
		mActivityContext = context; 
		LiCore.isOnline((noConnectivity) ? false : true);
		if (!noConnectivity &&
				LiCore.isInitialized && freeToWork) {
			Runnable r_returnToOnline = new Runnable() 
			{
				public void run() 
				{
					LiCoreManager.returnToOnline();
				}
			};
			new Thread(r_returnToOnline).start();
		}	
	}
	
	private void reInitializeRenbedor()
	{
			LiCore liCore = LiCore.getLiCore();
			liCore.CreateDB();
		try {
			LiCore.createUDIDAndRegister();
		} catch (LiErrorHandler e) {
			e.printStackTrace();
		}

		if (isIAPenabled)
		{
			try {
				LiIAPmanagerInterface.getInstance();
			} catch (LiErrorHandler e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Registers the device, or updates its registration
	 * with the current device token.
	 *  
	 * @throws LiErrorHandler
	 */
	protected static LiRequestConst.LiObjResponse registerDevice(boolean firstTime) throws LiErrorHandler
	{
		LiObjRequest request = new LiObjRequest();
		if (firstTime) {
			LiLogger.logInfo(TAG, "REGISTRATING DEVICE");
			request.setAction(LiRequestConst.RequestAction.REGISTER_DEVICE);
			request.setParametersArrayValue(AddDeviceInformationToRequest());
			LiLogger.logDebug("Device ID Register Request", LiCore.deviceUID);
		}
		else {
			LiLogger.logInfo(TAG, "UPDATING DEVICE");
			request.setAction(LiRequestConst.RequestAction.UPDATE_DEVICE);
			request.addParametersArrayValue("_id", currentUser.UserID);
			request.addParametersArrayValue(LiObjRequest.getDevicePlatform(), 2.0F);
		}

		request.setClassName("User");
		request.addParametersArrayValue(LiObjRequest.getDeviceToken(), C2DM_ID);
		LiRequestConst.LiObjResponse response = request.startSync();
		if(response.LiRespType == LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL && firstTime)
		{
			isRegistered = true;
			isInitialized = true;
			// Mark Did Register to True
			LiJSONObject jsonMap = new LiJSONObject();
			try {
				jsonMap.put(LiRequestConst.isNotFirstRegistration(), true);
				jsonMap.put(LiRequestConst.getSpDeviceDidRegistered(), true);
				jsonMap.put(LiRequestConst.getSpRenbedorUserId(), response.newObjID);
			} catch (LiJSONException e) {
				LiLogger.logWarning(TAG+"RegisterDevice", "Failed updating Register response");
			}
			getSharedPrefrences().putMapValueToSharedPref(jsonMap);	
			LiLogger.log("INITIALIZE", "************************         SERVICE UP        ************************");
			return response;

		}
		if (response.LiRespType == LiErrorHandler.RenbedorResponse.RESPONSE_SUCCESSFUL) return response;
		response = new LiRequestConst.LiObjResponse();
		response.action =LiRequestConst.RequestAction.REGISTER_DEVICE;
		response.exception =new LiErrorHandler(LiErrorHandler.RenbedorResponse.RESPONSE_ERROR);
		response.LiRespType =LiErrorHandler.RenbedorResponse.RESPONSE_ERROR;
		return response;
	}


	/**
	 * Loads the stored Profile Data from the shared preferences to memory.
	 */
	protected static ProfileData loadUserProfileLocaly()
	{
		Map<String,?> map = getSharedPrefrences().getMapValueFromSharedPref(LiRequestConst.getUserProfilePrefs());
		if(map==null || map.isEmpty())
		{
			return ProfileData.getInstance();
		}
		try {
			return  ProfileData.init(new LiJSONObject(map));
		} catch (LiJSONException e) {
			return ProfileData.getInstance();
		}

	}

	
	static void getProfileSettings()
	{
		LiObjRequest req = new LiObjRequest();
		req.setClassName("ProfileSettings");
		req.setAction(LiRequestConst.RequestAction.GET_PROFILE_SETTING);
		try {
			req.startSync();
		} catch (LiErrorHandler e) {
			e.printStackTrace();
		}
		
	}

	 protected static void SetC2DMID(String C2DM)
	 {
		 C2DM_ID = C2DM;
	 }

	 protected static void SaveRegistrationIdAndSend(final String registrationId,final Context context) {
		 if(registrationId == null)
			 return;
		 new Thread( new Runnable()
		 {
			 public void run(){
				 getSharedPrefrences().putStringValueToSharedPref(LiRequestConst.getDeviceToken(), registrationId,
							LiRequestConst.getPrefsName(),  context);

					SetC2DMID(registrationId);
					try {
						registerDevice(false);
					} catch (LiErrorHandler e) {
						e.printStackTrace();
					}

			 }
		 }).start();
	}
	 
	 /**
	     * Sends the user's geo-location to the server asynchronously.
	     * @throws LiErrorHandler 
	     */
	    protected static void UpdatedUsersLocation(Location location, LiLocationCallback callback) throws LiErrorHandler
		{
			LiLogger.logInfo(TAG+" GEO","Start Automatic Update");
			LiObjRequest request = new LiObjRequest();
			request.setClassName("User");
			request.setAction(LiRequestConst.RequestAction.UPDATE_POSITION);
			request.setLocation(location);
			request.setCallback(callback);
			request.addParametersArrayValue(UserData.LiFieldUser.UserLocation, new LiLocation ((float) location.getLongitude(), (float) location.getLatitude()));
			request.setRecordID(currentUser.UserID);
			request.startASync();		
		}
	    /**
	 	 * Checks if a push registration id is set. 
	 	 * @return true if the device is registered
	 	 */
	 	protected boolean isRegisteredToGCM()
	 	{
	 		
	 		if(C2DM_ID !=null && !C2DM_ID.equals(""))
	 			return true;
	 		else
	 			return false;
	 	}
	 	
	 	/**
		 * Deletes all the application's cached data  
		 * @return true if the deleted finished successfully
		 */
		protected boolean deleteAllCachedFiles(){
			File dir = new File (mContext.getApplicationContext().getFilesDir()+"/"+LiConfigInner.getApplicationId());
			File files[] = dir.listFiles();
			
			if (files != null) {
				for (File f : files)
				{
					f.delete();
				}
			}
			
			return dir.delete();
		}
	 	
	 	/**
		 * Remove all the old promotions from the device which was expired before the current date 
		 * @return the number of affected rows. zero if no rows were affected. 
		 */
		protected static int deleteOldPromotion()
		{
			return getDatasourceWriter().deleteOldPromotions();
		}
		
		protected static void getProfileData()
		{
			LiObjRequest request = new LiObjRequest();
			request.setClassName("ProfileData");
			request.setAction(LiRequestConst.RequestAction.GET_PROFILE_DATA);
			LiQuery query = new LiQuery();
			query.setFilter(LiFilters.getFilterForProfileRequest(currentUser.UserID));
			request.setQueryToRequest(query);
			try {
				request .startSync();
			} catch (LiErrorHandler e) {
			
			}
	}
	public static LiSharedPrefrences getSharedPrefrences() {
		if(sharedPrefrences == null)
			sharedPrefrences = new LiSharedPrefrences();
		return sharedPrefrences;
	}
	public static void setSharedPrefrences(LiSharedPrefrences sharedPrefrences) {
		LiCoreManager.sharedPrefrences = sharedPrefrences;
	}
	public static User getCurrentUser() {
		return currentUser;
	}
	/**
	 * Get the Writer DB manager for writing and updating the SQLiteDB
	 */
	public static LiCoreDBmanager getDatasourceWriter() {
		return getDatasource();
	}
	/**
	 * Sets the writer Datasource
	 * @param datasourceWriter
	 */
	public static void setDatasourceWriter(LiCoreDBmanager datasourceWriter) {
		LiCoreManager.setDatasource(datasourceWriter);
	}
	/**
	 * Get the reader DB manager for reading the SQLiteDB
	 */
	public static LiCoreDBmanager getDatasource() {
		if(datasource==null)
			datasource =  LiCoreDBmanager.getLiCoreDBmanager(mContext);
		return datasource;
	}
	/**
	 * Sets the reader Datasource 
	 * @param datasourceReader
	 */
	public static void setDatasource(LiCoreDBmanager datasourceReader) {
		LiCoreManager.datasource = datasourceReader;
	}
	/**
	 * get the current application Context
	 * @return The current application Context
	 */
	public static Context getAppContext() {
		return mContext;
	}
	/**
	 * get the current running activity Context
	 * @return The current activity Context
	 */
	public static Context getActivityContext() {
		return mActivityContext;
	}
	/**
	 * Register the application for the push notifications process
	 */
	 public  static void registerForPush () 
		{

			C2DM_ID = getSharedPrefrences().getStringValueFromSharedPref(LiRequestConst.getDeviceToken());
			if(LiConfigInner.isPushEnabled()) 
			{
				
				LiLogger.logInfo(TAG+" Completing Renbedor Initialize","Registering To Google Cloud Messaging");
				Renbedor.registerToGCM();  
			}
			else
				LiLogger.logInfo(TAG, "not Running register To GCM");
		}
	 
	 public static void sendDAUandMAU(){
		 CheckFirstSessionOfADay();
	 }
}
