package renbedor.LiCore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import renbedor.LiCore.communication.LiUtility;
import server.GameServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test rule and helper: the stand-in server on a free port, the SDK started against it, waits for its threads. */
public final class Sdk extends ExternalResource {
	public GameServer server;

	@Override
	protected void before() throws Exception {
		server = new GameServer();
		server.start(0);
		System.setProperty("renbedor.server", "http://127.0.0.1:" + server.getPort() + "/");
		LiCore.initialize(RuntimeEnvironment.getApplication());
		idle();
	}

	@Override
	protected void after() {
		stop(server);
	}

	public static void stop(GameServer server) {
		server.stop();
		System.clearProperty("renbedor.server");
	}

	/** Lets the SDK's worker and the main looper run what they were given, and what that gave them in turn. */
	public static void idle() {
		for (int round = 0; round < 3; round++) {
			CountDownLatch done = new CountDownLatch(1);
			LiUtility.background(done::countDown);
			try {
				assertTrue(done.await(30, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Polls until the condition holds (threads of the SDK's own making are not the worker's). */
	public static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The connectivity broadcast the platform sends, to the receivers the manifest registers. */
	public static void connectivity(boolean online) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		if (!online) intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
