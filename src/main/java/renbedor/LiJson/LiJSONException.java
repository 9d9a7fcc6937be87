/*
 * Carries a JSON failure, keeping its cause and message.
 */
package renbedor.LiJson;

public class LiJSONException extends Exception {
	public LiJSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
