/*
 * Stand-in for the payments host's void request (the host cannot be had): trxnType is the
 * OapfTrxnType of the transaction to void.
 */
package oracle.apps.iby.ecapp;

import java.sql.Date;

public class CoreCreditCardVoid extends PmtReqTrxn {

	private final Date date;
	private final String trxnType;

	public CoreCreditCardVoid(String nlsLang, String mode, Date date, int tid, String trxnType) {
		setNLSLang(nlsLang);
		setMode(mode);
		setTID(tid);
		this.date = date;
		this.trxnType = trxnType;
	}

	public String getTrxnType() {
		return trxnType;
	}
}
