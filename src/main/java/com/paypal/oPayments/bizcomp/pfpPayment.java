/*
 * Adapts a payment request, given as a table of Oapf-prefixed fields, into a Payflow name-value
 * transaction, sends it through the Payflow SDK and turns the reply back into an Oapf-keyed result
 * table. process feeds each caller field through RequestMapper, which renames or transforms it
 * into Payflow parameters and records the requested action. process then picks a do* handler by
 * that action and a presence check of required fields. Each handler picks a transaction-type code,
 * builds the parameter string, calls processTransaction and lets ResponseMapper parse the reply
 * into status, error and extended fields. The RequestMapper must be read for its id and
 * transaction type before getParamList runs, because that call strips the keys those reads depend
 * on.
 */
package com.paypal.oPayments.bizcomp;

import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.util.PFProUtility;
import com.paypal.oPayments.util.oPaymentsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

import paypal.payflow.ClientInfo;
import paypal.payflow.PayflowAPI;
import paypal.payflow.SDKProperties;

//	Oracle eBPP EBusiness Payment Module 
//	PayFlow Pro direct intgeration Adapter Class

public class pfpPayment implements pfpConstants {
	/**
	 * Connection settings from the latest process call; processTransaction reads host, port,
	 * timeout and proxy keys from it.
	 */
	Properties pfpConfig;

	/**
	 * Entry point: converts the caller's table, dispatches on the OapfAction value and always
	 * returns a result table, falling back to status 0008 when no handler produced a response.
	 */
	public Hashtable process(Properties config, Hashtable requestTable) {
		Log.debug("PayPal - pfpPayment.process(Properties, Hashtable): Entered.");
	Log.debug("PayPal - pfpPayment.process() config: " + config.keySet());
	Log.debug("PayPal - pfpPayment.process() requestTable: " + requestTable.keySet());

		RequestMapper request = new RequestMapper();
		ResponseMapper response = null;
		pfpConfig = config;

		// if External store id passed set to store id used by adapter
		String externalStoreId = (String) requestTable
				.get("OapfExternalStoreId");
		// The external id replaces OapfStoreId in the caller's own table before conversion, so
		// transformOapfStoreId splits the external credentials and the presence checks see a store
		// id.
		if (externalStoreId != null) {
			requestTable.put("OapfStoreId", externalStoreId);
			requestTable.remove("OapfExternalStoreId");
		}

		// Hashtable key order is undefined, so each conversion must work whatever field came
		// before it; transformAuthType relies on TRXTYPE set by transformAction only when
		// OapfAction happens to come first.
		Enumeration e = requestTable.keys();
		while (e.hasMoreElements()) {
			String paramName = (String) e.nextElement();
			String value = (String) requestTable.get(paramName);
			Log
					.debug("PayPal - pfpPayment.process(Properties, Hashtable): param  = "
							+ paramName);
			request.convert2Oapf(paramName, value);
		}

		request.adjustValues();

		// Integration identification
		request.requestTable.put("VIT_INTGTYPE",
				"ORAoPayments");
		request.requestTable.put("VIT_INTGVERSION",
				"4.55");
		Log.debug("PayPal - pfpPayment.process(Properties, Hashtable): Order Id  = "
						+ requestTable.get("OapfOrderId"));
		// Kept only for getId; getParamList removes it so it never reaches the gateway.
		request.requestTable.put("INTERNALORDERID",
				requestTable.get("OapfOrderId"));

		// The order id becomes COMMENT1 only when the caller gave no COMMENT1 of its own.
		if (requestTable.get("COMMENT1") == null) {
			request.requestTable.put("COMMENT1", requestTable
					.get("OapfOrderId"));
		}

		String action = request.getAction();
		char actionType = 0;
		Log.debug("PayPal - pfpPayment.process(Properties, Hashtable): action = "
						+ action);

		// An empty action, like any action not listed below, leaves response null and falls
		// through to the not-supported result.
		if ("".equals(action)) {
		} else if ("oraauth".equals(action)) {
			actionType = 'A';
			response = doAuth(request, checkOraAuthParams(requestTable,
					actionType));

		} else if ("oracapture".equals(action)) {
			actionType = 'C';
			response = doCapture(request, checkOraAuthParams(requestTable,
					actionType));

		} else if ("oravoid".equals(action)) {
			actionType = 'V';
			response = doVoid(request, checkOraAuthParams(requestTable,
					actionType));

		} else if ("orareturn".equals(action)) {
			actionType = 'R';
			response = doReturn(request, checkOraAuthParams(requestTable,
					actionType));

		} else if ("oraqrytxstatus".equals(action)) {
			actionType = 'Q';
			response = doInquiry(request, checkOraAuthParams(requestTable,
					actionType));

		} // Voice auth implementation
		else if ("oravoiceauth".equals(action)) {
			actionType = 'F';
			response = doVoiceAuth(request, checkOraAuthParams(requestTable,
					actionType));
		} else if ("oracheckpay".equals(action)) {
			// Check payment reuses type 'A' but is validated by checkOraCheckParams, which
			// requires account type, account and customer name instead of expiry and auth type.
			actionType = 'A';
			response = doCheckPay(request, checkOraCheckParams(requestTable,
					actionType));

		}

		// Order id plus transaction type "0", status 0008 and error location 1 tell the caller the
		// action is not supported.
		if (response == null) {
			Log.debug("PayPal - pfpPayment.process(): response == null, set to Not Supported.");
			response = new ResponseMapper(request.getId(),
					"0");
			response.setStatus("0008",
					"1");
		}

		Log.debug("PayPal - pfpPayment.process(): Exiting.");
		return response.getHashtable();
	}

