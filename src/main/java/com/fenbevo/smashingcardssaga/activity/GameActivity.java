package com.fenbevo.smashingcardssaga.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.R;
import com.fenbevo.smashingcardssaga.extensions.Decompress;
import com.fenbevo.smashingcardssaga.iab.IabHelper;
import com.fenbevo.smashingcardssaga.iab.IabResult;
import com.fenbevo.smashingcardssaga.iab.Inventory;
import com.fenbevo.smashingcardssaga.iab.Purchase;
import com.fenbevo.smashingcardssaga.objects.FacebookFriend;
import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.MyUser;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;
import com.fenbevo.smashingcardssaga.scene.BaseScene;
import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.renbedor.User.User;
import com.renbedor.User.UserData;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.joda.time.DateTime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.Interstitial;
import renbedor.LiCore.LiConfigInner;
import renbedor.LiCore.LiCore;
import renbedor.LiCore.LiErrorHandler;
import renbedor.LiCore.communication.LiFilters;
import renbedor.LiCore.communication.LiQuery;

/**
 * The game's only activity. It hosts the engine and its scenes, and owns in-app billing, the
 * Facebook log-in with the friends list shown over the game (mRoot), world downloads and the
 * backend user sync.
 */
public class GameActivity extends BaseGameActivity implements GlobalDefs {
	private static final String TAG = "GameActivity";
	/** Used up in play, so consumed after purchase to be bought again; Magic of Life is permanent. */
	private static final List<String> CONSUMABLE_SKUS = Arrays.asList(IAB_SKU_CANDY_WAND, IAB_SKU_EXPOSE,
			IAB_SKU_EXTRA_MOVES, IAB_SKU_EXTRA_TIME, IAB_SKU_LEVEL_SMASHER);
	private static final List<String> ALL_SKUS = Arrays.asList(IAB_SKU_LIVES, IAB_SKU_CANDY_WAND, IAB_SKU_EXPOSE,
			IAB_SKU_EXTRA_MOVES, IAB_SKU_EXTRA_TIME, IAB_SKU_LEVEL_SMASHER);

	/** Told on the update thread when a Facebook log-in completes. */
	public interface OnFacebookLogin {
		void onFacebookLogin();
	}

	/** True once the friends list has been loaded. */
	public static boolean isFriendsRefreshed = false;
	/** The last inventory read from the store; null until the first query answers. */
	public Inventory mInventory;
	/** False while a billing call is running (the helper takes one at a time). */
	public boolean inAppBillingAsyncTasksAvailable = true;
	/** Set at start when a friend sent a life; the menu shows it and clears it. */
	public boolean gotLife = false;
	public String senderName;
	/** The Android overlay over the game: the friends list, shown on the menu only. */
	public View mRoot;
	public final Interstitial mInterstitial = new Interstitial();

