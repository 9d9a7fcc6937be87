/*
 * Public entry for TrialPay: a callback interface for results and a getTPAction that passes
 * straight through to LiObjTrialPayAction, which does the request and reward handling.
 * getTrialPayDeviceInfo separately builds a query-style string from the app version name, the
 * Android ID, the telephony device ID and the Wi-Fi MAC with its colons removed, reading each one
 * from the core app context.
 */
package com.renbedor.TrialPay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import renbedor.LiCore.LiCoreManager;
import renbedor.LiCore.LiErrorHandler;

import java.util.List;

public class TrialPayManager {
    public interface LiTPActionResultCallback
    {
        /**
         * From the shown handler, success gives a list with a null error, and every failure gives
         * a null list with an error.
         */
        public void onComplete(List<LiObjTrialPayAction> list, LiErrorHandler error);
    }

    static public void getTPAction(LiTPActionResultCallback rs)
    {
        LiObjTrialPayAction.getTPAction(rs);
    }

    public static String getTrialPayDeviceInfo()
    {
        // The version stays "0" if the package lookup throws NameNotFoundException.
        String appver = "0";
        try {
            appver = LiCoreManager.getAppContext().getPackageManager().getPackageInfo(LiCoreManager.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String android_id = Settings.Secure.getString(LiCoreManager.getAppContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        TelephonyManager tm = (TelephonyManager) LiCoreManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // On Android, getDeviceId requires the phone-state permission and throws SecurityException
        // without it.
        String device_id = tm.getDeviceId();
        // Colons are removed, so "aa:bb:cc" becomes "aabbcc"; the fallback text has no colons and
        // passes through unchanged.
        String mac = getMacAddress(LiCoreManager.getAppContext()).replace(":", "");
        return "appver="+appver + "&androidid="+android_id + "&imei="+device_id + "&mac="+ mac;
    }

    private static String getMacAddress(Context context) {
        WifiManager wimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        // getMacAddress can return null when Wi-Fi information is unavailable, and this text is
        // used in its place so the replace call in the caller still has a string to work on.
        if (macAddress == null) {
            macAddress = "Device don't have mac address or wi-fi is disabled";
        }
        return macAddress;
    }

}
