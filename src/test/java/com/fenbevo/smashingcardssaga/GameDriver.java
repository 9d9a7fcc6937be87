package com.fenbevo.smashingcardssaga;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevo.smashingcardssaga.activity.GameActivity;

import org.andengine.input.touch.TouchEvent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** Does the host's part for tests and the launcher: starts GameActivity, moves the clock, taps, presses back and Android's views. */
public final class GameDriver
{
	private static final int[] BUTTONS = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};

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

	/** Presses the open dialog's button with this text, else the n-th (from 1) visible view over the game (mRoot) with this id name. */
	public void click(String name, int n)
	{
		AlertDialog dialog = dialog();
		for (int i = 0; dialog != null && i < BUTTONS.length; i++)
			if (name.contentEquals(dialog.getButton(BUTTONS[i]).getText()))
			{
				dialog.getButton(BUTTONS[i]).performClick();
				idle(0.5);
				return;
			}
		for (View view : views(activity.mRoot, "", new LinkedHashMap<>()).keySet())
			if (view.getId() != View.NO_ID && name.equals(view.getResources().getResourceEntryName(view.getId())) && --n == 0)
			{
				view.performClick();
				idle(0.5);
				return;
			}
		throw new IllegalArgumentException("nothing to click named " + name);
	}

	private static AlertDialog dialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The visible views from this one down, in drawing order, each with its line: kind, id name and text. */
	private static Map<View, String> views(View view, String indent, Map<View, String> lines)
	{
		if (view.getVisibility() != View.VISIBLE)
			return lines;
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID)
			line += " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView && ((TextView) view).length() > 0)
			line += " \"" + ((TextView) view).getText() + "\"";
		lines.put(view, line);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			views(((ViewGroup) view).getChildAt(i), indent + "  ", lines);
		return lines;
	}

	/** The engine's scene, then what Android shows over it: the open dialog with its buttons, the visible views of mRoot, the last toast. */
	public String screen()
	{
		StringBuilder text = new StringBuilder(activity.getEngine().describe());
		AlertDialog dialog = dialog();
		if (dialog != null)
		{
			text.append("AlertDialog \"").append(shadowOf(dialog).getMessage()).append('"');
			for (int which : BUTTONS)
				if (dialog.getButton(which).getVisibility() == View.VISIBLE)
					text.append(" [").append(dialog.getButton(which).getText()).append(']');
			text.append('\n');
		}
		for (String line : views(activity.mRoot, "", new LinkedHashMap<>()).values())
			text.append(line).append('\n');
		if (ShadowToast.getLatestToast() != null)
			text.append("Toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
		return text.toString();
	}
}
