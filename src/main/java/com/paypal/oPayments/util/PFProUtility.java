package com.paypal.oPayments.util;

import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;

import java.sql.Date;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.iby.ecapp.Address;
import oracle.apps.iby.ecapp.Bill;
import oracle.apps.iby.ecapp.CoreCreditCardReq;
import oracle.apps.iby.ecapp.CreditCard;
import oracle.apps.iby.ecapp.PmtInstr;
import oracle.apps.iby.ecapp.PmtReqTrxn;
import oracle.apps.iby.ecapp.PurchaseCard;
import oracle.apps.iby.ecapp.PurchaseCardReq;

/**
* This class contains all the utility methods for Payflow Pro gateway. All the
* methods are static and can be called directly without creating an instance.
*/

public class PFProUtility implements pfpConstants {

	/**
	 * This method creates a bill instance using the bill id and the request
	 * parameters.
	 * 
	 * @param request
	 *            HttpServletRequest object
	 * @param billId
	 *            Bill id
	 */

	public static Bill createBillObject(HttpServletRequest request, String billId) throws Exception {
		Log.debug("PayPal - PFProUtility.createBillObject(HttpServletRequest,String): Entered.");
		Bill billObj = null;
		try {

			billObj = new Bill();
			billObj.setId(billId);
			if (request.getParameter("AMOUNT") != null && !"".equals(request.getParameter("AMOUNT"))) {
				billObj.setAmount(new Double(request.getParameter("AMOUNT")));
			}
			if (!"".equals(request.getParameter("CURRENCY"))) {
				billObj.setCurrency(request.getParameter("CURRENCY"));
			}
		} catch (Exception e) {
			Log.debug("PayPal - PFProUtility.createBillObject(HttpServletRequest,String): In the catch of Exception "
					+ e.getMessage(), e);
			throw e;
		} finally {
			Log.debug("PayPal - PFProUtility.createBillObject(HttpServletRequest,String): Exiting.");
		}
		return billObj;
	}

	/**
	 * This method creates a Credit Card instance using the request
	 * parameters.
	 * 
	 * @param request
	 *            HttpServletRequest object
	 */
	public static PmtInstr createCCObject(HttpServletRequest request) throws Exception {
		Log.debug("PayPal - PFProUtility.createCCObject(HttpServletRequest): Entered.");
		PmtInstr ccObj = null;
		boolean isCreditCard = false;
		try {

			if ("CREDITCARD".equals(request.getParameter("INSTRTYPE"))) {
				ccObj = new CreditCard();
				isCreditCard = true;
			} else if ("PURCHASECARD".equals(request.getParameter("INSTRTYPE"))) {
				ccObj = new PurchaseCard();
				isCreditCard = false;
			}

			Address address = new Address(request.getParameter("STREET1"), request
					.getParameter("STREET2"), request.getParameter("STREET3"), request
					.getParameter("CITY"), request.getParameter("COUNTY"), request
					.getParameter("STATE"), request.getParameter("COUNTRY"),
					request.getParameter("POSTALCODE"));
			if (isCreditCard) {
				((CreditCard) ccObj).setHolderAddress(address);
				((CreditCard) ccObj).setName(request.getParameter("CREDITCARDNAME"));
				((CreditCard) ccObj).setFIName(request.getParameter("FINANCIALINSTIUTION"));
				((CreditCard) ccObj).setInstrBuf(request.getParameter("CARDDESCRIPTION"));
				((CreditCard) ccObj).setInstrNum(request.getParameter("CCNUMBER"));
				((CreditCard) ccObj).setHolderPhoneNumber(request.getParameter("PHONENUM"));
				((CreditCard) ccObj).setHolderEmail(request.getParameter("EMAIL"));
				((CreditCard) ccObj).setHolderName(request.getParameter("NAME"));
				((CreditCard) ccObj).setCVV2Val(request.getParameter("CVV2VALUE"));
				((CreditCard) ccObj).setCardType(request.getParameter("CARDTYPE"));
			} else {
				((PurchaseCard) ccObj).setHolderAddress(address);
				((PurchaseCard) ccObj).setName(request.getParameter("CREDITCARDNAME"));
				((PurchaseCard) ccObj).setFIName(request.getParameter("FINANCIALINSTIUTION"));
				((PurchaseCard) ccObj).setInstrBuf(request.getParameter("CARDDESCRIPTION"));
				((PurchaseCard) ccObj).setInstrNum(request.getParameter("CCNUMBER"));
				((PurchaseCard) ccObj).setHolderPhoneNumber(request.getParameter("PHONENUM"));
				((PurchaseCard) ccObj).setHolderEmail(request.getParameter("EMAIL"));
				((PurchaseCard) ccObj).setHolderName(request.getParameter("NAME"));
				((PurchaseCard) ccObj).setCVV2Val(request.getParameter("CVV2VALUE"));
				((PurchaseCard) ccObj).setCardType(request.getParameter("CARDTYPE"));
				((PurchaseCard) ccObj).setCardSubtype(request.getParameter("PCARDSUBTYPE"));
			}
			int ccExpiryMonth = Integer.parseInt(request.getParameter("EXPIRYMONTH"));
			int ccExpiryYear = Integer.parseInt(request.getParameter("EXPIRYYEAR"));
			int ccExpiryDay = 28;
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(ccExpiryYear, -1, ccExpiryDay);
			calendar.add(Calendar.MONTH, ccExpiryMonth);
			if (ccExpiryMonth >= 0 && ccExpiryYear >= 0) {
				if (isCreditCard) {
					((CreditCard) ccObj).setExpDate(new Date(calendar.getTime().getTime()));
				} else {
					((PurchaseCard) ccObj).setExpDate(new Date(calendar.getTime().getTime()));
				}
			}

		} catch (Exception e) {
			Log.debug("PayPal - PFProUtility.createCCObject(HttpServletRequest): In the catch of exception "
					+ e.getMessage(), e);
			throw e;
		} finally {
			Log.debug("PayPal - PFProUtility.createCCObject(HttpServletRequest): Exiting.");
		}

		return ccObj;

	}

