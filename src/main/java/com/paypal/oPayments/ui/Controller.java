/*
 * Handles payment POSTs for the oPayments module. The two-argument doPost opens a database
 * connection and hands it to the three-argument overload. That overload reads TRXNTYPE,
 * FIELDORDERNUMBER and TRANSACTIONID to decide between starting a new order and acting on an
 * existing transaction. For new orders and the auth, capture, voice-auth and credit follow-ups, it
 * registers or updates the card instrument with the payment service. It then dispatches to the
 * matching capture, void, query, request or credit call and writes the result or an error page
 * into the response. OraPmt.init() is called before any service call, and OraPmt.end() is called
 * in the finally block on every exit path.
 */
package com.paypal.oPayments.ui;

import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.dal.DAOLineItems;
import com.paypal.oPayments.util.PFProUtility;
import com.paypal.oPayments.util.oPaymentsUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.iby.ecapp.Bill;
import oracle.apps.iby.ecapp.CoreCreditCardAuthResp;
import oracle.apps.iby.ecapp.CoreCreditCardCapture;
import oracle.apps.iby.ecapp.CoreCreditCardCredit;
import oracle.apps.iby.ecapp.CoreCreditCardCreditResp;
import oracle.apps.iby.ecapp.CoreCreditCardQry;
import oracle.apps.iby.ecapp.CoreCreditCardVoid;
import oracle.apps.iby.ecapp.CreditCard;
import oracle.apps.iby.ecapp.OraPmt;
import oracle.apps.iby.ecapp.PSResult;
import oracle.apps.iby.ecapp.PaymentService;
import oracle.apps.iby.ecapp.PmtInstr;
import oracle.apps.iby.ecapp.PmtReqTrxn;
import oracle.apps.iby.exception.PSException;

/**
 *
 * This class is the controller servlet for oPayments module.
 */
public class Controller extends HttpServlet implements pfpConstants  {

	private static final long serialVersionUID = -5282075287207607989L;

	/**
	 * A new connection is opened for each request, and try-with-resources closes it after the
	 * delegated call returns. A SQLException from opening or closing it is wrapped in IOException,
	 * the only checked exception this signature declares.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		try (Connection con = DriverManager.getConnection(DB_URL, DB_USER, DB_PWD)) {
			doPost(req, res, con);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}
	
	/**
	 * The connection is used only by DAOLineItems.insert for new orders, so every other
	 * transaction type leaves it untouched.
	 */
	public void doPost (HttpServletRequest req, HttpServletResponse res, Connection con)	throws IOException {
		Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): Entered.");
		res.setContentType("text/html");
		oPaymentsUtils.resetValues();
		PmtInstr instrument = null;
		PmtReqTrxn paymentRequest = null;
		Bill bill = null;
		String htmlLink = null;
		boolean isUpdate = false;
		boolean isCredit = false;
		boolean isAuth = false;
		boolean isCapture = false;
		boolean isVoiceAuth = false;
		boolean proceedFurther = true;
		int transId = 0;

