package com.fenbevo.smashingcardssaga;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.GameCard;
import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: finds the menu items the screen shows by id, taps them and waits for scenes. */
final class Ui
{
	private Ui()
	{
	}

	/** The visible item with this id in the current scene, its windows and child scenes, or null. */
	static IMenuItem item(int id)
	{
		return find(SceneManager.getInstance().getCurrentScene(), id);
	}

	private static IMenuItem find(IEntity entity, int id)
	{
		if (entity == null || !entity.isVisible())
			return null;
		if (entity instanceof IMenuItem && ((IMenuItem) entity).getID() == id)
			return (IMenuItem) entity;
		for (int i = 0; entity instanceof Entity && i < ((Entity) entity).getChildCount(); i++)
		{
			IMenuItem found = find(((Entity) entity).getChildByIndex(i), id);
			if (found != null)
				return found;
		}
		return entity instanceof Scene ? find(((Scene) entity).getChildScene(), id) : null;
	}

	static void tap(GameDriver game, int id)
	{
		waitFor(game, () -> item(id) != null, 3);
		IMenuItem item = item(id);
		tap(game, item, item.getWidth(), item.getHeight());
	}

	static void tap(GameDriver game, IEntity entity, float width, float height)
	{
		float[] centre = entity.convertLocalToSceneCoordinates(width / 2, height / 2);
		game.tap(centre[0], centre[1]);
	}

	/** Waits the game's seconds, and at least 20 real ones for the threads that load and unpack. */
	static void waitFor(GameDriver game, BooleanSupplier condition, double seconds)
	{
		long end = System.currentTimeMillis() + 20000;
		for (double waited = 0; !condition.getAsBoolean(); waited += 0.1)
		{
			if (waited > seconds && System.currentTimeMillis() > end)
				fail("timed out; the screen shows\n" + game.screen());
			game.idle(0.1);
		}
	}

	static void awaitMenu(GameDriver game)
	{
		// the engine of this start: the scene manager may still name the menu of an earlier one
		waitFor(game, () -> game.activity.getEngine().getScene() == SceneManager.getInstance().getMenuScene(), 10);
		game.idle(0.3);
	}

	/** Starts the level as its button on the map does and waits for the target board (Play, id 2). */
	static GameScene open(GameDriver game, int level)
	{
		game.app().mLastLevelCompleted = Integer.toString(Math.max(level - 1, Integer.parseInt(game.app().mLastLevelCompleted)));
		SceneManager.getInstance().getMenuScene().startPlay(level);
		waitFor(game, () -> item(2) != null && item(2).convertLocalToSceneCoordinates(0, 0)[1] > 199, 20);
		game.idle(0.8);
		return (GameScene) SceneManager.getInstance().getCurrentScene();
	}

	/** Plays the open level to its success board: the groups are matched one by one. */
	static void win(GameDriver game) throws ReflectiveOperationException
	{
		tap(game, 2);
		Field field = GameScene.class.getDeclaredField("gameBoard");
		field.setAccessible(true);
		GameBoard board = (GameBoard) field.get(SceneManager.getInstance().getCurrentScene());
		while (board.getGameCardArray().size() > board.getLevelDataContainer().numberOfCardsToMatch)
		{
			List<GameCard> cards = new ArrayList<>(board.getGameCardArray());
			for (GameCard card : cards)
				if (card.getKey() == cards.get(0).getKey())
				{
					Sprite back = card.getQuestionMarkCard();
					tap(game, back, back.getWidth(), back.getHeight());
				}
			game.idle(2.5);
		}
		waitFor(game, () -> item(4) != null, 5);
		game.idle(0.8);
	}

	/** Taps the game scene's button that shows this region (the power-ups in use, the back button). */
	static Sprite tapButton(GameDriver game, Object region)
	{
		Scene scene = game.activity.getEngine().getScene();
		for (int i = 0; ; i++)
			if (scene.getChildByIndex(i) instanceof Sprite && ((Sprite) scene.getChildByIndex(i)).getTextureRegion() == region)
			{
				Sprite button = (Sprite) scene.getChildByIndex(i);
				tap(game, button, button.getWidth(), button.getHeight());
				return button;
			}
	}

	static void noItem(GameDriver game, int id)
	{
		if (item(id) != null)
			fail("item " + id + " is shown\n" + game.screen());
	}

	static void has(GameDriver game, int id)
	{
		assertNotNull(game.screen(), item(id));
	}
}
