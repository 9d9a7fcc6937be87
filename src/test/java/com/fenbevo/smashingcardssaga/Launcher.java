package com.fenbevo.smashingcardssaga;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The start: Robolectric hosts GameActivity, then the steps given in -Dsteps run one by one
 * ("tap:X,Y" in 1920x1080 scene coordinates, "back", "wait:SECONDS"), each followed by the screen.
 * Unless -Drenbedor.server names a running server, the game's server stand-in runs on this machine for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void run() throws Exception
	{
		GameServer server = null;
		if (System.getProperty("renbedor.server") == null)
		{
			server = new GameServer();
			server.start(0);
			System.setProperty("renbedor.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		GameDriver game = GameDriver.launch();
		game.idle(3);
		System.out.println("== launched ==\n" + game.screen());
		for (String step : System.getProperty("steps", "").trim().split("\\s+"))
		{
			if (step.isEmpty())
				continue;
			String[] parts = step.split("[:,]");
			if (parts[0].equals("tap"))
				game.tap(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
			else if (parts[0].equals("back"))
				game.back();
			else if (parts[0].equals("wait"))
				game.idle(Double.parseDouble(parts[1]));
			else
				throw new IllegalArgumentException("unknown step " + step);
			System.out.println("== " + step + " ==\n" + (game.activity.isFinishing() ? "(finished)" : game.screen()));
		}
		if (server != null)
			server.stop();
	}
}
