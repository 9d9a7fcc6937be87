/*
 * Thin wrappers on android.util.Log; log and logInfo both write at info level, and String.valueOf
 * turns a null message into "null".
 */
package renbedor.LiCore;

import android.util.Log;

public class LiLogger {
	public static void log(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void logDebug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void logInfo(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void logWarning(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
	public static void logError(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
	public static void logError(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
