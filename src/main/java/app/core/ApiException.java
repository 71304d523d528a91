package app.core;

/**
 * Exception that carries an error code
 * along with a message.
 *
 */
public final class ApiException extends Exception {
	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private final int code;
	
	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
}
