/*
 * Stand-in for the payments host's ECApp entry point (the host cannot be had): hands out the one
 * PaymentService kept while the program runs.
 */
package oracle.apps.iby.ecapp;

import oracle.apps.iby.exception.PSException;

public class OraPmt {

	private static final PaymentService SERVICE = new PaymentService();

	public static PaymentService init() {
		return SERVICE;
	}

	/**
	 * Nothing is held between calls, so there is nothing to release.
	 */
	public static void end() throws PSException {
	}
}
