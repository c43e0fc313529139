/*
 * Stand-in for the payments host's credit answer (the host cannot be had): carries what a
 * payment answer carries.
 */
package oracle.apps.iby.ecapp;

import java.util.Hashtable;

public class CoreCreditCardCreditResp extends CoreCreditCardAuthResp {

	public CoreCreditCardCreditResp(int tid, Hashtable reply) {
		super(tid, reply);
	}
}
