package renbedor.LiCore;

/**
 * Told when a location update finished; the error is null on success.
 */
public interface LiLocationCallback {
	void onComplete(LiErrorHandler error);
}
