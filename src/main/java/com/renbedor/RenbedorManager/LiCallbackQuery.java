/*
 * Callback interfaces for Achievements and Player queries, each with a success method for a list
 * or a single object, and a failure method that takes the error.
 */
package com.renbedor.RenbedorManager;

import renbedor.LiCore.LiErrorHandler;

import com.renbedor.Achievements.Achievements;
import com.renbedor.Player.Player;

import java.util.List;

public class LiCallbackQuery {
	public interface LiAchievementsGetArrayCallback {
		void onGetAchievementsComplete(List<Achievements> list);

		void onGetAchievementsFailure(LiErrorHandler error);
	}

	public interface LiAchievementsGetByIDCallback {
		void onGetAchievementsComplete(Achievements achievements);

		void onGetAchievementsFailure(LiErrorHandler error);
	}

	public interface LiPlayerGetArrayCallback {
		void onGetPlayerComplete(List<Player> list);

		void onGetPlayerFailure(LiErrorHandler error);
	}

	public interface LiPlayerGetByIDCallback {
		void onGetPlayerComplete(Player player);

		void onGetPlayerFailure(LiErrorHandler error);
	}
}
