// Stand-in for the Facebook SDK's Graph requests (sign-in service): answered from a local-user setting, with no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local user, the friends and the app requests waiting for the user come from the system
 * properties facebook.user ("id:name"), facebook.friends ("id:name,...") and facebook.requests
 * ("senderId:data,..."); the app requests and feed posts sent are kept in SENT for the run.
 */
public class Request {
	public interface Callback { void onCompleted(Response response); }
	public interface GraphUserCallback { void onCompleted(GraphUser user, Response response); }
	public interface GraphUserListCallback { void onCompleted(List<GraphUser> users, Response response); }

	/** Sent this run, in order: app requests ("path" apprequests, "id", "from", "to", "message", "data") and feed posts ("path" me/feed and the post's fields). */
	public static final List<Bundle> SENT = new CopyOnWriteArrayList<Bundle>();
	private static List<Bundle> sWaiting;
	private static String sWaitingSetting;
	private static int sLastId;

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mMethod;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParameters = parameters == null ? new Bundle() : parameters;
		mMethod = httpMethod;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.getError() == null ? toUsers(response).get(0) : null, response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.getError() == null ? toUsers(response) : null, response);
			}
		});
	}

	private static List<GraphUser> toUsers(Response response) {
		List<GraphUser> users = new ArrayList<GraphUser>();
		for (Bundle b : response.getGraphObjectList()) {
			users.add(new GraphUser(b.getString("id"), b.getString("name")));
		}
		return users;
	}

	private static List<Bundle> parse(String setting) {
		List<Bundle> list = new ArrayList<Bundle>();
		for (String entry : setting.split(",")) {
			int colon = entry.indexOf(':');
			if (colon > 0) {
				Bundle b = new Bundle();
				b.putString("id", entry.substring(0, colon).trim());
				b.putString("name", entry.substring(colon + 1).trim());
				list.add(b);
			}
		}
		return list;
	}

	static Bundle localUser() {
		return parse(System.getProperty("facebook.user", "100001:Local Player")).get(0);
	}

	private static List<Bundle> friends() {
		return parse(System.getProperty("facebook.friends", "100002:Ann Lee,100003:Ben Cole"));
	}

	private static Bundle friend(String id) {
		for (Bundle f : friends()) {
			if (f.getString("id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** The app requests waiting for the local user: read from the setting, then kept until the setting changes. */
	private static synchronized List<Bundle> waiting() {
		String setting = System.getProperty("facebook.requests", "");
		if (sWaiting == null || !setting.equals(sWaitingSetting)) {
			sWaiting = new ArrayList<Bundle>();
			sWaitingSetting = setting;
			for (Bundle entry : parse(setting)) {
				Bundle sender = friend(entry.getString("id"));
				Bundle r = new Bundle();
				r.putString("id", "r" + (++sLastId));
				r.putString("from_id", entry.getString("id"));
				r.putString("from_name", sender == null ? entry.getString("id") : sender.getString("name"));
				r.putString("data", entry.getString("name"));
				sWaiting.add(r);
			}
		}
		return sWaiting;
	}

	/**
	 * Returns void, unlike the Facebook SDK's executeAsync, which returns the RequestAsyncTask it
	 * starts and runs the request off the main thread. Here the answer is computed with no network
	 * on Android's main looper, and the callback is called in the same step.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = execute();
				if (mCallback != null) {
					mCallback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (mSession == null || !mSession.isOpened()) {
			return new Response(null, "The session is not open.");
		}
		List<Bundle> answer = new ArrayList<Bundle>();
		synchronized (Request.class) {
			if (mMethod == HttpMethod.GET && mGraphPath.equals("me")) {
				answer.add(localUser());
			} else if (mMethod == HttpMethod.GET && mGraphPath.equals("me/friends")) {
				answer.addAll(friends());
			} else if (mMethod == HttpMethod.GET && mGraphPath.equals("me/apprequests")) {
				answer.addAll(waiting());
			} else if (mMethod == HttpMethod.DELETE) {
				for (Bundle r : waiting()) {
					if (r.getString("id").equals(mGraphPath)) {
						waiting().remove(r);
						return new Response(answer, null);
					}
				}
				return new Response(null, "Unknown object " + mGraphPath + ".");
			} else if (mMethod == HttpMethod.POST && (mGraphPath.equals("apprequests") || mGraphPath.equals("me/feed"))) {
				if (mGraphPath.equals("apprequests")) {
					for (String id : mParameters.getString("to", "").split(",")) {
						if (friend(id.trim()) == null) {
							return new Response(null, "Not a friend: " + id + ".");
						}
					}
					mParameters.putString("from", localUser().getString("id"));
				}
				mParameters.putString("path", mGraphPath);
				mParameters.putString("id", "p" + (++sLastId));
				SENT.add(mParameters);
				answer.add(mParameters);
			} else {
				return new Response(null, "Unsupported request " + mMethod + " " + mGraphPath + ".");
			}
		}
		return new Response(answer, null);
	}
}
