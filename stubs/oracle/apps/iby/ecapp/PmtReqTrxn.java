/*
 * Stand-in for the payments host's payment request (the host cannot be had): what every request
 * to the PaymentService carries.
 */
package oracle.apps.iby.ecapp;

public class PmtReqTrxn {

	private int orgId;
	private String nlsLang;
	private String mode;
	private String retryFlag;
	private int tid;

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setNLSLang(String nlsLang) {
		this.nlsLang = nlsLang;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setRetryFlag(String retryFlag) {
		this.retryFlag = retryFlag;
	}

	public int getTID() {
		return tid;
	}

	public void setTID(int tid) {
		this.tid = tid;
	}
}
