/*
 * An exception that carries a RenbedorResponse code; without a message, the constant's name is
 * used.
 */
package renbedor.LiCore;

public class LiErrorHandler extends Exception {
	/**
	 * LiObjRequest turns the server's status string into a constant with valueOf, so these names
	 * must match what the server sends.
	 */
	public enum RenbedorResponse {
		RESPONSE_SUCCESSFUL,
		RESPONSE_ERROR,
		NULL_ITEM,
		INPUT_VALUES_ERROR,
		COMMUNICATION_ERROR,
		ERROR_IN_PARSING_SERVER_RESPONSE_DATA
	}

	public final RenbedorResponse response;

	public LiErrorHandler(RenbedorResponse response) {
		this(response, response.toString());
	}

	public LiErrorHandler(RenbedorResponse response, String msg) {
		super(msg);
		this.response = response;
	}
}