		try {
			// htmlLink is computed before anything else so that the catch blocks can pass it to
			// displayError; if this call itself throws, the error page gets a null link.
			htmlLink = oPaymentsUtils.getServerURL(req.getServerName(),Integer.toString(req.getServerPort()),"OA_HTML");
			String orderId = req.getParameter("FIELDORDERNUMBER");
			// A missing or empty TRXNTYPE is rejected before parsing. A non-numeric value still
			// makes parseInt throw NumberFormatException, which the generic catch turns into an
			// error page.
			if("".equals(req.getParameter("TRXNTYPE")) || req.getParameter("TRXNTYPE") == null) {
				Log.debug("Transaction type is empty.");
				throw new Exception(MSG_ACTION_NOT_SUPPORTED);
			}
			int trxnType = Integer.parseInt(req.getParameter("TRXNTYPE"));
			String payeeId = req.getParameter("PAYEEID");
			String instrType = req.getParameter("INSTRTYPE");
						
			// A non-empty FIELDORDERNUMBER marks a follow-up on an existing transaction, so
			// TRANSACTIONID becomes mandatory. The flags for trxnType 11, 2, 3 and
			// TRXNTYPEID_VOICEAUTH route such follow-ups through instrument registration and the
			// request/credit branch instead of the transId-only branch.
			if (orderId != null && !"".equals(orderId)){
				isUpdate = true;
				String tmpTransId = req.getParameter("TRANSACTIONID");
				if (tmpTransId == null || "".equals(tmpTransId)){
					throw new RuntimeException (ERR_NO_TRANS_MATCH);
				}//End of if
				transId = Integer.parseInt(req.getParameter("TRANSACTIONID"));
				if(11 == trxnType ) isCredit = true;
				if(2  == trxnType )	isAuth   = true;
				if(3  == trxnType )	isCapture    = true;
				if(TRXNTYPEID_VOICEAUTH == trxnType ) isVoiceAuth = true;
			}//End of if
			// With no order number, the request starts a new order and gets a generated order id.
			// TRXNTYPEID_INQUIRY and type 8 are refused here because both need an existing
			// transId.
			if (isUpdate == false){
				 if (trxnType == TRXNTYPEID_INQUIRY || trxnType == 8){
					throw new Exception("Requested transaction cannot be a primary " + 
										"transaction.");
				} else
					orderId = PFProUtility.generateOrderId();
			}//End of if

			PaymentService paySvcInstance = OraPmt.init();

			// Unflagged follow-ups such as trxnType 7 act on transId alone, so they skip building
			// the bill and the card. Every other request builds both before dispatch.
			if (isUpdate && !isCredit && !isAuth &&	!isCapture && !isVoiceAuth){
				//no action required
			} else {
				bill = PFProUtility.createBillObject(req,orderId);
				// Both accepted instrument types, compared case-insensitively, are built by
				// createCCObject and cast to CreditCard below.
				if (!"CREDITCARD".equalsIgnoreCase(instrType) && !"PURCHASECARD".equalsIgnoreCase(instrType))
					throw new Exception("Invalid instrument type supplied.");
				instrument = PFProUtility.createCCObject(req);
				String accountNo = ((CreditCard)instrument).getInstrNum();
				// If the payee already holds an instrument with this number, the nonzero id is set
				// on the new object and the instrument is modified in place. Otherwise it is
				// added, and the Integer id from the result is stored on it; a null result aborts
				// with ERR_OBJECT_NOT_REGISTERED.
				int exstInstrumentId = checkPaymentInstrument(accountNo, payeeId,paySvcInstance);
				if (exstInstrumentId!= 0  ){
					((CreditCard)instrument).setId(exstInstrumentId);
					oPaymentsUtils.checkResult(paySvcInstance.oraInstrMod(ECAPPID_IBY,payeeId, instrument));
				} else {
					Object obj = oPaymentsUtils.checkResult(paySvcInstance.oraInstrAdd(ECAPPID_IBY,payeeId, instrument));
					if (obj == null){
						Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): Enable to register "+ instrType);
						Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): Exiting.");
						throw new Exception(ERR_OBJECT_NOT_REGISTERED);
					} else {
						((CreditCard)instrument).setId(((Integer)obj).intValue());
					}//End of else
				}//End of else
			}//End of if
			if (proceedFurther){
				// For follow-ups, type 8 captures AMOUNT in CURRENCY against transId; a missing
				// AMOUNT makes parseDouble throw, which ends in an error page. Types 7, 4, 13 and
				// 17 send a void carrying the codes "3", "2", "8" and "5" respectively,
				// TRXNTYPEID_INQUIRY queries transId, and any other type gets
				// MSG_ACTION_NOT_SUPPORTED.
				if (isUpdate && !isCredit && !isAuth && !isCapture && !isVoiceAuth){
					// follow-up transactions on an existing order
					if (trxnType == 8){
						CoreCreditCardCapture request = new CoreCreditCardCapture();
						request.setTID(transId);
						request.setPrice(new Double(Double.parseDouble(req.getParameter("AMOUNT"))));
						request.setCurr(req.getParameter("CURRENCY"));
						request.setMode("ONLINE");
						request.setNLSLang("American_America.US7ASCII");
						request.setRetryFlag("N");
						PSResult psResult = paySvcInstance.oraPmtCapture(ECAPPID_IBY,request);
						oPaymentsUtils.checkResult(psResult);
						oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res); 
					} else if (trxnType == 7){
						Calendar cal = Calendar	.getInstance();
						PSResult psResult = paySvcInstance.oraPmtVoid(ECAPPID_IBY,
							new CoreCreditCardVoid("American_America.US7ASCII",
								"ONLINE", new Date(cal.getTime().getTime()), transId, "3"));
						oPaymentsUtils.checkResult(psResult);
						oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res); 
						
					} else if (trxnType == 4){
						Calendar cal = Calendar.getInstance();
						PSResult psResult = paySvcInstance.oraPmtVoid(ECAPPID_IBY,
								new CoreCreditCardVoid("American_America.US7ASCII", "ONLINE",
								new Date(cal.getTime().getTime()), transId, "2"));
						oPaymentsUtils.checkResult(psResult);
						oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res);
					} else if (trxnType == 13){
							 Calendar cal = Calendar.getInstance();
							 PSResult psResult = paySvcInstance.oraPmtVoid(ECAPPID_IBY,
									 new CoreCreditCardVoid("American_America.US7ASCII",
										"ONLINE", new Date (cal.getTime().getTime()),transId,"8"));
							 oPaymentsUtils.checkResult(psResult);
							 oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res); 					
							 
					} else if (trxnType == TRXNTYPEID_INQUIRY){
						CoreCreditCardQry request = new CoreCreditCardQry();
						request.setTID(transId);
						request.setNLSLang("American_America.US7ASCII");
						PSResult psResult = paySvcInstance.oraPmtQryTrxn(ECAPPID_IBY,request);
						oPaymentsUtils.checkResult(psResult);
						oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res); 
						
					} else if (trxnType == 17){
						Calendar cal = Calendar.getInstance();
						PSResult psResult = paySvcInstance.oraPmtVoid(ECAPPID_IBY,
											new CoreCreditCardVoid("American_America.US7ASCII",
											"ONLINE", new Date (cal.getTime().getTime()), transId,"5"));
						oPaymentsUtils.checkResult(psResult);
						oPaymentsUtils.displayResponse(psResult,trxnType,orderId,htmlLink,res);					
					} else {
						oPaymentsUtils.displayError(res,MSG_ACTION_NOT_SUPPORTED, htmlLink);
					}
				} else {
					// The flags are only ever set when isUpdate is true, so line items are written
					// only for new orders and before any payment call. For example, a new trxnType
					// 2 order inserts its L_ items and then authorizes, while a trxnType 2
					// follow-up skips the insert. If the insert throws, no payment is requested.
					if (!isCredit && !isAuth && !isCapture && !isVoiceAuth){
						DAOLineItems daoLineItems = new DAOLineItems();
						daoLineItems.insert(req, orderId, con);
					}//End of if
					// Auth, capture and voice auth all go through oraPmtReq with a request built
					// from the form. A null response from checkResult is turned into an exception
					// carrying the service message.
					if (trxnType == 2  ||  trxnType == 3 ||  
						trxnType == TRXNTYPEID_VOICEAUTH){
						paymentRequest = PFProUtility.createPaymentRequest(req,trxnType);
						Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse):Calling the oraPmtReq method");	
						PSResult psResult = paySvcInstance.oraPmtReq(ECAPPID_IBY,payeeId,"", 
											instrument, bill, paymentRequest);
						CoreCreditCardAuthResp ccReqResp = (CoreCreditCardAuthResp) oPaymentsUtils.checkResult(psResult);
						if (ccReqResp == null)
							throw new Exception(psResult.getMessage());
						oPaymentsUtils.displayResponse(ccReqResp,trxnType,orderId,htmlLink,res);		
								
					}// end of if - to display Authorize , Authorize Capture  and  Voice Authorization
					else if (trxnType == 11){
						CoreCreditCardCredit creditReq = new CoreCreditCardCredit();
						creditReq.setOrgId(204);
						creditReq.setMode("ONLINE");
						creditReq.setNLSLang("American_America.US7ASCII");
						creditReq.setRetryFlag("N");
						PSResult psResult = paySvcInstance.oraPmtCredit(ECAPPID_IBY, payeeId, "", instrument, bill, creditReq);
						CoreCreditCardCreditResp creditReqResp = (CoreCreditCardCreditResp)oPaymentsUtils.checkResult(psResult);
						if (creditReqResp == null)
							throw new Exception(psResult.getMessage());
						oPaymentsUtils.displayResponse(creditReqResp,trxnType,orderId,htmlLink,res); 
						Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): " + trxnType + " request finished with transaction id: "+ creditReqResp.getTID());
					} else { // end of if - Credit Request
						oPaymentsUtils.displayError(res,MSG_ACTION_NOT_SUPPORTED, htmlLink);
					}
				}//End of else
				Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): Exiting.");
			}//End of if
		} catch (PSException e) { 
			Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): In the catch of PSException " + e.getMessage());
			oPaymentsUtils.displayError(res,e.getMessage() , htmlLink);
		} catch (Exception e) { 
			Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): In the catch of Exception " + e.getMessage(), e);
			oPaymentsUtils.displayError(res,e.getMessage(),htmlLink);
		} finally {
			// Failures from OraPmt.end() are only logged, so they cannot replace the response
			// already written.
			try{
			OraPmt.end();
			}
			catch(PSException e){ 
			Log.debug("PayPal - Controller.doPost(HttpServletRequest, HttpServletResponse): In the catch of PSException " + e.getMessage(), e);
			}
			catch(Exception e){
			Log.debug("Error e from catch in the controller " + e.getMessage());
			}
		}//end of try - catch - finally block
	}//end of doPost
	
	/**
	 * Lists every instrument the payee has registered and returns the id of the first one whose
	 * number equals accountNo. It returns 0 when nothing matches or when the inquiry throws, and
	 * doPost treats 0 as not registered and adds the card. checkResult is called on the inquiry
	 * result for each non-matching entry.
	 */
	private int checkPaymentInstrument(final String accountNo,String payeeId,  final PaymentService oPayments) 
														{
		Log.debug("PayPal - Controller.checkPaymentInstrument(String,String,PaymentService): Entered.");
		int instrumentId = 0;
		try {			
			PSResult psResult =	oPayments.oraInstrInq(ECAPPID_IBY,payeeId,0);
			Vector pmtInstrs = (Vector)psResult.getVector();
			for(int i=0; i<pmtInstrs.size(); i++ ) {
				PmtInstr _pmtInstr = (PmtInstr)pmtInstrs.elementAt(i);
				if( _pmtInstr.getInstrNum().equals(accountNo) ) {
					instrumentId = _pmtInstr.getId();
					break;
				} else
					oPaymentsUtils.checkResult(psResult);
			}//End of loop
		}//end of try block
		catch (Exception pae) { 
			Log.debug("PayPal - Controller.checkPaymentInstrument(String,String,PaymentService): " +"oPaymentsAbortException " + pae.getMessage(), pae);
		} finally {
			Log.debug("PayPal - Controller.checkPaymentInstrument(String,String,PaymentService): Exiting.");
		}
		return instrumentId;
	} // end of checkPaymentInstrument
}
