/*
 * Stand-in for the payments host's exception (the host cannot be had).
 */
package oracle.apps.iby.exception;

public class PSException extends Exception {

	private static final long serialVersionUID = 1L;

	public PSException(String message) {
		super(message);
	}
}
