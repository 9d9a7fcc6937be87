package renbedor.LiCore.promotion.sessions;

public class LiEventManager {
	/**
	 * The events a promotion can be shown on; a promotion names its event by the constant's name.
	 */
	public enum EventActions {
		SESSION_START,
		LEVEL_END,
		PURCHASE
	}
}