	/**
	 * This method creates a request object depending on the payment mode.
	 * 
	 * @param request
	 *            HttpServletRequest object
	 * @param trxnTypeId
	 *            Transaction type id
	 */
	public static PmtReqTrxn createPaymentRequest(HttpServletRequest request, int trxnTypeId) throws Exception {
		Log.debug("PayPal - PFProUtility.createPaymentRequest(HttpServletRequest , int): Entered.");

		PmtReqTrxn payReqObj = null;
		boolean isCreditCard = false;
		try {

			if ("CREDITCARD".equals(request.getParameter("INSTRTYPE"))) {
				payReqObj = new CoreCreditCardReq();
				isCreditCard = true;
			} else if ("PURCHASECARD".equals(request.getParameter("INSTRTYPE"))) {
				payReqObj = new PurchaseCardReq();
				isCreditCard = false;
			}
			payReqObj.setOrgId(204);
			payReqObj.setNLSLang(request.getParameter("CURRENCY"));

			payReqObj.setMode("ONLINE");
			if (trxnTypeId == 2) {
				if (isCreditCard) {
					((CoreCreditCardReq) payReqObj).setAuthType("AUTHONLY");
				} else {
					((PurchaseCardReq) payReqObj).setAuthType("AUTHONLY");
				}
			} else if (trxnTypeId == 3) {
				if (isCreditCard) {
					((CoreCreditCardReq) payReqObj).setAuthType("AUTHCAPTURE");
				} else {
					((PurchaseCardReq) payReqObj).setAuthType("AUTHCAPTURE");
				}
			} else if (trxnTypeId == TRXNTYPEID_VOICEAUTH) {
				if (isCreditCard) {

					((CoreCreditCardReq) payReqObj).setAuthType("AUTHCAPTURE");
					((CoreCreditCardReq) payReqObj).setVoiceAuth(true);
					((CoreCreditCardReq) payReqObj).setAuthCode(request.getParameter("AUTHCODE"));
				} else {
					((PurchaseCardReq) payReqObj).setAuthType("AUTHCAPTURE");
					((PurchaseCardReq) payReqObj).setVoiceAuth(true);
					((PurchaseCardReq) payReqObj).setAuthCode(request.getParameter("AUTHCODE"));
				}
			}

		} catch (Exception e) {
			Log.debug("PayPal - PFProUtility.createPaymentRequest(HttpServletRequest,int): " + e.getMessage(), e);
			throw e;
		} finally {
			Log.debug("PayPal - PFProUtility.createPaymentRequest(HttpServletRequest,int): Exiting.");
		}

		return payReqObj;
	}

	private static long lastOrderId;

	/**
	 * This method creates an id for an order from the current time, one above the last id when
	 * that is not below it.
	 */
	public static synchronized String generateOrderId() {
		Log.debug("PayPal - PFProUtility.generateOrderId(): Entered.");
		lastOrderId = Math.max(lastOrderId + 1, System.currentTimeMillis());
		String orderId = Long.toString(lastOrderId);
		Log.debug("PayPal - PFProUtility.generateOrderId(): Exiting.");
		return orderId;
	}

