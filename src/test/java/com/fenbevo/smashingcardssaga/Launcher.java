package com.fenbevo.smashingcardssaga;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts GameActivity, then the steps given in -Dsteps run one by one
 * ("tap:X,Y" in 1920x1080 scene coordinates, "back", "wait:SECONDS"), each followed by the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void run()
	{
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
	}
}
