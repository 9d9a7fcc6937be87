// Stand-in for the Facebook SDK's session (sign-in service): opens for the local user of the setting (see Request), with no network; the token is cached in SharedPreferences.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class Session {
	public interface StatusCallback { void call(Session session, SessionState state, Exception exception); }

	private static volatile Session sActive;
	private final SharedPreferences mCache;
	private volatile SessionState mState = SessionState.OPENED;

	private Session(Context context) {
		mCache = context.getApplicationContext().getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
	}

	public static Session getActiveSession() {
		return sActive;
	}

	/** Opens the session a former log-in left in the cache; null (and nothing active) when there is none. */
	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		sActive = session.mCache.getString("token", null) == null ? null : session;
		return sActive;
	}

	/** Logs the local user in (no log-in screen), caches the token and reports the state on the main looper. */
	public static Session openActiveSession(Activity activity, final StatusCallback callback) {
		final Session session = new Session(activity);
		session.mCache.edit().putString("token", Request.localUser().getString("id")).commit();
		sActive = session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(session, session.mState, null);
			}
		});
		return session;
	}

	public boolean isOpened() { return mState == SessionState.OPENED; }
	public boolean isClosed() { return mState == SessionState.CLOSED; }

	public void closeAndClearTokenInformation() {
		mState = SessionState.CLOSED;
		mCache.edit().remove("token").commit();
	}

	/** The stand-in shows no log-in screen, so no activity result belongs to it. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
