/*
 * Stand-in for the payments host's ECApp answer (the host cannot be had): status "0" on success,
 * "3" with a code and message otherwise, and the answer's object or Vector.
 */
package oracle.apps.iby.ecapp;

import java.util.Vector;

public class PSResult {

	private final String status;
	private final String code;
	private final String message;
	private final Object result;

	public PSResult(String status, String code, String message, Object result) {
		this.status = status;
		this.code = code;
		this.message = message;
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getResult() {
		return result;
	}

	public Vector getVector() {
		return (Vector) result;
	}
}