	private Camera mCamera;
	private MainApplication mApp;
	private IabHelper mHelper;
	private OnFacebookLogin mFacebookLoginListener;
	private ListView mFriendsView;
	private View mConnectView;
	private volatile boolean mFriendsListVisible;
	private final List<FacebookFriend> mFriends = new ArrayList<FacebookFriend>();
	/** The friends' backend users, by Facebook id. */
	private final Map<String, MyUser> mFriendUsers = new ConcurrentHashMap<String, MyUser>();
	private ArrayAdapter<FacebookFriend> mFriendsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApp = (MainApplication) getApplication();
		// Runs the engine's creation hooks; the menu follows the splash on a timer, after the
		// billing and Facebook answers below have come in.
		super.onCreate(savedInstanceState);
		LiCore.initialize(this);
		setUpBilling();
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			readFacebookUser(session);
			readLifeRequests(session);
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		mCamera = new Camera(0, 0, ResourcesManager.CAMERA_WIDTH, ResourcesManager.CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(ResourcesManager.CAMERA_WIDTH, ResourcesManager.CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// Before anything touches SceneManager, which copies the engine from ResourcesManager.
		ResourcesManager.prepareManager(mEngine, this, mCamera, getVertexBufferObjectManager());
		ResourcesManager.getInstance().loadMainBackground();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		mEngine.registerUpdateHandler(new TimerHandler(DELAY_MILLIS_SEC_AND_A_HALF / 1000f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene();
				mFacebookLoginListener = SceneManager.getInstance().getMenuScene();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/** The engine's view, with the friends overlay (mRoot, hidden until the menu shows it) on top. */
	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		mRoot = getLayoutInflater().inflate(R.layout.listviewdemo, null);
		mRoot.setVisibility(View.GONE);
		addContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mFriendsView = (ListView) mRoot.findViewById(R.id.listview);
		View header = getLayoutInflater().inflate(R.layout.header, mFriendsView, false);
		header.findViewById(R.id.ivInvite).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuilder to = new StringBuilder();
				for (FacebookFriend friend : mFriends) {
					to.append(to.length() == 0 ? "" : ",").append(friend.id);
				}
				sendRequest(to.toString(), FB_INVITE_DEFAULT, null);
			}
		});
		mFriendsView.addHeaderView(header);
		View tail = getLayoutInflater().inflate(R.layout.tail, mFriendsView, false);
		tail.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share(FB_SHARE_NORMAL_NAME, FB_SHARE_NORMAL_CAPTION, FB_SHARE_NORMAL_DESC, FB_SHARE_NORMAL_LINK);
			}
		});
		mFriendsView.addFooterView(tail);
		mFriendsAdapter = new ArrayAdapter<FacebookFriend>(this, 0, mFriends) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.viewitem, parent, false);
				}
				final FacebookFriend friend = getItem(position);
				// a friend with no backend user shows no progress
				MyUser user = mFriendUsers.get(friend.id);
				((TextView) row.findViewById(R.id.tvName)).setText(friend.name);
				((TextView) row.findViewById(R.id.tvLevel)).setText(user == null ? "" : user.getUserLastLevelReach());
				((TextView) row.findViewById(R.id.tvScore)).setText(user == null ? "" : user.getUserTotalBalance());
				((TextView) row.findViewById(R.id.tvLives)).setText(user == null ? "" : user.getUserExtraFiels());
				row.findViewById(R.id.askLife).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sendRequest(friend.id, String.format(FB_LIFE_ASK, friend.name), null);
					}
				});
				row.findViewById(R.id.awardLife).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sendRequest(friend.id, String.format(FB_LIFE_AWARD, friend.name), FB_REQUEST_KEY_LIFE);
					}
				});
				return row;
			}
		};
		mFriendsView.setAdapter(mFriendsAdapter);
		mFriendsView.setVisibility(View.GONE);
		mConnectView = getLayoutInflater().inflate(R.layout.connect_with, (ViewGroup) mRoot, false);
		mConnectView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginToFacebookUsingRenbedor(true);
			}
		});
		mConnectView.setVisibility(View.GONE);
		((ViewGroup) mRoot).addView(mConnectView);
	}

	/** The back key goes to the current scene, on the update thread. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		mEngine.runOnUpdateThread(new Runnable() {
			public void run() {
				BaseScene scene = SceneManager.getInstance().getCurrentScene();
				if (scene != null) {
					scene.onBackKeyPressed();
				}
			}
		});
		return true;
	}

	/**
	 * Keeps the lives clock: the time of leaving (ISO text, as the menu's lives timer parses it)
	 * and the seconds that were left to the next life.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		GameScene.setMinimized(true);
		mApp.stopBackgroundMusic();
		mApp.stopTargetMusic();
		mApp.mDateMillis = new DateTime().toString();
		mApp.saveDateMillis();
		mApp.saveTimeRemainingToNextLife();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameScene.setMinimized(false);
		if (GameScene.isGameActive) {
			mApp.playBackgroundMusic();
		}
		if (GameScene.isTargetMenuVisible) {
			mApp.playTargetMusic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		super.onDestroy();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// ---------------------------------------------------------------- billing

	private void setUpBilling() {
		mHelper = new IabHelper();
		inAppBillingAsyncTasksAvailable = false;
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				inAppBillingAsyncTasksAvailable = true;
				if (result.isSuccess()) {
					getInAppBillingInventory(false);
				} else {
					Log.w(TAG, "In-app billing unavailable: " + result);
					mHelper.dispose();
					mHelper = null;
				}
			}
		});
	}

	/** The helper, once an inventory is known (the shop reads mInventory whenever this is not null). */
	public IabHelper getIabHelper() {
		return mInventory == null ? null : mHelper;
	}

	/**
	 * Reads the six products and the purchases held into mInventory; after a purchase it then
	 * consumes the consumable products held, so they can be bought again.
	 */
	public void getInAppBillingInventory(final boolean afterPurchase) {
		if (mHelper == null || !inAppBillingAsyncTasksAvailable) {
			return;
		}
		inAppBillingAsyncTasksAvailable = false;
		mHelper.queryInventoryAsync(true, ALL_SKUS, new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				inAppBillingAsyncTasksAvailable = true;
				if (result.isFailure()) {
					Log.w(TAG, "Inventory query failed: " + result);
					return;
				}
				mInventory = inv;
				if (afterPurchase) {
					consumeNext(CONSUMABLE_SKUS.iterator());
				}
			}
		});
	}

	/** Consumes the held purchases of the products left in skus, one at a time. */
	private void consumeNext(final Iterator<String> skus) {
		while (skus.hasNext()) {
			Purchase purchase = mInventory.getPurchase(skus.next());
			if (purchase != null) {
				inAppBillingAsyncTasksAvailable = false;
				mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase, IabResult result) {
						inAppBillingAsyncTasksAvailable = true;
						if (result.isSuccess()) {
							mInventory.erasePurchase(purchase.getSku());
						} else {
							Log.w(TAG, "Consume failed: " + result);
						}
						consumeNext(skus);
					}
				});
				return;
			}
		}
	}

	// ---------------------------------------------------------------- Facebook

	public void removeonFacebookLoginListener() {
		mFacebookLoginListener = null;
	}

	private static boolean isOpen(Session session) {
		return session != null && session.isOpened();
	}

	/**
	 * Opens the Facebook session, then keeps the user (MainApplication.facebook_user and the
	 * saved log-in state), updates the backend user, tells the menu and loads the friends,
	 * showing them when asked.
	 */
	public void loginToFacebookUsingRenbedor(final boolean showFriendsAfter) {
		runOnUiThread(new Runnable() {
			public void run() {
				Session.openActiveSession(GameActivity.this, new Session.StatusCallback() {
					public void call(Session session, SessionState state, Exception exception) {
						if (!session.isOpened()) {
							return;
						}
						Request.newMeRequest(session, new Request.GraphUserCallback() {
							public void onCompleted(GraphUser user, Response response) {
								if (user == null) {
									Log.w(TAG, "Facebook log-in failed: " + response.getError());
									return;
								}
								mApp.facebook_user = user;
								mApp.mIsLoggedToFB = true;
								mApp.saveIsLoggedToFacebook();
								updateRenbedorUserWithFacebookInfo(User.getCurrentUser());
								final OnFacebookLogin listener = mFacebookLoginListener;
								if (listener != null) {
									mEngine.runOnUpdateThread(new Runnable() {
										public void run() {
											listener.onFacebookLogin();
										}
									});
								}
								loadFriendsList(showFriendsAfter ? View.VISIBLE : View.GONE);
							}
						}).executeAsync();
					}
				});
			}
		});
	}

	/** The user of a session found in the cache at start. */
	private void readFacebookUser(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					mApp.facebook_user = user;
				}
			}
		}).executeAsync();
	}

	/** A life sent by a friend (the first one waiting) sets gotLife and senderName; the request is then deleted. */
	private void readLifeRequests(final Session session) {
		new Request(session, "me/apprequests", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					return;
				}
				for (Bundle request : response.getGraphObjectList()) {
					if (FB_REQUEST_KEY_LIFE.equals(request.getString("data"))) {
						gotLife = true;
						senderName = request.getString("from_name");
						new Request(session, request.getString("id"), null, HttpMethod.DELETE, null).executeAsync();
						return;
					}
				}
			}
		}).executeAsync();
	}

	/** Loads the friends into the list, sorted by name, then shows or hides it; their progress follows from the backend. */
	public void loadFriendsList(final int visibility) {
		Session session = Session.getActiveSession();
		if (!isOpen(session)) {
			return;
		}
		Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			public void onCompleted(List<GraphUser> users, Response response) {
				if (users == null) {
					Log.w(TAG, "Friends not loaded: " + response.getError());
					return;
				}
				final List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
				for (GraphUser user : users) {
					FacebookFriend friend = new FacebookFriend();
					friend.id = user.getId();
					friend.name = user.getName();
					friends.add(friend);
				}
				Collections.sort(friends, new FacebookFriend());
				mFriends.clear();
				mFriends.addAll(friends);
				mFriendsAdapter.notifyDataSetChanged();
				isFriendsRefreshed = true;
				setFriendsListVisible(visibility);
				new Thread(new Runnable() {
					public void run() {
						loadFriendUsers(friends);
					}
				}).start();
			}
		}).executeAsync();
	}

	/** Reads the backend users of the friends (by their Facebook id), then shows their progress in the rows. */
	private void loadFriendUsers(List<FacebookFriend> friends) {
		for (FacebookFriend friend : friends) {
			LiQuery query = new LiQuery();
			query.setFilter(new LiFilters(UserData.LiFieldUser.UserFBID, LiFilters.Operation.EQUAL, friend.id));
			try {
				List<User> found = User.getArrayWithQuery(query);
				if (found != null && !found.isEmpty()) {
					mFriendUsers.put(friend.id, new MyUser(found.get(0)));
				}
			} catch (LiErrorHandler e) {
				Log.w(TAG, "Progress of " + friend.name + " not loaded: " + e.getMessage());
			}
		}
		runOnUiThread(new Runnable() {
			public void run() {
				mFriendsAdapter.notifyDataSetChanged();
			}
		});
	}

	/** Called on return to the menu: the menu listens for log-ins again, and the friends are reloaded. */
	public void refreshFriendsList() {
		mFacebookLoginListener = SceneManager.getInstance().getMenuScene();
		runOnUiThread(new Runnable() {
			public void run() {
				loadFriendsList(mFriendsListVisible ? View.VISIBLE : View.GONE);
			}
		});
	}

	public boolean isFriendsListVisible() {
		return mFriendsListVisible;
	}

	/** Shows or hides the friends list; logged out, the connect view stands in its place. Any thread. */
	public void setFriendsListVisible(int visibility) {
		mFriendsListVisible = visibility == View.VISIBLE;
		runOnUiThread(new Runnable() {
			public void run() {
				boolean open = isOpen(Session.getActiveSession());
				mFriendsView.setVisibility(mFriendsListVisible && open ? View.VISIBLE : View.GONE);
				mConnectView.setVisibility(mFriendsListVisible && !open ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** An app request to the friends (ids, comma-separated); data "life" gives a life. */
	private void sendRequest(String to, String message, String data) {
		Bundle params = new Bundle();
		params.putString("to", to);
		params.putString("message", message);
		if (data != null) {
			params.putString("data", data);
		}
		post("apprequests", params, "Request sent.");
	}

	private void post(String graphPath, Bundle params, final String done) {
		Session session = Session.getActiveSession();
		if (!isOpen(session)) {
			return;
		}
		new Request(session, graphPath, params, HttpMethod.POST, new Request.Callback() {
			public void onCompleted(Response response) {
				Toast.makeText(GameActivity.this, response.getError() == null ? done : response.getError(), Toast.LENGTH_SHORT).show();
			}
		}).executeAsync();
	}

	private static Bundle feedPost(String name, String caption, String description, String link) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		return params;
	}

	/** Posts to the user's feed when logged in to Facebook, else offers Android's share chooser. */
	public void share(String name, String caption, String description, String link) {
		if (isOpen(Session.getActiveSession())) {
			post("me/feed", feedPost(name, caption, description, link), "Shared.");
		} else {
			startActivity(Intent.createChooser(mApp.createShare(new Intent(Intent.ACTION_SEND).setType("text/plain")), name));
		}
	}

	/** Posts to the user's feed without a dialog; needs the Facebook log-in. */
	public void PublishToFeedInBackground(String name, String caption, String description, String link, String message) {
		Bundle params = feedPost(name, caption, description, link);
		params.putString("message", message);
		post("me/feed", params, "Shared.");
	}

	// ---------------------------------------------------------------- world downloads

	/**
	 * Fetches the level's world package (its Package URL, against the server address setting),
	 * then unpacks it into the files folder, which starts the level; a package that cannot be
	 * fetched shows the game's file-not-found window.
	 */
	public void startDownload(final int worldNumber, final GameBoard board, final int levelNumber) {
		final String url = LiConfigInner.getServerUrl() + board.getLevelDataContainer().levelPackageURL;
		final File zip = new File(getFilesDir(), "world" + worldNumber + ".zip");
		new Thread(new Runnable() {
			public void run() {
				final boolean fetched = download(url, zip);
				runOnUiThread(new Runnable() {
					public void run() {
						if (fetched) {
							new Decompress(zip.getPath(), getFilesDir() + "/", board, levelNumber).execute();
						} else {
							mEngine.runOnUpdateThread(new Runnable() {
								public void run() {
									board.getGameScene().showFileNotFoundWindow();
								}
							});
						}
					}
				});
			}
		}).start();
	}

	private static boolean download(String url, File target) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, "No package at " + url);
					return false;
				}
				try (InputStream in = connection.getInputStream()) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, "Download of " + url + " failed", e);
			return false;
		}
	}

	// ---------------------------------------------------------------- backend user

	/** Level reached, total score and lives (a game left with its back button costs a life). */
	public void updateRenbedorUserWithGameInfo(User user) {
		if (user == null) {
			return;
		}
		user.UserLastLevelReach = mApp.mLastLevelCompleted;
		user.UserTotalBalance = mApp.mTotalScore;
		user.UserExtraFiels = mApp.mLives;
		user.save(null);
	}

	/** Lives. */
	public void updateRenbedorUserExtraFiels(User user) {
		if (user == null) {
			return;
		}
		user.UserExtraFiels = mApp.mLives;
		user.save(null);
	}

	/** The Facebook identity of the logged-in user. */
	public void updateRenbedorUserWithFacebookInfo(User user) {
		GraphUser me = mApp.facebook_user;
		if (user == null || me == null) {
			return;
		}
		String name = me.getName();
		int space = name.indexOf(' ');
		user.UserFBID = me.getId();
		user.UserFacebookID = me.getId();
		user.UserName = name;
		user.UserFirstName = space < 0 ? name : name.substring(0, space);
		user.UserLastName = space < 0 ? "" : name.substring(space + 1);
		user.UserIsFacebookPlayer = true;
		user.UserIsRegisteredFacebook = true;
		user.save(null);
	}
}
