/*
 * Turns one level's settings, read as a map of string values, into a LevelDataContainer and works
 * out where cards go on a 1920 by 1080 screen. initializeLevelData copies each known key into a
 * field. Numbers have all whitespace stripped before parsing, flags are true only for a
 * case-insensitive "true", and text is stored as given. It then derives the first card position
 * and the card spacing from the column and row counts, and picks a card scale from their product.
 * An empty map is logged and yields null.
 */
package com.fenbevo.smashingcardssaga.objects;

import android.util.Log;

import java.util.Map;

public class LevelDataContainer {
	/**
	 * Parsed from "Cards Amount".
	 */
	public int numberOfCardGroups;
	public int levelBonus;
	/**
	 * Star thresholds come from the keys "1timeStars" to "3timeStars"; the step thresholds below
	 * come from "1StepStars" to "3StepStars".
	 */
	public int time1Star;
	public int time2Star;
	public int time3Star;
	public int steps1Star;
	public int steps2Star;
	public int steps3Star;

	public boolean isAssociationWorld;
	public boolean isTimerMode;
	public boolean isTutorial;
	public boolean isMovesMode;

	/**
	 * Taken from "Time to finish" and "moves".
	 */
	public int timeToFinish;
	public int movesToFinish;

	public String instructionsLine1;
	public String instructionsLine2;
	public String questionCardFileName;
	public String levelPackageURL;
	public String worldName;
	public String levelBackgroundImage;

	/**
	 * Taken from "Amount of match"; columns and rows come from "column" and "row" and drive every
	 * layout value below.
	 */
	public int numberOfCardsToMatch;
	public int columns;
	public int rows;
	
	/**
	 * Distance between neighbouring cards, derived from columns and rows.
	 */
	public float cardSpaceX;
	public float cardSpaceY;
	
	/**
	 * Position of the first card, worked out in integer pixels from columns and rows.
	 */
	public float firstCardLocationX;
	public float firstCardLocationY;
	
	public float cardScaleX;
	public float cardScaleY;
	
	/**
	 * Pixel sizes the layout math works in; CARD_WIDTH is also reused as a fixed 100-pixel shift
	 * added to firstCardLocationY.
	 */
	public static final int CARD_WIDTH = 100;
	public static final int CARD_HEIGHT = 146;
	public static final int SCREEN_WIDTH = 1920;
	public static final int SCREEN_HEIGHT = 1080;
	public int score;

