/*
 * Maps backend class names to LiObject constants, and each constant to its local table schema;
 * LiCore.CreateDB builds one table for each non-null schema.
 */
package com.renbedor.RenbedorManager;

import renbedor.LiCore.sqlDB.database.LiDbObject;
import renbedor.LiJson.LiJSONException;

public class LiManager {
	/**
	 * The SDK's object classes; those with a local table give its schema.
	 */
	public enum LiObject {
		None,
		Achievements,
		Player,
		Promotion;

		/**
		 * An unknown name, or null, gives None, because no constant's name equals it.
		 */
		public static LiObject getLiObject(String className) {
			for (LiObject object : values())
				if (object.name().equals(className)) return object;
			return None;
		}

		public LiDbObject createDB() throws LiJSONException {
			switch (this) {
			case Achievements:
				return com.renbedor.Achievements.Achievements.createDB();
			case Player:
				return com.renbedor.Player.Player.createDB();
			case Promotion:
				return com.renbedor.Promotion.Promotion.createDB();
			default:
				// None has no table; callers skip a null schema.
				return null;
			}
		}
	}
}
