/*
 * Stand-in for the payments host's card payment request (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class CoreCreditCardReq extends PmtReqTrxn {

	private String authType;
	private boolean voiceAuth;
	private String authCode;

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public boolean isVoiceAuth() {
		return voiceAuth;
	}

	public void setVoiceAuth(boolean voiceAuth) {
		this.voiceAuth = voiceAuth;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
