/*
 * Stand-in for the payments host's payment answer (the host cannot be had): the transaction id
 * the host gave the payment and what the BEP replied.
 */
package oracle.apps.iby.ecapp;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.iby.util.NameValuePair;

public class CoreCreditCardAuthResp {

	/** Display name and the BEP reply's key of each display row after the transaction id. */
	private static final String[][] DISPLAY_KEYS = { { "STATUS", "OapfStatus" },
			{ "REFERENCECODE", "OapfRefcode" }, { "AUTHCODE", "OapfAuthcode" },
			{ "AVSCODE", "OapfAVScode" }, { "BEPERRCODE", "OapfVendErrCode" },
			{ "BEPERRMESSAGE", "OapfVendErrmsg" } };

	private final int tid;
	private final Hashtable reply;
	private final Vector displayInfo = new Vector();

	public CoreCreditCardAuthResp(int tid, Hashtable reply) {
		this.tid = tid;
		this.reply = reply;
	}

	public int getTID() {
		return tid;
	}

	public void seedDisplayPairs() {
		displayInfo.removeAllElements();
		displayInfo.addElement(new NameValuePair("TRANSACTIONID", String.valueOf(tid)));
		for (int i = 0; i < DISPLAY_KEYS.length; i++) {
			displayInfo.addElement(new NameValuePair(DISPLAY_KEYS[i][0],
					(String) reply.get(DISPLAY_KEYS[i][1])));
		}
	}

	public Vector getDisplayInfo() {
		return displayInfo;
	}
}
