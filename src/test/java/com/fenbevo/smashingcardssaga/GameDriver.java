package com.fenbevo.smashingcardssaga;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.fenbevo.smashingcardssaga.activity.GameActivity;

import org.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Does the host's part for tests and the launcher: starts GameActivity, moves the clock, taps and presses back. */
public final class GameDriver
{
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	private GameDriver()
	{
		// Robolectric's media player plays a raw sound only when told its length; a long one keeps looping music from flooding the looper.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	public static GameDriver launch()
	{
		GameDriver driver = new GameDriver();
		driver.idle(1);
		return driver;
	}

	public MainApplication app()
	{
		return (MainApplication) activity.getApplication();
	}

	/** Advances the clock in engine steps, letting background threads hand their results to the main looper. */
	public void idle(double seconds)
	{
		for (long ms = 0; ms < seconds * 1000; ms += 16)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.yield();
		}
	}

	public void tap(float x, float y)
	{
		activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_DOWN, x, y));
		activity.getEngine().onTouch(new TouchEvent(TouchEvent.ACTION_UP, x, y));
		idle(0.5);
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.5);
	}

	public String screen()
	{
		return activity.getEngine().describe();
	}
}