	/***************************************************************************
	 * This method returns the description of the transaction for the given
	 * transaction type id and the status of transaction.
	 * 
	 * @param trxnTypeId
	 *            Transaction type id
	 * @param status
	 *            Status of the transaction
	 * @param prevTrxnStateId
	 *            Previous Transaction state id
	 */
	public static String getTxnState(int trxnTypeId, String status, String prevTrxnStateId) {
		Log.debug("PayPal - PFProUtility.getTxnState(int, String , String): Entered.");
		String txnState = null;
		Log.debug("PayPal - PFProUtility.getTxnState(int, String , String): txnTypeId =" + trxnTypeId);
		Log.debug("PayPal - PFProUtility.getTxnState(int, String , String): status =" + status);
		Log
				.debug("PayPal - PFProUtility.getTxnState(int, String , String): prevTrxnStateId ="
						+ prevTrxnStateId);

		switch (trxnTypeId) {

			case 2:

				if (Integer.parseInt(status) == 5) {
					txnState = "AUTHORIZATION FAILED";
				} else {
					txnState = "AUTHORIZED";
				}
				break;

			case 3:
				if (Integer.parseInt(status) == 5) {
					if (Integer.parseInt(prevTrxnStateId) == 11) {
						txnState = "CREDITED. AUTH CAPTURE FAILED";
					} else {
						txnState = "UNKNOWN TRANSACTION ID" + trxnTypeId;
					}
				} else {
					txnState = "AUTH CAPTURED";
				}
				break;

			case 5:
				if (Integer.parseInt(status) == 5) {
					if (Integer.parseInt(prevTrxnStateId) == 2) {

						txnState = "AUTHORIZED. CREDIT FAILED";

					} else {
						txnState = "UNKNOWN TRANSACTION ID" + trxnTypeId;
					}
				} else {
					txnState = "CREDITED";
				}
				break;

			case 7:
				if (Integer.parseInt(status) == 5) {
					txnState = "AUTH CAPTURED. VOID FAILED";
				} else {
					txnState = "AUTH CAPTURE VOIDED";
				}
				break;

			case 8:
				if (Integer.parseInt(status) == 5) {
					if (Integer.parseInt(prevTrxnStateId) == 5) {
						txnState = "CREDITED. CAPTURE FAILED";
					} else if (Integer.parseInt(prevTrxnStateId) == 3) {
						txnState = "AUTH CAPTURED. CAPTURE FAILED";
					} else if (Integer.parseInt(prevTrxnStateId) == 2
							|| Integer.parseInt(prevTrxnStateId) == TRXNTYPEID_VOICEAUTH) {
						txnState = "AUTHORIZED. CAPTURE FAILED";
					} else {
						txnState = "UNKNOWN TRANSACTION ID" + trxnTypeId;
					}
				} else {
					txnState = "CAPTURED";
				}
				break;

			case 11:
				if (Integer.parseInt(status) == 5) {
					if (Integer.parseInt(prevTrxnStateId) == 2) {
						txnState = "AUTHORIZED. CREDIT FAILED";
					} else {
						txnState = "UNKNOWN TRANSACTION ID" + trxnTypeId;
					}
				} else {
					txnState = "CREDITED";
				}
				break;

			case 13:
				if (Integer.parseInt(status) == 5) {
					txnState = "CAPTURED. VOID FAILED";
				} else {
					txnState = "CAPTURE VOIDED";
				}
				break;

			case 17:
				if (Integer.parseInt(status) == 5) {
					txnState = "CREDITED. VOID FAILED";
				} else {
					txnState = "CREDIT VOIDED";
				}
				break;

			default:
				txnState = "UNKNOWN TRANSACTION ID" + trxnTypeId;
				break;
		}
		Log.debug("PayPal - PFProUtility.getTxnState(int, String , String): txnState =" + txnState);
		Log.debug("PayPal - PFProUtility.getTxnState(int, String , String): Exiting.");
		return txnState;
	}