	/**
	 * Returns null when the map is empty; otherwise every missing numeric key leaves its field at
	 * 0 and every missing text key leaves it null. A value that is not a String makes the cast
	 * throw ClassCastException. A string that is not an integer after whitespace removal, such as
	 * "1.5", makes Integer.valueOf throw NumberFormatException.
	 */
	public static LevelDataContainer initializeLevelData(
			Map<String, Object> levelData) {
		LevelDataContainer tempLevelDataContainer = null;

		String value;

		if (levelData.isEmpty()) {
			Log.e("LevelDataContainer", "No data taken from PList");
		} else {
			tempLevelDataContainer = new LevelDataContainer();

			if (levelData.containsKey("1StepStars")) {
				// Whitespace is removed anywhere in the value, so " 1 2 " parses as 12, and a
				// value of only spaces becomes empty and maps to 0.
				value = ((String) levelData.get("1StepStars")).replaceAll(
						"\\s", "");
				if (value != null && !value.isEmpty())
					tempLevelDataContainer.steps1Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.steps1Star = 0;
			}

			if (levelData.containsKey("2StepStars")) {
				value = ((String) levelData.get("2StepStars")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.steps2Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.steps2Star = 0;
			}

			if (levelData.containsKey("3StepStars")) {
				value = ((String) levelData.get("3StepStars")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.steps3Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.steps3Star = 0;
			}

			if (levelData.containsKey("1timeStars")) {
				value = ((String) levelData.get("1timeStars")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.time1Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.time1Star = 0;
			}

			if (levelData.containsKey("2timeStars")) {
				value = ((String) levelData.get("2timeStars")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.time2Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.time2Star = 0;
			}

			if (levelData.containsKey("3timeStars")) {
				value = ((String) levelData.get("3timeStars")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.time3Star = Integer.valueOf(value);
				else
					tempLevelDataContainer.time3Star = 0;
			}

			if (levelData.containsKey("Amount of match")) {
				value = ((String) levelData.get("Amount of match")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.numberOfCardsToMatch = Integer
							.valueOf(value);
				else
					tempLevelDataContainer.numberOfCardsToMatch = 0;
			}

			if (levelData.containsKey("Cards Amount")) {
				value = ((String) levelData.get("Cards Amount")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.numberOfCardGroups = Integer
							.valueOf(value);
				else
					tempLevelDataContainer.numberOfCardGroups = 0;
			}

			if (levelData.containsKey("Instruction_Line1"))
				tempLevelDataContainer.instructionsLine1 = (String) levelData
						.get("Instruction_Line1");

			if (levelData.containsKey("Instruction_Line2"))
				tempLevelDataContainer.instructionsLine2 = new String(
						(String) levelData.get("Instruction_Line2"));

			if (levelData.containsKey("Level bonus")) {
				value = ((String) levelData.get("Level bonus")).replaceAll("\\s",
						"");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.levelBonus = Integer.valueOf(value);
				else
					tempLevelDataContainer.levelBonus = 0;
			}
			if (levelData.containsKey("Package URL"))
				tempLevelDataContainer.levelPackageURL = (String) levelData
						.get("Package URL");

			if (levelData.containsKey("Question Card Name"))
				tempLevelDataContainer.questionCardFileName = (String) levelData
						.get("Question Card Name");

			if (levelData.containsKey("Time to finish")) {
				value = ((String) levelData.get("Time to finish")).replaceAll(
						"\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.timeToFinish = Integer.valueOf(value);
				else
					tempLevelDataContainer.timeToFinish = 0;
			}

			if (levelData.containsKey("World Name"))
				tempLevelDataContainer.worldName = (String) levelData
						.get("World Name");

			// Unlike most keys, a missing "moves" key still writes 0 explicitly, which gives the
			// same result as the field default.
			if (levelData.containsKey("moves")) {
				value = ((String) levelData.get("moves")).replaceAll("\\s", "");

				if (value != null && !value.isEmpty())
					tempLevelDataContainer.movesToFinish = Integer.valueOf(value);
				else
					tempLevelDataContainer.movesToFinish = 0;
			} else
				tempLevelDataContainer.movesToFinish = 0;

			if (levelData.containsKey("column")) {
				value = ((String) levelData.get("column")).replaceAll("\\s", "");
				if (value != null && !value.isEmpty())
					tempLevelDataContainer.columns = Integer.valueOf(value);
				else
					tempLevelDataContainer.columns = 0;
			}

			if (levelData.containsKey("row")) {
				value = ((String) levelData.get("row")).replaceAll(
						"\\s", "");
				if (value != null && !value.isEmpty())
					tempLevelDataContainer.rows = Integer.valueOf(value);
				else
					tempLevelDataContainer.rows = 0;
			}

			// Any value other than a case-insensitive "true", such as "yes" or "1", gives false,
			// and a missing key leaves the flag at its default of false.
			if (levelData.containsKey("isAssociationWorld")) {
				if (((String) levelData.get("isAssociationWorld"))
						.equalsIgnoreCase("true"))
					tempLevelDataContainer.isAssociationWorld = true;
				else
					tempLevelDataContainer.isAssociationWorld = false;
			}

			if (levelData.containsKey("isTutorial")) {
				if (((String) levelData.get("isTutorial"))
						.equalsIgnoreCase("true"))
					tempLevelDataContainer.isTutorial = true;
				else
					tempLevelDataContainer.isTutorial = false;
			}

			if (levelData.containsKey("level Backround image")) {
				tempLevelDataContainer.levelBackgroundImage = (String) levelData
						.get("level Backround image");
			}

			if (levelData.containsKey("score")) {
				value = ((String) levelData.get("score")).replaceAll("\\s",
						"");
				if (value != null && !value.isEmpty()){
					tempLevelDataContainer.score = Integer.valueOf(value);
				}else{
					tempLevelDataContainer.score = 0;
				}
			}

			if (levelData.containsKey("timer mode")) {
				if (((String) levelData.get("timer mode"))
						.equalsIgnoreCase("true"))
					tempLevelDataContainer.isTimerMode = true;
				else
					tempLevelDataContainer.isTimerMode = false;
			}

			if (levelData.containsKey("moves mode")) {
				if (((String) levelData.get("moves mode"))
						.equalsIgnoreCase("true"))
					tempLevelDataContainer.isMovesMode = true;
				else
					tempLevelDataContainer.isMovesMode = false;
			} else{
				tempLevelDataContainer.isMovesMode = false;
			}

			// These divisions are all integer divisions done before the float store, so fractions
			// are dropped: 4 columns give 1920/4/2 - 50 = 190, and 3 rows give 1080/3/2 - 73 + 100
			// = 207. A missing or zero column or row count throws ArithmeticException here.
			tempLevelDataContainer.firstCardLocationX = SCREEN_WIDTH
					/ tempLevelDataContainer.columns / 2 - CARD_WIDTH / 2;
			tempLevelDataContainer.firstCardLocationY = SCREEN_HEIGHT
					/ tempLevelDataContainer.rows / 2 - CARD_HEIGHT / 2
					+ CARD_WIDTH;
			// Each column gets an equal share of the screen width, 480 for 4 columns; rows share a
			// 680-pixel band, so 3 rows give 226 after truncation.
			tempLevelDataContainer.cardSpaceX = SCREEN_WIDTH
					/ tempLevelDataContainer.columns;
			tempLevelDataContainer.cardSpaceY = 680
					/ tempLevelDataContainer.rows;

			// card scale depends on the total number of cards on the board
			switch (tempLevelDataContainer.columns
					* tempLevelDataContainer.rows) {

			// The product is the number of cards on the board, e.g. 4 columns by 2 rows gives 8
			// and scale 1.6; counts not listed, such as 9 or 30, fall to the default.
			case 8:
				tempLevelDataContainer.cardScaleX = 1.6f;
				tempLevelDataContainer.cardScaleY = 1.6f;

				break;
			case 10:
				tempLevelDataContainer.cardScaleX = 1.6f;
				tempLevelDataContainer.cardScaleY = 1.6f;
				break;
			case 12:
				tempLevelDataContainer.cardScaleX = 1.4f;
				tempLevelDataContainer.cardScaleY = 1.4f;
				break;

			case 14:
				tempLevelDataContainer.cardScaleX = 1.5f;
				tempLevelDataContainer.cardScaleY = 1.5f;

				break;
			case 15:
				tempLevelDataContainer.cardScaleX = 1.2f;
				tempLevelDataContainer.cardScaleY = 1.2f;

				break;
			case 16:
				tempLevelDataContainer.cardScaleX = 1.15f;
				tempLevelDataContainer.cardScaleY = 1.15f;

				break;
			case 18:
				tempLevelDataContainer.cardScaleX = 1.3f;
				tempLevelDataContainer.cardScaleY = 1.3f;

				break;
			case 20:
				tempLevelDataContainer.cardScaleX = 1.2f;
				tempLevelDataContainer.cardScaleY = 1.2f;

				break;
			case 22:
				tempLevelDataContainer.cardScaleX = 1f;
				tempLevelDataContainer.cardScaleY = 1f;

				break;
			case 24:
				// Only the 24-card layout also widens row spacing by 10 pixels, e.g. 6 rows give
				// 680/6 = 113, which becomes 123.
				tempLevelDataContainer.cardSpaceY += 10;
				tempLevelDataContainer.cardScaleX = 1.1f;
				tempLevelDataContainer.cardScaleY = 1.1f;

				break;
			default:
				// Any other count logs an error and falls back to scale 1, leaving the positions
				// and spacing as computed above.
				Log.e("LevelDataContainer",
						"Default switch case, number of cards isn't properly initialized");
				tempLevelDataContainer.cardScaleX = 1f;
				tempLevelDataContainer.cardScaleY = 1f;
				break;
			}

		}

		return tempLevelDataContainer;
	}

}
