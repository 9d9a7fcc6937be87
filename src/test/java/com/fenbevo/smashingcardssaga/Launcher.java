package com.fenbevo.smashingcardssaga;

import android.app.QueuedWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import server.GameServer;

/**
 * The start: Robolectric hosts GameActivity, then the steps given in -Dsteps run one by one
 * ("tap:X,Y" in 1920x1080 scene coordinates, "back", "wait:SECONDS" (in real time too), "click:NAME[:N]"), each followed by the screen:
 * the engine's scene, then what Android shows over it (the open dialog, the visible views of the overlay, the last toast).
 * "click:NAME" presses the dialog button whose text is NAME, else the N-th (default first) visible view whose id name is NAME.
 * With -Ddata=DIR the app's data (SharedPreferences and files) are read from DIR before MainApplication.onCreate reads
 * the saved game, and written back there when the run ends, after the activity is paused and stopped; without it each
 * run starts as a fresh install.
 * Unless -Drenbedor.server names a running server, the game's server stand-in runs on this machine for the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.Phone.class)
public class Launcher
{
	/** The app as a phone starts it: the data kept in -Ddata are in place before MainApplication.onCreate. */
	public static class Phone extends MainApplication
	{
		@Override
		public void onCreate()
		{
			if (System.getProperty("data") != null)
				copyData(Paths.get(System.getProperty("data")), getDataDir().toPath());
			super.onCreate();
		}
	}

	/** Copies the app's SharedPreferences and files (the folders shared_prefs and files) from one data folder to another. */
	private static void copyData(Path from, Path to)
	{
		for (String folder : new String[] {"shared_prefs", "files"})
			try (Stream<Path> paths = Files.walk(from.resolve(folder)))
			{
				for (Path path : (Iterable<Path>) paths::iterator)
					if (Files.isDirectory(path))
						Files.createDirectories(to.resolve(from.relativize(path)));
					else
						Files.copy(path, to.resolve(from.relativize(path)), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (NoSuchFileException e)
			{
				// nothing kept there yet
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
	}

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
				// as on a phone the seconds pass in real time too, for the threads that load and build
				for (double waited = 0; waited < Double.parseDouble(parts[1]); waited += 0.1)
				{
					game.idle(0.1);
					Thread.sleep(100);
				}
			else if (parts[0].equals("click"))
				game.click(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 1);
			else
				throw new IllegalArgumentException("unknown step " + step);
			System.out.println("== " + step + " ==\n" + (game.activity.isFinishing() ? "(finished)" : game.screen()));
		}
		if (System.getProperty("data") != null)
		{
			game.controller.pause().stop();
			QueuedWork.waitToFinish(); // the preferences written with apply()
			copyData(game.app().getDataDir().toPath(), Paths.get(System.getProperty("data")));
		}
		if (server != null)
			server.stop();
	}
}
