/*
 * Runs SDK jobs either one at a time on a single background thread or on the Android main thread,
 * and holds two small value helpers.
 */
package renbedor.LiCore.communication;

import android.os.Handler;
import android.os.Looper;

import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LiUtility {
	/**
	 * One worker runs the SDK's background jobs in the order they were given.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			// A daemon thread does not keep the process alive on its own.
			Thread t = new Thread(r, "renbedor");
			t.setDaemon(true);
			return t;
		}
	});

	public static boolean isHex(String text) {
		// The pattern needs at least one character, so an empty string gives false, as null does.
		return text != null && text.matches("[0-9a-fA-F]+");
	}

	public static Object convertDateToDictionaryRepresenataion(GregorianCalendar date) {
		// A null date maps to null; otherwise it gives epoch milliseconds.
		return date == null ? null : date.getTimeInMillis();
	}

	public static void background(Runnable job) {
		worker.execute(job);
	}

	public static void onMain(Runnable job) {
		// The job is posted, so it runs later on the main thread even when the caller is already
		// there.
		new Handler(Looper.getMainLooper()).post(job);
	}
}
