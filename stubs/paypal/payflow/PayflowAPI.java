/*
 * Stand-in for the gateway SDK's client, and for the gateway behind it (neither can be had). It
 * answers in-process, as the gateway would, from the request it is given: it reads NAME[n]=value
 * pairs (exactly n characters of value) and plain NAME=value pairs joined by '&', approves or
 * refuses the transaction, and answers RESULT=..&PNREF=..&RESPMSG=.. pairs. Each approved
 * transaction gets a new PNREF, remembered for the follow-ups while the program runs.
 */
package paypal.payflow;

import java.util.Hashtable;
import java.util.UUID;

public class PayflowAPI {

	/** The PNREFs issued while the program runs. */
	private static final Hashtable issued = new Hashtable();

	private ClientInfo clientInfo;

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public String generateRequestId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/**
	 * requestId is ignored in this stub, while the real gateway answers a resent request id with
	 * its first reply instead of processing it again. Only the presence of USER, VENDOR, PARTNER
	 * and PWD is checked here; the gateway also checks their values.
	 */
	public String submitTransaction(String paramList, String requestId) {
		Hashtable request = parse(paramList);
		String trxType = (String) request.get("TRXTYPE");
		String origId = (String) request.get("ORIGID");
		boolean card = !"A".equals(request.get("TENDER"));
		boolean newMoney = "A".equals(trxType) || "S".equals(trxType) || "F".equals(trxType)
				|| ("C".equals(trxType) && origId == null);

		if (!request.containsKey("USER") || !request.containsKey("VENDOR")
				|| !request.containsKey("PARTNER") || !request.containsKey("PWD"))
			return refuse(1, "User authentication failed");
		if (trxType == null || trxType.length() != 1 || "ASDVCIF".indexOf(trxType) < 0)
			return refuse(3, "Invalid transaction type");
		if (newMoney && !isAboveZero((String) request.get("AMT")))
			return refuse(4, "Invalid amount");
		String missing = null;
		if (newMoney && card && !request.containsKey("ACCT"))
			missing = "ACCT";
		else if (newMoney && card && !request.containsKey("EXPDATE"))
			missing = "EXPDATE";
		else if (newMoney && !card && !request.containsKey("ABA"))
			missing = "ABA";
		else if ("F".equals(trxType) && !request.containsKey("AUTHCODE"))
			missing = "AUTHCODE";
		if (missing != null)
			return refuse(7, "Field format error: " + missing + " missing");
		if (newMoney && card && !passesLuhn((String) request.get("ACCT")))
			return refuse(23, "Invalid account number");
		if (("DVI".indexOf(trxType) >= 0 && origId == null)
				|| (origId != null && !issued.containsKey(origId)))
			return refuse(19, "Original transaction ID not found");
		return approve(request, trxType);
	}

	private static Hashtable parse(String paramList) {
		Hashtable request = new Hashtable();
		int from = 0;
		while (from < paramList.length()) {
			int eq = paramList.indexOf('=', from);
			if (eq < 0)
				break;
			String name = paramList.substring(from, eq);
			int end;
			int bracket = name.indexOf('[');
			if (bracket >= 0 && name.endsWith("]")) {
				end = eq + 1 + Integer.parseInt(name.substring(bracket + 1, name.length() - 1));
				name = name.substring(0, bracket);
			} else {
				end = paramList.indexOf('&', eq);
				if (end < 0)
					end = paramList.length();
			}
			request.put(name.toUpperCase(), paramList.substring(eq + 1, end));
			from = end + 1;
		}
		return request;
	}

	private static boolean isAboveZero(String amount) {
		try {
			return amount != null && Double.parseDouble(amount) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean passesLuhn(String acct) {
		int sum = 0;
		for (int i = 0; i < acct.length(); i++) {
			int digit = acct.charAt(acct.length() - 1 - i) - '0';
			if (digit < 0 || digit > 9)
				return false;
			if (i % 2 == 1)
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return acct.length() > 0 && sum % 10 == 0;
	}

	private static String refuse(int result, String respMsg) {
		return "RESULT=" + result + "&PNREF=" + newPnref(false) + "&RESPMSG=" + respMsg;
	}

	private static String approve(Hashtable request, String trxType) {
		// A random six-digit code here; the real gateway passes on the code the card processor
		// gives.
		String authCode = "F".equals(trxType) ? (String) request.get("AUTHCODE")
				: String.valueOf(100000 + (int) (Math.random() * 900000));
		StringBuffer reply = new StringBuffer("RESULT=0&PNREF=" + newPnref(true)
				+ "&RESPMSG=Approved&AUTHCODE=" + authCode);
		if (request.containsKey("STREET") || request.containsKey("ZIP")) {
			reply.append("&AVSADDR=").append(request.containsKey("STREET") ? "Y" : "N");
			reply.append("&AVSZIP=").append(request.containsKey("ZIP") ? "Y" : "N");
		}
		String cvv2 = (String) request.get("CVV2");
		if (cvv2 != null)
			reply.append("&CVV2MATCH=").append(cvv2.matches("[0-9]{3,4}") ? "Y" : "N");
		return reply.toString();
	}

	/** A new 12-character PNREF; one for an approval is remembered for the follow-ups. */
	private static synchronized String newPnref(boolean approved) {
		String pnref;
		do {
			pnref = "V" + UUID.randomUUID().toString().replace("-", "").substring(0, 11).toUpperCase();
		} while (issued.containsKey(pnref));
		if (approved)
			issued.put(pnref, pnref);
		return pnref;
	}
}