	/**
	 * This method returns the request parameter String with the value of the
	 * given parameter masked. If the key is "ACCT" the characters from the 7th
	 * to the last 4 of the value are masked, for other keys the whole value is
	 * masked.
	 * 
	 * @param strParams
	 *            Request parameter string in plain text
	 * @param paramName
	 *            parameter key
	 */
	public static String MaskField(String strParams, String paramName) {
		StringBuffer sbParam = null;
		// the name only where it stands as a whole key, plain or with a [length] tag
		Matcher key = Pattern.compile("(^|&)" + Pattern.quote(paramName) + "[=\\[]").matcher(strParams);
		int iParam = key.find() ? key.start() + key.group(1).length() : -1;
		if (iParam >= 0 && iParam <= strParams.length()) {
			iParam = strParams.indexOf("=", iParam);
			int epos = strParams.indexOf("&", iParam);
			if (epos < 0) {
				epos = strParams.length();
			}
			iParam += 1;
			sbParam = new StringBuffer(strParams);
			if (paramName == "ACCT") {
				for (int i = iParam + 6; i < epos - 4; i++)
					sbParam.setCharAt(i, 'X');
			} else {
				for (int i = iParam; i < epos; i++)
					sbParam.setCharAt(i, 'X');
			}
			strParams = sbParam.toString();
		}
		return strParams;
	}

	/**
	 * This method returns the request parameter String with the sensitive
	 * (PCI) information masked. It sets masking text on the charcters 7 to last
	 * 4 of the parameter value for account number and whole parameter value for
	 * other parameters.
	 * 
	 * @param strParams
	 *            List of parameters
	 */
	public static String MaskSensitiveFields(String strParams) {
		/*
		 * DL = Driver's License, SS = Social Security, SSN = Social Security,
		 * DOB = Date of Birth
		 */
		strParams = MaskField(strParams, "ACCT");
		strParams = MaskField(strParams, "SWIPE");
		strParams = MaskField(strParams, "MICR");
		strParams = MaskField(strParams, "CVV2");
		strParams = MaskField(strParams, "PWD");
		strParams = MaskField(strParams, "DL");
		strParams = MaskField(strParams, "SS");
		strParams = MaskField(strParams, "SSN");
		strParams = MaskField(strParams, "DOB");
		return strParams;
	}

	/**
	 * This method returns the decoded string for the input string.
	 * 
	 * @param password
	 *            Password that needs to be decrypted
	 */
	public static String decryptPassword(String password) {
		String decodePassword = null;
		if (password != null && password.length() > 0) {
			decodePassword = Base64Encoder.decode(password);
		}
		return decodePassword;
	}

	/**
	 * This method returns the translated string for the input string.
	 * 
	 * @param s
	 *            Body of the string to be translated
	 */
	public static String unescape(String s) {
		StringBuffer sbuf = new StringBuffer();
		int l = s.length();
		char ch;
		int b, sumb = 0;
		for (int i = 0, more = -1; i < l; i++) {
			/* Get next byte b from URL segment s */
			switch (ch = s.charAt(i)) {
				case '%':
					ch = s.charAt(++i);
					int hb = (Character.isDigit(ch) ? ch - '0' : 10 + Character.toLowerCase(ch) - 'a') & 0xF;
					ch = s.charAt(++i);
					int lb = (Character.isDigit(ch) ? ch - '0' : 10 + Character.toLowerCase(ch) - 'a') & 0xF;
					b = (hb << 4) | lb;
					break;
				case '+':
					b = ' ';
					break;
				default:
					b = ch;
			}
			/* Decode byte b as UTF-8, sumb collects incomplete chars */
			if ((b & 0xc0) == 0x80) { // 10xxxxxx (continuation byte)
				sumb = (sumb << 6) | (b & 0x3f); // Add 6 bits to sumb
				if (--more == 0)
					sbuf.appendCodePoint(Character.isValidCodePoint(sumb) ? sumb : (char) sumb); // Add char to sbuf
			} else if ((b & 0x80) == 0x00) { // 0xxxxxxx (yields 7 bits)
				sbuf.append((char) b); // Store in sbuf
			} else if ((b & 0xe0) == 0xc0) { // 110xxxxx (yields 5 bits)
				sumb = b & 0x1f;
				more = 1; // Expect 1 more byte
			} else if ((b & 0xf0) == 0xe0) { // 1110xxxx (yields 4 bits)
				sumb = b & 0x0f;
				more = 2; // Expect 2 more bytes
			} else if ((b & 0xf8) == 0xf0) { // 11110xxx (yields 3 bits)
				sumb = b & 0x07;
				more = 3; // Expect 3 more bytes
			} else if ((b & 0xfc) == 0xf8) { // 111110xx (yields 2 bits)
				sumb = b & 0x03;
				more = 4; // Expect 4 more bytes
			} else { // 1111110x (yields 1 bit)
				sumb = b & 0x01;
				more = 5; // Expect 5 more bytes
			}
			/* We don't test if the UTF-8 encoding is well-formed */
		}
		return sbuf.toString();
	}
}
  // End of class PFProUtility
