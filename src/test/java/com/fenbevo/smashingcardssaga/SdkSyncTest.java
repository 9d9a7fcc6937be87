package com.fenbevo.smashingcardssaga;

import static com.fenbevo.smashingcardssaga.Ui.tap;

import android.content.Context;
import android.media.AudioManager;

import com.fenbevo.smashingcardssaga.resources.ResourcesManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import renbedor.LiCore.Sdk;
import server.GameServer;

/** The player synced: what the game changes reaches the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkSyncTest
{
	private GameServer server;

	private void await(String field, String value)
	{
		Sdk.waitFor(() -> {
			List<JSONObject> users = server.get("User");
			return users.size() == 1 && value.equals(users.get(0).optString(field));
		});
	}

	@Test
	public void logInWinAndLostLivesAreSavedOnTheServer() throws Exception
	{
		server = new GameServer();
		server.start(0);
		// GameActivity starts the SDK against this server
		System.setProperty("renbedor.server", "http://127.0.0.1:" + server.getPort() + "/");
		// silent: Robolectric's player floods the looper when the looping music resumes in a later level
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		try
		{
			GameDriver game = GameDriver.launch();
			MainApplication app = game.app();
			Ui.awaitMenu(game);
			tap(game, 1); // Facebook log-in
			await("UserFBID", "100001");
			await("UserName", "Local Player");
			Ui.open(game, 2);
			Ui.win(game);
			await("UserLastLevelReach", "2");
			await("UserTotalBalance", app.mTotalScore);
			tap(game, 30); // X on the success board
			Ui.awaitMenu(game);
			Ui.open(game, 4); // out of time
			tap(game, 2);
			Ui.waitFor(game, () -> Ui.item(31) != null, 50);
			await("UserExtraFiels", "4");
			tap(game, 31); // X on the failed board
			Ui.awaitMenu(game);
			Ui.open(game, 3);
			tap(game, 2);
			Ui.tapButton(game, ResourcesManager.getInstance().backButton);
			await("UserExtraFiels", "3");
		}
		finally
		{
			Sdk.stop(server);
		}
	}
}