	/**
	 * Returns true only when every field required for the action type is present in the caller's
	 * table; values are not inspected, so an empty string passes. Types with no case return false.
	 */
	private final boolean checkOraAuthParams(Hashtable requestTable,
			char actionType) {
		Log
				.debug("PayPal - pfpPayment.checkOraAuthParams(Hashtable requestTable, char trxType): Entered.");
		boolean result = false;

		switch (actionType) {
		case 'A':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null
					&& requestTable.get("OapfAuthType") != null
					&& requestTable.get("OapfPmtInstrID") != null
					&& requestTable.get("OapfPmtInstrExp") != null
					&& requestTable.get("OapfPrice") != null) {
				result = true;
			}
			break;
		case 'C':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null) {
				result = true;
			}
			break;
		case 'Q':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null) {
				result = true;
			}
			break;
		case 'F':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null) {
				result = true;
			}
			break;

		case 'V':

			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null
					&& requestTable.get("OapfTrxnType") != null) {
				result = true;
			}
			break;
		case 'R':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfPmtInstrID") != null
					&& requestTable.get("OapfPmtInstrExp") != null
					&& requestTable.get("OapfPrice") != null
					&& requestTable.get("OapfStoreId") != null) {
				result = true;

			}
			break;
		}
		Log
				.debug("PayPal - pfpPayment.checkOraAuthParams(Hashtable requestTable, char trxType): Exited.");
		return result;
	}

	/**
	 * Sends an authorization or sale; the type code is "2" for TRXTYPE A, "3" for S and "X"
	 * otherwise, so an unexpected auth type still goes out but is reported with code "X".
	 */
	private ResponseMapper doAuth(RequestMapper request, boolean valid) {

 		Log.debug("PayPal - pfpPayment.ResponseMapper.doAuth(Requestmapper, boolean): Entered.");

		String params = null;
		String code = "X";

		String returnParam = null;
		String type = request.getTrxType();
		// TRXTYPE comes from transformAuthType: AUTHONLY gives A and so code "2", AUTHCAPTURE
		// gives S and code "3".
		if (valid && "A".equalsIgnoreCase(type)) {
			code = "2";
		} else if (valid
				&& "S".equalsIgnoreCase(type)) {
			code = "3";
		}

		ResponseMapper response = new ResponseMapper(request.getId(), code);

		if (valid) {
			params = request.getParamList();
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			// Nothing is sent when required fields are missing; the response carries status 0004
			// instead.
			response.setMissingParamResult();
		}

		Log.debug("PayPal - pfpPayment.ResponseMapper.doAuth(Requestmapper, boolean): Exiting.");
		return response;
	}

	// Voice Auth implementation
	private ResponseMapper doVoiceAuth(RequestMapper request, boolean valid) {
		Log
				.debug("PayPal - pfpPayment.doVoiceAuth(Requestmapper, boolean): Entered.");

		String params = null;
		String code = "X";

		String returnParam = null;
		String type = request.getTrxType();
		// getTrxType returns F only when transformAuthType or transformAction already set it;
		// otherwise the code stays "X" even though the call below forces F.
		if (valid && "F".equalsIgnoreCase(type)) {
				code = "2";
		}
		

		ResponseMapper response = new ResponseMapper(request.getId(), code);

		if (valid) {
			// Force TRXTYPE to voice authorization
			request.requestTable.put("TRXTYPE",
					"F");
			
			params = request.getParamList();
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}

		Log
				.debug("PayPal - pfpPayment.doVoiceAuth(RequestMapper, boolean): Exiting.");
		return response;
	}

	/**
	 * Sends a capture; the code follows TRXTYPE: S gives "3", D (set for oracapture) gives "8", C
	 * gives "5", anything else "X".
	 */
	private ResponseMapper doCapture(RequestMapper request, boolean valid) {
		Log
				.debug("PayPal - pfpPayment.doCapture(RequestMapper, boolean): Entered.");
		String params = null;
		String code = "X";
		String returnParam = null;

		String type = request.getTrxType();

		if (valid) {
			if ("S".equalsIgnoreCase(type)) {
				code = "3";
			}
			if ("D".equalsIgnoreCase(type)) {
				code = "8";
			}
			if ("C".equalsIgnoreCase(type)) {
				code = "5";
			}

		}
		ResponseMapper response = new ResponseMapper(request.getId(), code);

		if (valid) {

			params = request.getParamList();
			Log.debug("PayPal - pfpPayment.doCapture(RequestMapper, boolean): paramList = "
							+ PFProUtility.MaskSensitiveFields(params));
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}

		Log.debug("PayPal - pfpPayment.doCapture(RequestMapper, boolean): Exiting.");
		return response;
	}

	/**
	 * Sends a status inquiry; code "3" only when TRXTYPE is I, which transformAction sets for
	 * oraqrytxstatus.
	 */
	private ResponseMapper doInquiry(RequestMapper request, boolean valid) {
		Log
				.debug("PayPal - pfpPayment.doInquiry(Requestmapper, boolean): Entered.");
		String params = null;
		String returnParam = null;
		String type = request.getTrxType();
		String code = "X";
		if (valid && "I".equalsIgnoreCase(type)) {
			code = "3";
		}
		ResponseMapper response = new ResponseMapper(request.getId(), code);

		if (valid) {
			params = request.getParamList();
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}

		Log
				.debug("PayPal - pfpPayment.doInquiry(Requestmapper, boolean): Exiting.");
		return response;

	}

	/**
	 * Voids a prior transaction; getTrxType appends the original type, so VS gives code "7", VA
	 * "4", VD "13", VC "17", and an unknown original type leaves "X".
	 */
	private ResponseMapper doVoid(RequestMapper request, boolean valid) {
		Log.debug("PayPal - pfpPayment.doVoid(RequestMapper, boolean): Entered.");
		String params = null;
		String code = "X";

		String returnParam = null;
		String type = request.getTrxType();
		if (valid) {
			if ("VS".equalsIgnoreCase(type)) {
				code = "7";
			} else if ("VA"
					.equalsIgnoreCase(type)) {
				code = "4";
			} else if ("VD"
					.equalsIgnoreCase(type)) {
				code = "13";
			} else if ("VC"
					.equalsIgnoreCase(type)) {
				code = "17";
			}
		}

		ResponseMapper response = new ResponseMapper(request.getId(), code);

		// Voiding an authorization-only transaction is never sent to the gateway; the response
		// reports it as unsupported.
		if (valid && "VA".equalsIgnoreCase(type)) {
			response.setVoidAuthParamResult();
		} else if (valid) {
			params = request.getParamList();
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}
		Log.debug("PayPal - pfpPayment.doVoid(RequestMapper, boolean): Exiting.");
		return response;
	}

	/**
	 * Sends a credit; the code is always "5" whatever TRXTYPE holds.
	 */
	private ResponseMapper doReturn(RequestMapper request, boolean valid) {
		Log.debug("PayPal - pfpPayment.doReturn(RequestMapper, boolean): Entered.");
		String params = null;
		String returnParam = null;
		ResponseMapper response = new ResponseMapper(request.getId(),"5");
		// The parameter list is built and recorded before the validity check, so it is recorded
		// even when nothing is sent.
		params = request.getParamList();
		oPaymentsUtils.setParamList(params);

		if (valid) {
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}
		Log.debug("PayPal - pfpPayment.doReturn(RequestMapper, boolean): Exiting.");
		return response;
	}

	/**
	 * Sends an ACH check payment: tender is forced to A and only a sale (TRXTYPE S, set for
	 * oracheckpay) is accepted; any other type is turned into the missing-fields result.
	 */
	final ResponseMapper doCheckPay(RequestMapper request, boolean valid) {
		Log.debug("PayPal - pfpPayment.doCheckPay(RequestMapper, boolean): Entered.");
		String params = null;
		String code = "X";

		String returnParam = null;
		String type = request.getTrxType();

		// Set after adjustValues has already run in process, so account-type normalisation there
		// only happened if the caller's own tender was A.
		request.requestTable.put("TENDER", "A");

		if (valid) {
			if ("S".equalsIgnoreCase(type)) {
				code = "3";
			} else {
				valid = false;
			}
		}

		// Split the payment instrument into routing number (first 9 digits) and account
		String paramValue = (String) request.requestTable
				.get("ACCT");
		Log.debug("PayPal - pfpPayment.adjustValues(): pmtinstrid received");
		// A value of nine characters or fewer is sent unchanged as ACCT with no ABA; for example
		// "123456789000111" gives ABA "123456789" and ACCT "000111".
		if (paramValue != null && paramValue.length() > 9) {
			String aba = paramValue.substring(0, 9);
			String acct = paramValue.substring(9);
			request.requestTable.put("ABA", aba);
			Log.debug("PayPal - pfpPayment.adjustValues(): aba=" + aba);
			request.requestTable.put("ACCT", acct);
			Log.debug("PayPal - pfpPayment.adjustValues(): acct split");
		}

		ResponseMapper response = new ResponseMapper(request.getId(), code);

		if (valid) {
			params = request.getParamList();
			oPaymentsUtils.setParamList(params);
			returnParam = this.processTransaction(params);
			oPaymentsUtils.setResult(returnParam);
			response.setResult(returnParam);
		} else {
			response.setMissingParamResult();
		}

		Log
				.debug("PayPal - pfpPayment.doCheckPay(RequestMapper, boolean): Exiting.");
		return response;
	}

	/**
	 * Configures the SDK's global settings from pfpConfig on every call, then submits one
	 * transaction and returns the raw name-value reply; synchronized so two calls on one adapter
	 * do not interleave settings and submission.
	 */
	private synchronized String processTransaction(String requestBuffer) {
		Log
				.debug("PayPal - pfpPayment.processTransaction(String): Entered.");
		String returnParam = null;
		// Initialize properties
		SDKProperties.setHostAddress(getNotNullParam((String) pfpConfig
				.get("hostname")));
		// A missing or blank port or timeout becomes "" and makes parseInt throw
		// NumberFormatException.
		SDKProperties.setHostPort(Integer
				.parseInt(getNotNullParam((String) pfpConfig.get("port"))));
		SDKProperties.setTimeOut(Integer.parseInt(getNotNullParam((String) pfpConfig
				.get("timeout"))));
		SDKProperties.setLogFileName("payflow_java.log");
		SDKProperties.setLoggingLevel(1);
		SDKProperties.setMaxLogFileSize(1000000);
		SDKProperties.setStackTraceOn(true);

		// Set up proxy if will be used
		String pHostName = getNotNullParam((String) pfpConfig
				.get("proxyHost"));
		// Proxy settings are applied only when proxyHost is non-blank; an earlier call's proxy
		// settings are not cleared when it is blank.
		if (null != pHostName && 0 < pHostName.length()) {
			SDKProperties.setProxyAddress(pHostName);
			SDKProperties.setProxyPort(Integer
					.parseInt(getNotNullParam((String) pfpConfig
							.get("proxyPort"))));
			SDKProperties.setProxyLogin(getNotNullParam((String) pfpConfig
					.get("proxyUser")));
			SDKProperties.setProxyPassword(getNotNullParam((String) pfpConfig
					.get("proxyPwd")));
		}

		// Create a new PayflowAPI object
		PayflowAPI Trans = new PayflowAPI();
		ClientInfo ci = new ClientInfo();
		ci.setIntegrationProduct("ORAoPayments");
		ci.setIntegrationVersion("4.55");
		Trans.setClientInfo(ci);

		// Set transation context data
		String params = requestBuffer + "&BUTTONSOURCE=" + BN_CODE;

		Log.debug("PayPal - pfpPayment.processTransaction(String): Sending Data.");
		// Submit the transaction
		returnParam = Trans.submitTransaction(params, Trans
				.generateRequestId());
		Log
				.debug("PayPal - pfpPayment.processTransaction(String): Exiting.");
		return returnParam;
	}

	/**
	 * Builds a 32-character hex id by hashing the current time plus a random long, the local IP
	 * address and an RMI UID with MD5; if MD5 is unavailable it returns the first 16 characters of
	 * the unhashed string.
	 */
	public static String getRequestId() {
		Random rand = new Random();
		Date date = new Date();
		String str = Long.toString(date.getTime()
				+ Math.abs(rand.nextLong()));
		UID uid = new UID();
		String hostIPAddress = "";
		try {
			hostIPAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ex) {
			hostIPAddress = "";
		}
		str = str + hostIPAddress + uid.toString();

		String bytestr = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] bytes = md.digest(str.getBytes());
			bytestr = getStringValue(bytes, bytes.length);
		} catch (NoSuchAlgorithmException ex) {
			bytestr = str.substring(0, 16);
		}
		return bytestr;
	}

	/**
	 * Hex-encodes the first length bytes, two characters per byte with the low nibble written
	 * first; for example byte 0x3A gives "A3".
	 */
	protected static String getStringValue(byte[] bytes, int length) {
		String hexstr = "";
		String hexchar = "0123456789ABCDEF";
		for (int i = 0; i < length; i++) {
			hexstr += hexchar.charAt(bytes[i] & 0X0f);
			hexstr += hexchar.charAt((bytes[i] >> 4) & 0X0f);
		}
		return hexstr;
	}

	/**
	 * Holds the result table returned to the caller: the constructor seeds it with order id, type
	 * code and a timestamp, then exactly one of setResult, setMissingParamResult,
	 * setVoidAuthParamResult or setStatus fills in the outcome.
	 */
	class ResponseMapper {
		String pfproPNREF;
		int pfproRESULT;
		Hashtable hashTbl;
		/**
		 * Parameter definitions read by setExtendedResult; entries marked IOType OUT are copied
		 * from the reply under their BEPValue name.
		 */
		final HashMap pfproRespMap = pfpProcess.paramsMap;
		/**
		 * Reply fields keyed by upper-cased Payflow name; values are trimmed strings, or byte
		 * arrays for bracketed names.
		 */
		public HashMap hmResponseValues = new HashMap();

		/**
		 * The second argument is the transaction-type code, written to both OapfTrxnType and its
		 * -0 variant.
		 */
		public ResponseMapper(String orderId, String status) {
			Log.debug("PayPal - pfpPayment.ResponseMapper(String, String): Entered.");

			pfproPNREF = null;
			pfproRESULT = -1;
			hashTbl = new Hashtable();
			hashTbl.put("OapfOrderId", orderId);
			hashTbl.put("OapfTrxnType", status);
			hashTbl.put("OapfTrxnType-0", status);
			hashTbl.put("OapfTrxnDate", getDate(new Date()));
			hashTbl.put("OapfVendErrCode", "");
			hashTbl.put("OapfVendErrmsg", "");
			Log.debug("PayPal - pfpPayment.ResponseMapper(String, String): Exiting.");
		}

		/**
		 * Parses the Payflow reply and maps RESULT to an Oapf status and error location: below 0
		 * gives 0001/2, 0 gives 0000/0, 2 gives 0004/3, 8 gives 0008/3, 12 or 13 give 0017/3 and
		 * any other value 0005/3.
		 */
		public void setResult(String response) {
			Log.debug("PayPal - pfpPayment.ResponseMapper.setResult(String): Entered.");
			String dupTansFlag = null;
			String zipCode = null, strret = null;

			putResponseInHashMap(response);

			if ("null".equals(hmResponseValues.get("RESULT"))) {
				hashTbl.put("OapfVendErrCode", "");
			} else {
				hashTbl.put("OapfVendErrCode", (String) hmResponseValues
						.get("RESULT"));
			}

			// PNREF is the gateway's reference for the transaction and becomes OapfRefcode, or ""
			// when absent.
			if (null == hmResponseValues.get("PNREF")) {
				hashTbl.put("OapfRefcode", "");
			} else {
				hashTbl
						.put("OapfRefcode", (String) hmResponseValues
								.get("PNREF"));
			}

			hashTbl.put("OapfNumTrxns", "1");
			hashTbl.put("OapfTrxnDate-0", getDate(new Date()));

			if (hmResponseValues.get("RESPMSG") == null) {
				hashTbl.put("OapfVendErrmsg", "");
			} else {
				hashTbl.put("OapfVendErrmsg", (String) hmResponseValues
						.get("RESPMSG"));
			}

			if (hmResponseValues.get("AUTHCODE") == null) {
				hashTbl.put("OapfAuthcode", "");
			} else {
				hashTbl.put("OapfAuthcode", (String) hmResponseValues
						.get("AUTHCODE"));
			}

			if (hmResponseValues.get("RESULT") == null) {
				pfproRESULT = 0;
			} else {
				pfproRESULT = new Integer((String) hmResponseValues
						.get("RESULT")).intValue();
			}

			if (hmResponseValues.get("AVSZIP") == null) {
				zipCode = "";
			} else {
				zipCode = (String) hmResponseValues.get("AVSZIP");
			}

			if (hmResponseValues.get("AVSADDR") == null) {
				strret = "";
			} else {
				strret = (String) hmResponseValues.get("AVSADDR");
			}

			dupTansFlag = (String) hmResponseValues.get("DUPLICATE");
			// Both values are non-null by this point, so the AVS code is always set; address
			// result "Y" and zip result "N" give "YN".
			if (zipCode != null && strret != null) {
				hashTbl.put("OapfAVScode", strret + zipCode);
			}

			// RESULT has to be numeric here; a non-numeric value makes the Integer constructor
			// throw NumberFormatException.
			int status = new Integer((String) hashTbl.get("OapfVendErrCode"))
					.intValue();
			Log.debug("PayPal - pfpPayment.ResponseMapper.setResult(String): status = "
							+ status);

			if (status < 0) {
				setStatus("0001",
						"2");
			} else {
				switch (status) {
				case 2: {
					setStatus("0004",
							"3");
					break;
				}
				case 8: {
					setStatus("0008",
							"3");
					break;
				}
				case 12:
				case 13: {
					setStatus("0017",
							"3");
					break;
				}
				case 0: {
					setStatus("0000",
							"0");
					break;
				}
				default: {
					setStatus("0005",
							"3");
					break;
				}
				}
			}

			// A DUPLICATE flag of "1" overrides the status chosen above with 0002 but leaves the
			// error location as set.
			if ("1".equals(dupTansFlag)) {
				hashTbl.put("OapfStatus",
						"0002");
				hashTbl.put("OapfStatus-0",
						"0002");
			}
			// Runs after the status mapping so extended fields are added even when the transaction
			// failed.
			setExtendedResult();
			Log.debug("PayPal - pfpPayment.ResponseMapper.setResult(String): Exiting.");
		}

		public void setStatus(String value, String errLocation) {
			Log.debug("PayPal - pfpPayment.ResponseMapper.setStatus(): Entered.");
			hashTbl.put("OapfStatus", value);
			hashTbl.put("OapfStatus-0", value);
			hashTbl.put("OapfErrLocation", errLocation);
			Log.debug("PayPal - pfpPayment.ResponseMapper.setStatus(): Exiting.");
		}

		/**
		 * Reports missing mandatory fields as status 0004 at error location 1 without contacting
		 * the gateway.
		 */
		public void setMissingParamResult() {
			Log
					.debug("PayPal - pfpPayment.ResponseMapper.setMissingParamResult(): Entered.");
			hashTbl.put("OapfStatus",
					"0004");
			hashTbl.put("OapfStatus-0",
					"0004");
			hashTbl.put("OapfAuthcode", "0000");
			hashTbl.put("OapfErrLocation", "1");
			hashTbl.put("OapfVendErrCode",
					"0004");
			hashTbl.put("OapfVendErrmsg", "Mandatory fields are required");
			Log
					.debug("PayPal - pfpPayment.ResponseMapper.setMissingParamResult(): Exiting.");
		}

		/**
		 * Reports a void of an authorization-only transaction as unsupported with status 0005, and
		 * resets OapfTrxnType to "4".
		 */
		public void setVoidAuthParamResult() {
			Log
					.debug("PayPal - pfpPayment.ResponseMapper.setVoidAuthParamResult(): Entered.");
			hashTbl
					.put("OapfStatus",
							"0005");
			hashTbl.put("OapfStatus-0",
					"0005");
			hashTbl.put("OapfAuthcode", "0000");
			hashTbl.put("OapfErrLocation", "1");
			hashTbl.put("OapfVendErrCode",
					"0005");
			hashTbl.put("OapfTrxnType", "4");
			hashTbl.put("OapfVendErrmsg",
					"Requested action (voiding AuthOnly) not supported");
			Log
					.debug("PayPal - pfpPayment.ResponseMapper.setVoidAuthParamResult(): Exiting.");
		}

		public final Hashtable getHashtable() {
			Log.debug("PayPal - pfpPayment.ResponseMapper.getHashtable(): Entered.");
			Log.debug("PayPal - pfpPayment.ResponseMapper.getHashtable(): Exiting.");
			return hashTbl;
		}

		/**
		 * Copies every OUT parameter from the reply into the result table under its BEPValue name;
		 * an absent value becomes "" or, for the two XML data fields, a one-byte zero array. Any
		 * exception is logged and stops the copy, leaving fields already set in place.
		 */
		public void setExtendedResult() {
			try {
				Log.debug("PayPal - pfpPayment.ResponseMapper.setExtendedResult(String): Entered.");
				Iterator it = pfproRespMap.keySet().iterator();
				String key = null;
				Properties prop = null;
				String value = null;
				byte[] nullValue = new byte[1];
				while (it.hasNext()) {
					key = (String) it.next();
					prop = (Properties) pfproRespMap.get(key);

					if ("OUT".equals(prop
									.getProperty("IOType"))) {
						if ("FPS_PREXMLDATA".equals(prop
								.getProperty("PFProParam"))
								|| "FPS_POSTXMLDATA".equals(prop
										.getProperty("PFProParam"))) {
							if (hmResponseValues.get(prop
									.getProperty("PFProParam")) == null) {
								hashTbl.put(prop
										.getProperty("BEPValue"),
										nullValue);
							} else {
								hashTbl
										.put(
												prop
														.getProperty("BEPValue"),
												hmResponseValues
														.get(prop
																.getProperty("PFProParam")));
							}
							// The XML data fields hold byte arrays from the bracketed parse, so
							// they skip the String cast below.
							continue;
						}
						value = (String) hmResponseValues.get(prop
								.getProperty("PFProParam"));
						if (value == null) {
							hashTbl.put(prop
									.getProperty("BEPValue"), "");
							continue;
						}
						// The CVV2 result letter is translated by getCVV2ResultMapping before
						// storing.
						if ("CVV2MATCH".equals(prop.getProperty("PFProParam"))) {
							value = getCVV2ResultMapping(value);
						}
						hashTbl.put(prop.getProperty("BEPValue"),
								value);
					}
				}
			} catch (Exception exp) {
				Log.debug("PayPal - pfpPayment.ResponseMapper.setExtendedResult(String): In the catch "
								+ exp.getMessage(), exp);
			}
			Log.debug("PayPal - pfpPayment.ResponseMapper.setExtendedResult(String): Exiting.");
		}

		/**
		 * Splits the reply on "&" and "=", stores names upper-cased and skips empty values; only
		 * the text up to the next "=" is kept for a plain value.
		 */
		public void putResponseInHashMap(String response)
		{
			Log.debug("PayPal - pfpPayment.putResponseInHashMap(String, String): Entered.");
			byte[] bv = null;
			String param = null, value = null;
			StringTokenizer tStr = new StringTokenizer(response, "&");
			while (tStr.hasMoreTokens()) {
				param = null;
				value = null;
				String paramvalue = tStr.nextToken();
				StringTokenizer tokenstr = new StringTokenizer(paramvalue, "=");
				value = tokenstr.nextToken();// Param
				param = value.toUpperCase();

				// A name with a length tag such as "FPS_PREXMLDATA[12]" is cut to the part before
				// "[" and its value is taken after "]=" and stored as bytes, so the value may
				// contain "&" or "=".
				if (param.indexOf("[") > 0) {
					param = param.substring(0, param.indexOf("["));
					value = oPaymentsUtils.getSubString(paramvalue, param, "]=");
					bv = value.getBytes();
					if (bv == null || bv.length == 0)
						continue;
					else {
						hmResponseValues.put(param, bv);
						continue;
					}
				}
				if (!tokenstr.hasMoreTokens())
					value = "";
				else {
					value = tokenstr.nextToken();
					if (value != null && value.length() != 0) {
						hmResponseValues.put(param, value.trim());
					}
				}
			}
			Log.debug("PayPal - pfpPayment.putResponseInHashMap(String, String): Exiting.");
		}

		/**
		 * Formats the time as 14 digits, year first down to seconds, in the JVM's default time
		 * zone.
		 */
		private String getDate(Date currentDate) {
			Log.debug("PayPal - pfpPayment.getDate(Date): Entered.");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Log.debug("PayPal - pfpPayment.getDate(Date): Current Date/Time (yyyyMMddHHmmss) == "
							+ dateFormat.format(currentDate));
			Log.debug("PayPal - pfpPayment.getDate(Date): Exiting.");
			return dateFormat.format(currentDate);
		}
	}

	/**
	 * Builds the Payflow request from the caller's fields: convert2Oapf renames or transforms each
	 * field into requestTable, tracks the action, and getParamList serialises the result once the
	 * handler has read the id and transaction type.
	 */
	class RequestMapper {
		public Hashtable requestTable;
		String action;
		/**
		 * Maps Oapf field names to Payflow parameter names; fields with no entry here are either
		 * transformed by name in convert2Oapf or dropped.
		 */
		Hashtable map;
		boolean retry;

		public RequestMapper() {
			Log.debug("PayPal - pfpPayment.RequestMapper(): Entered.");
			try {
				final HashMap pfpProOptions = pfpProcess.paramsMap;
				action = null;
				retry = false;
				requestTable = new Hashtable();
				map = new Hashtable();

				map.put("OapfPrice", "AMT");
				map.put("OapfPmtInstrID", "ACCT");
				map.put("OapfCustName", "NAME");
				map.put("OapfAcctType",
						"ACCTTYPE");
				map.put("OapfAddr1", "STREET");
				map.put("OapfPostalCode", "ZIP");
				map
						.put("OapfCommCard",
								"COMMCARD");
				map.put("OapfTaxAmount", "TAXAMT");
				map.put("OapfAuthcode", "AUTHCODE");
				map.put("OapfExtendTender", "TENDER");
				
				map.put("OapfEmail", "EMAIL");
				map.put("OapfCity", "CITY");
				map.put("OapfState", "STATE");
				map.put("OapfCntry", "COUNTRY");
				map.put("OapfPhone", "PHONENUM");
				map.put("OapfCVV2", "CVV2");
				map.put("OapfCommCode",
						"COMMCODE");

				Iterator it = pfpProOptions.keySet().iterator();
				String key = null;
				Properties prop = null;
				String bepValue = "", pfproValue = "";
				while (it.hasNext()) {
					key = (String) it.next();
					prop = (Properties) pfpProOptions.get(key);

					bepValue = prop
							.getProperty("BEPValue");
					pfproValue = prop.getProperty("PFProParam");
					// Entries from the parameter definitions are added after the fixed ones, so a
					// definition with the same BEPValue replaces the fixed mapping.
					map.put(bepValue, pfproValue);
				}

				// Default tender is credit card; a mapped OapfExtendTender field may replace it
				// during conversion. It is only set when the definitions loop finished without an
				// exception.
				requestTable.put("TENDER", "C");
			} // end try
			catch (Exception exp) {
				Log.debug("PayPal - pfpPayment.RequestMapper(): In the catch " + exp.getMessage(), exp);
			}
			Log.debug("PayPal - pfpPayment.RequestMapper(): Exiting.");
		}

		/**
		 * A mapped name is copied straight across and takes precedence over the special transforms
		 * below; names that are neither mapped nor special are ignored.
		 */
		public final void convert2Oapf(String oapf, String data) {
			String key = null;

			// this handles the case for L_ paramteres in Order level repeating
			if (oapf.indexOf("L_".toLowerCase()) > 0) {
				key = (oapf.substring(4)).toUpperCase();
			} else {
				key = (String) map.get(oapf);
			}

			if (key != null) {
				requestTable.put(key, data);
			} else if ("OapfStoreId".equals(oapf)) {
				transformOapfStoreId(data);
			} else if ("OapfPmtInstrExp".equals(oapf)) {
				transformExpiryDate(data);
			} else if ("OapfAction".equals(oapf)) {
				transformAction(data);
			} else if ("OapfAuthType".equals(oapf)) {
				transformAuthType(data);
			} else if ("OapfTrxnType".equals(oapf)) {
				transformTrxType(data);
			}
		}

		/**
		 * Returns the order id, or "XXXXXXXXXX" if INTERNALORDERID is absent, which is the case
		 * once getParamList has run.
		 */
		public String getId() {
			Log.debug("PayPal - pfpPayment.RequestMapper.getId(): Entered.");
			String oId = (String) requestTable
					.get("INTERNALORDERID");

			if (oId == null) {
				oId = "XXXXXXXXXX";
			}

			Log.debug("PayPal - pfpPayment.RequestMapper.getId(): OrderId = " + oId);
			Log.debug("PayPal - pfpPayment.RequestMapper.getId(): Exiting.");

			return oId;
		}

		/**
		 * Serialises requestTable as NAME[length]=value pairs joined by "&", skipping empty
		 * values; for example AMT "10.00" becomes "AMT[5]=10.00". It removes the internal keys
		 * first, so getId and getTrxType must already have been called.
		 */
		public String getParamList() {
			Log.debug("PayPal - pfpPayment.RequestMapper.getParamList(): Entered.");
			StringBuffer buffer = new StringBuffer();
			String pName = "";
			String pValue = "";
			String tmp = "";

			requestTable.remove("INTERNALORDERID");
			requestTable.remove("voidtrxtype");

			// With swipe data present, the card number and expiry are left out of the request.
			if (requestTable.get("SWIPE") != null) { // no need to
				// send , if
				// using swipe
				// option
				requestTable.remove("ACCT");
				requestTable.remove("EXPDATE");
			}

			Enumeration e = requestTable.keys();

			while (e.hasMoreElements()) {
				pName = (String) e.nextElement();
				pValue = (String) requestTable.get(pName);

				if (pValue != null && !pValue.equals("")) {
					buffer.append(pName).append("[").append(pValue.length())
							.append("]=").append(pValue).append("&");
				}
			}

			tmp = buffer.toString();

			// Drops the trailing "&"; an empty table gives an empty string.
			if ((tmp.indexOf("&")) > 0) {
				tmp = tmp.substring(0, tmp.length() - 1);
			}
			Log.debug("PayPal - pfpPayment.RequestMapper.getParamList(): Param List = "
							+ PFProUtility.MaskSensitiveFields(tmp));

			Log.debug("PayPal - pfpPayment.RequestMapper.getParamList(): Exiting.");
			return tmp;
		}

		/**
		 * Returns TRXTYPE, with the original type appended for a void (V plus A, S, D or C, for
		 * example "VS"); a void without a known original type gives "" and an unset TRXTYPE gives
		 * null.
		 */
		public String getTrxType() {
			Log.debug("PayPal - pfpPayment.RequestMapper.getTrxType(): Entered.");
			String trxType = (String) requestTable
					.get("TRXTYPE");
			String voidTrxType = (String) requestTable
					.get("voidtrxtype");

			if (trxType != null
					&& "V"
							.equalsIgnoreCase(trxType)) {
				if (voidTrxType != null
						&& "A"
								.equalsIgnoreCase(voidTrxType)) {
					trxType += "A";
				} else if (voidTrxType != null
						&& "S"
								.equalsIgnoreCase(voidTrxType)) {
					trxType += "S";
				} else if (voidTrxType != null
						&& "D"
								.equalsIgnoreCase(voidTrxType)) {
					trxType += "D";
				} else if (voidTrxType != null
						&& "C"
								.equalsIgnoreCase(voidTrxType)) {
					trxType += "C";
				} else {
					trxType = "";
				}
			}
			Log.debug("PayPal - pfpPayment.RequestMapper.getTrxType(): Exiting. trxType = "
							+ trxType);
			return trxType;
		}

		public final String getAction() {
			Log.debug("PayPal - pfpPayment.RequestMapper.getAction(): Entered.");
			Log.debug("PayPal - pfpPayment.RequestMapper.getAction(): Exiting.");
			return action;
		}

		/**
		 * For ACH tender, keeps account type "C" and turns any other given value into "S"; for
		 * example "X" becomes "S".
		 */
		public final void adjustValues() {
			String tender = (String) requestTable
					.get("TENDER");

			if ("A".equalsIgnoreCase(tender)) {

				String acctType = (String) requestTable
						.get("ACCTTYPE");
				if (acctType != null) {
					if ("C".equals(acctType)) {
						requestTable.put("ACCTTYPE",
								"C");
					} else {
						requestTable.put("ACCTTYPE",
								"S");
					}
				}
			}
		}

		/**
		 * Records the type of the transaction being voided using the same codes the handlers
		 * report: "2" is A, "3" is S, "8" is D, "5" is C; other values set nothing, so getTrxType
		 * then returns "".
		 */
		private void transformTrxType(String value) {
			Log.debug("PayPal - pfpPayment.RequestMapper.transformTrxType(String): Entered.");
			String key = "voidtrxtype";

			if ("2".equals(value)) {
				requestTable.put(key, "A");
			} else if ("3".equals(value)) {
				requestTable.put(key, "S");
			} else if ("8".equals(value)) {
				requestTable.put(key, "D");
			} else if ("5".equals(value)) {
				requestTable.put(key, "C");
			}
			Log.debug("PayPal - pfpPayment.RequestMapper.transformTrxType(String): Exiting.");
		}

		/**
		 * AUTHONLY sets A and AUTHCAPTURE sets S, except that an F already set for a voice
		 * authorization is kept; any other value leaves TRXTYPE unchanged.
		 */
		private void transformAuthType(String value) {
			Log
					.debug("PayPal - pfpPayment.RequestMapper.transformAuthType(String): Entered.");
			String key = "TRXTYPE";

			if (value.equals("AUTHONLY")) {

				String trxtype = (String) requestTable.get(key);
				if (trxtype != null
						&& trxtype
								.equalsIgnoreCase("F")) {
					requestTable.put(key, "F");
				} else {
					requestTable.put(key, "A");
				}
			} else if ("AUTHCAPTURE".equals(value)) {
				String trxtype = (String) requestTable.get(key);
				if (trxtype != null
						&& trxtype
								.equalsIgnoreCase("F")) {
					requestTable.put(key, "F");
				} else {
					requestTable.put(key, "S");
				}
			}

			Log
					.debug("PayPal - pfpPayment.RequestMapper.transformAuthType(String): AuthType value after xsform = "
							+ value);
			Log
					.debug("PayPal - pfpPayment.RequestMapper.transformAuthType(String): Exiting.");
		}

		/**
		 * Stores the action used for dispatch and sets TRXTYPE for actions whose type it fixes;
		 * oraauth sets none, so its type comes from transformAuthType.
		 */
		private void transformAction(String value) {
			action = value;
			String key = "TRXTYPE";

			if ("orareturn".equals(value)) {
				requestTable.put(key, "C");
			} else if ("oravoid".equals(value)) {
				requestTable.put(key, "V");
			} else if ("oracapture".equals(value)) {
				requestTable.put(key, "D");
			} else if ("oraqrytxstatus".equals(value)) {
				requestTable.put(key, "I");
			} else if ("oravoiceauth".equals(value)) {
				requestTable.put(key, "F");
			} else if ("oracheckpay".equals(value)) {
				requestTable.put(key, "S");
			}
		}

		/**
		 * Drops a separator from MM/YY or MM/YYYY: "12/25" and "12/2025" both become "1225"; other
		 * lengths pass through unchanged.
		 */
		private void transformExpiryDate(String value) {
			String val = null;

			if (value.length() == 5) {
				val = value.substring(0, 2) + value.substring(3, 5);
			} else if (value.length() == 7) {

				val = value.substring(0, 2) + value.substring(5, 7);
			} else {
				val = value;
			}
			requestTable.put("EXPDATE", val);
		}

		/**
		 * Expects four colon-separated values, taken in order as user, password, vendor and
		 * partner; fewer than four make nextToken throw NoSuchElementException.
		 */
		private void transformOapfStoreId(String value) {
			Log
					.debug("PayPal - pfpPayment.RequestMapper.transformOapfStoreId(String): Entered.");
			StringTokenizer tkn = new StringTokenizer(value, ":");
			requestTable.put("USER", tkn.nextToken());
			requestTable.put("PWD", tkn.nextToken());
			requestTable.put("VENDOR", tkn.nextToken());
			requestTable.put("PARTNER", tkn.nextToken());
			Log
					.debug("PayPal - pfpPayment.RequestMapper.transformOapfStoreId(String): Exiting.");
		}
	}

	/**
	 * Returns defaultValue for null or blank input; otherwise Integer.decode accepts hex and octal
	 * forms, so "0x1F" gives 31 and "010" gives 8, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static int getIntValue4StringParam(String str, int defaultValue) {
		
		int intValue = defaultValue;
		if (str!= null && !"".equals(str.trim())){
			intValue = Integer.decode(str.trim()).intValue();
		}
		
		return intValue;
		
	}
	
	/**
	 * Trims the value and turns null into "", so callers can test length or parse without a null
	 * check.
	 */
	private String getNotNullParam(String paramValue) {
		if (paramValue != null) {
			return paramValue.trim();
		} else {
			return "";
		}
	}
	/**
	 * Presence check for check payments; only types 'A' and 'Q' have cases, and any other type
	 * returns false.
	 */
	private boolean checkOraCheckParams(Hashtable requestTable,
			char actionType) {
		Log.debug("PayPal - pfpPayment.checkOraCheckParams(Hashtable, trxType): Entered.");

		boolean result = false;

		switch (actionType) {
		case 'A':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null
					&& requestTable.get("OapfAcctType") != null
					&& requestTable.get("OapfPmtInstrID") != null
					&& requestTable.get("OapfCustName") != null
					&& requestTable.get("OapfPrice") != null) {
				result = true;
			}
			break;

		case 'Q':
			if (requestTable.get("OapfAction") != null
					&& requestTable.get("OapfOrderId") != null
					&& requestTable.get("OapfStoreId") != null) {
				result = true;
			}
			break;
		}
		Log.debug("PayPal - pfpPayment.checkOraCheckParams(Hashtable, trxType): valid = " + result);
		return result;
	}

	/**
	 * Translates the CVV2 result: "Y" gives "M", "N" gives "NM", "X" gives "NP", and anything
	 * else, including an unknown letter, gives "S".
	 */
	private String getCVV2ResultMapping(String cvv2Result){
		String cVV2MatchValue ="";
		if("Y".equals(cvv2Result)){
			cVV2MatchValue = "M";
		}
		else if("N".equals(cvv2Result)){
			cVV2MatchValue = "NM";
		}
		else if("X".equals(cvv2Result)){
			cVV2MatchValue = "NP";
		}
		else{
			cVV2MatchValue = "S";
		}
		return cVV2MatchValue;
	}

}
