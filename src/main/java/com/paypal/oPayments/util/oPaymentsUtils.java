/*
 * Utility methods for a servlet-based card payment flow: they check payment-service results, hold
 * per-thread request and response strings, and render them as HTML. A handler is expected to store
 * the outgoing parameter list, the raw response and, when buyer authentication ran, the VE and VA
 * strings through the setters, and then call displayResponse. That method reads them back, masks
 * and escapes them into a table, and clears them with resetValues. Other methods build
 * self-submitting HTML forms for the buyer-authentication redirect and for forwarding request
 * parameters to the controller servlet, pull one value out of a name=value&... string, and map
 * status codes to display text.
 */
package com.paypal.oPayments.util;

import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.ui.HTMLPage;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.iby.ecapp.CoreCreditCardAuthResp;
import oracle.apps.iby.ecapp.CoreCreditCardCreditResp;
import oracle.apps.iby.ecapp.PSResult;
import oracle.apps.iby.util.NameValuePair;

/**
 * Implements the constants interface so that URL_SAMPLESTORE, TERMURL, ALIAS_CONTROLLER and
 * TRXNTYPEID_VOICEAUTH can be used unqualified below.
 */
public class oPaymentsUtils implements pfpConstants {

    // Each request thread keeps its own, from its transaction to its page
    private static final ThreadLocal<String> params = ThreadLocal.withInitial(() -> "");
    /**
     * Each slot starts as "" through withInitial, so get never returns null, and the empty-string
     * tests in displayResponse work before any setter has run on the thread.
     */
    private static final ThreadLocal<String> result = ThreadLocal.withInitial(() -> "");
    private static final ThreadLocal<String> veRequest = ThreadLocal.withInitial(() -> "");
    private static final ThreadLocal<String> veResponse = ThreadLocal.withInitial(() -> "");
    private static final ThreadLocal<String> vaRequest = ThreadLocal.withInitial(() -> "");
    private static final ThreadLocal<String> vaResponse = ThreadLocal.withInitial(() -> "");

    /**
     * Throws when the status is "3" and the code is anything other than "IBY_0005"; that code
     * passes through even with status "3". Otherwise the wrapped payload is returned as-is for the
     * caller to cast.
     */
    public static Object checkResult(PSResult result) throws Exception { 
    Log.debug ("PayPal - oPaymentsUtils.checkResult(PSResult) : Entered.");
        Log.debug("PayPal - oPaymentsUtils.checkResult(PSResult) : Status is : " + result.getStatus());
        Log.debug("PayPal - oPaymentsUtils.checkResult(PSResult) : Code is : " + result.getCode());
        Log.debug("PayPal - oPaymentsUtils.checkResult(PSResult) : Message is : " + result.getMessage());
        if ("3".equals(result.getStatus())
                && !("IBY_0005".equals(result.getCode()))) {
            throw new Exception(result.getMessage());
        }
        Object psResult = result.getResult();
        Log.debug ("PayPal - oPaymentsUtils.checkResult(PSResult) : Exiting.");
        return psResult;
    }

    /**
     * Writes the whole page straight to the response writer. Rows come from the thread-local
     * strings, then from the receipt's display pairs, chosen by transactionType. Any failure,
     * including a ClassCastException when coreReceipt does not match the type, lands in the catch
     * block.
     */
    public static void displayResponse (Object coreReceipt, int transactionType, String orderNumber, String host, HttpServletResponse resp) {
    Log.debug ("PayPal - oPaymentsUtils.displayResponse(Object, int, String, String): Entered.");
        boolean responseObtained = false;
        Vector keyValuePairs = null;
        HTMLPage htmlPage = null;
        // Locals with the same names shadow the ThreadLocal fields, so the masking assignments
        // below change only what is printed and leave the stored values alone.
        String params = oPaymentsUtils.params.get(), result = oPaymentsUtils.result.get();
        String veRequest = oPaymentsUtils.veRequest.get(), veResponse = oPaymentsUtils.veResponse.get();
        String vaRequest = oPaymentsUtils.vaRequest.get(), vaResponse = oPaymentsUtils.vaResponse.get();

        try{
            htmlPage = new HTMLPage(resp.getWriter());
            htmlPage.startPage();
            htmlPage.startBody();
            htmlPage.startTable (0);
            // The VE/VA rows appear only when setVeRequest stored a non-empty string on this
            // thread; a plain transaction leaves it at "".
            if (!("".equals(veRequest))) {
                // Display request and response for VE and VA
                htmlPage.startTableRow();
                htmlPage.tableData("REQUEST FOR VE");
                htmlPage.tableData(" = ");
                // Request strings are masked before escaping, so card data is hidden before the
                // text reaches HTML. Responses are printed without masking.
                veRequest = PFProUtility.MaskSensitiveFields(veRequest);
                htmlPage.tableData(escapeHtml(veRequest));
                htmlPage.endTableRow();
                htmlPage.startTableRow();
                htmlPage.tableData("RESPONSE FROM VE");
                htmlPage.tableData(" = ");
                htmlPage.tableData(escapeHtml(veResponse));
                htmlPage.endTableRow();
                htmlPage.startTableRow();
                htmlPage.tableData("REQUEST FOR VA");
                htmlPage.tableData(" = ");
                vaRequest  = PFProUtility.MaskSensitiveFields(vaRequest);
                htmlPage.tableData(escapeHtml(vaRequest));
                htmlPage.endTableRow();
                htmlPage.startTableRow();
                htmlPage.tableData("RESPONSE FROM VA");
                htmlPage.tableData(" = ");
                htmlPage.tableData(escapeHtml(vaResponse));
                htmlPage.endTableRow();
            }
                // Display the request sent to the server
            htmlPage.startTableRow();
            htmlPage.tableData ("REQUEST");
            htmlPage.tableData (" = ");
            params = PFProUtility.MaskSensitiveFields(params);
            htmlPage.tableData(escapeHtml(params));
            // Display the response received from the server
            htmlPage.startTableRow();
            htmlPage.tableData ("RESPONSE");
            htmlPage.tableData (" = ");
            htmlPage.tableData(escapeHtml(result));
            htmlPage.startTable (0);				
            htmlPage.startTableRow();
            htmlPage.tableData ("TANGIBLE ID");
            htmlPage.tableData (" = ");
            htmlPage.tableData ("<a href=\""+ escapeHtml(host + URL_SAMPLESTORE + "?" 
                    + "ORDERNUMBER" + "=" + orderNumber) 
                    + "\">" + escapeHtml(orderNumber) + "</a>");
            htmlPage.endTableRow();
            htmlPage.startTableRow();
            htmlPage.tableData ("PNREF Number");
            htmlPage.tableData (" = ");
            // Reads the value after "PNREF=" in the raw response, up to the next '&'. If the key
            // is absent, getSubString returns "" and the cell is empty.
            htmlPage.tableData (escapeHtml(getSubString(result, "PNREF", "=")));
            htmlPage.endTableRow();
            htmlPage.startTableRow();
            htmlPage.tableData ("RESULT");
            htmlPage.tableData (" = ");
            htmlPage.tableData (escapeHtml(getSubString(result, "RESULT", "=")));
            htmlPage.endTableRow();
            if (!("".equals(veRequest))) {
                // Display CardSecure value if VE has been invoked
                htmlPage.startTableRow();
                htmlPage.tableData ("CARDSECURE");
                htmlPage.tableData (" = ");
                htmlPage.tableData (escapeHtml(getSubString(result, "CARDSECURE", "=")));
                htmlPage.endTableRow();
            }
            // Credit transactions carry a credit response, types 2, 3 and 556 an authorization response
            if (transactionType == 11) {
                CoreCreditCardCreditResp creditResponse = (CoreCreditCardCreditResp) coreReceipt;
                // seedDisplayPairs is called before getDisplayInfo so that the returned Vector
                // holds the name/value pairs looped over below.
                creditResponse.seedDisplayPairs();
                keyValuePairs = creditResponse.getDisplayInfo();
                responseObtained = true;
            } else if (transactionType == 2 ||
                    transactionType == 3 || transactionType == TRXNTYPEID_VOICEAUTH) {
                CoreCreditCardAuthResp authResponse = (CoreCreditCardAuthResp) coreReceipt;
                authResponse.seedDisplayPairs();
                keyValuePairs = authResponse.getDisplayInfo();
                responseObtained = true;
            }
            if (responseObtained) {
                for (int i=0; i<keyValuePairs.size(); i++) {
                    NameValuePair temp = (NameValuePair) keyValuePairs.elementAt(i);
                    htmlPage.startTableRow();
                    htmlPage.tableData(escapeHtml(temp.name));
                    htmlPage.tableData (" = ");
                    htmlPage.tableData (escapeHtml(temp.value));
                    htmlPage.endTableRow();
                }
            }
            htmlPage.endBody();
            htmlPage.endPage();
            // Clears every thread-local value so that a pooled thread serving a later request does
            // not show this transaction's data.
            resetValues();
        } catch (Exception e) {
            // htmlPage is null only when getWriter or the HTMLPage constructor threw; in that case
            // nothing is written and the error is only logged.
            if (htmlPage != null) {
                htmlPage.startTableRow();
                htmlPage.tableData ("Response not obtained from the server" + escapeHtml(String.valueOf(e.getMessage())));
                htmlPage.tableData (escapeHtml(e.getMessage()));
                htmlPage.endTableRow();
                htmlPage.endBody();
                htmlPage.endPage();
            }
            // Reset also runs on failure, so a failed display still leaves the thread clean.
            resetValues();
             Log.debug ("PayPal - oPaymentsUtils.displayResponse(Object, int, String, String): In the catch of Exception = " 
                    + e.getMessage(), e);
        }
        Log.debug ("PayPal - oPaymentsUtils.displayResponse(Object, int, String, String): Exiting.");
    }

    /**
     * Stores the outgoing parameter string for this thread; displayResponse masks it when
     * printing.
     */
    public static void setParamList (String param) {
    Log.debug ("PayPal - oPaymentsUtils.setParamList(String): Entered.");
        params.set(param);
    Log.debug ("PayPal - oPaymentsUtils.setParamList(String): Exiting.");
    }

    /**
     * Stores the raw response string that displayResponse searches for PNREF, RESULT and
     * CARDSECURE.
     */
    public static void setResult (String resultSet) {
    Log.debug ("PayPal - oPaymentsUtils.setResult(String): Entered.");
        result.set(resultSet);
        Log.debug ("PayPal - oPaymentsUtils.setResult(String): Result : " + resultSet);
        Log.debug ("PayPal - oPaymentsUtils.setResult(String): Exiting.");
    }

    /**
     * Redirects instead of writing a page. String.valueOf turns a null message into "null" before
     * URL-encoding, and the target is host plus "Error.jsp". Any exception, such as an IOException
     * from sendRedirect, is only logged, so the caller gets no signal that it failed.
     */
    public static void displayError(HttpServletResponse resp, String errMsg, String host) {

        try {
                Log.debug("PayPal - oPaymentsUtils.displayError(String): Entered. ");
                resp.sendRedirect (host + "Error.jsp?errMessage=" + URLEncoder.encode(String.valueOf(errMsg), "UTF-8"));
                Log.debug("PayPal - oPaymentsUtils.displayError(String): Exiting.");
         } catch (Exception e) {
				Log.debug("PayPal - oPaymentsUtils.displayError(String): In the catch of Exception = " + e.getMessage(), e);
            }
    }
	
	/**
	 * Writes a complete page holding a single row with the escaped message. It is shared by the
	 * PrintWriter form of displayError.
	 */
	private static void paintError (HTMLPage page, String errMsg) {
			page.startPage();
			page.startBody();
			page.startTableRow();
			page.tableData ("Following error occured");
			page.tableData (" = ");
			page.tableData(escapeHtml(errMsg));
			page.endTableRow();
			page.endBody();
			page.endPage();
	}

    /**
     * Used where only a writer is at hand. Exceptions are logged and swallowed, as in the redirect
     * form.
     */
    public static void displayError(String errMsg, PrintWriter out) {
        try{
            Log.debug("PayPal - oPaymentsUtils.displayError(String , PrintWriter): Entered. ");
            HTMLPage htmlPage = new HTMLPage(out);
            paintError(htmlPage,errMsg);
            Log.debug("PayPal - oPaymentsUtils.displayError(String , PrintWriter): Exiting.");
        } catch (Exception e) {
              Log.debug("PayPal - oPaymentsUtils.displayError(String , PrintWriter): In the catch of Exception = " 
                    + e.getMessage(), e);
        }
    }


    /**
     * Finds subStr, then the first subStr1 after it, and returns the text between that separator
     * and the next '&' or the end of the string. The name is matched as plain text at its first
     * occurrence. Example: for "RESULT=0&PNREF=V19A&RESPMSG=OK", the name "PNREF" is at 9 and "="
     * at 14, so the start is 15. The next '&' is at 19, giving "V19A". A missing name returns "".
     */
    public static String getSubString(String inputString, String subStr, String subStr1) {
        Log.debug("PayPal - oPaymentsUtils.getSubString(String , String): Entered.");
        int subStrPos = inputString.indexOf(subStr);
        String result;
        result = "";
        String subStrD = "&";
        int len1 = subStr1.length();
        if (subStrPos < 0) {
            Log.debug("PayPal - oPaymentsUtils.getSubString(String , String): Exiting.");
            return result;
        }
        subStrPos = inputString.indexOf(subStr1, subStrPos);
        subStrPos += len1;
        int lastPos = inputString.indexOf(subStrD, subStrPos);
        // The last pair has no trailing '&', so the value then runs to the end of the string.
        if (lastPos < 0) {
            lastPos = inputString.length();
        }
        result = inputString.substring(subStrPos, lastPos);
        Log.debug("PayPal - oPaymentsUtils.getSubString(String , String): Exiting.");
        return result;
    }

    /**
     * Turns null into "" and trims anything else, so "  abc " becomes "abc". Callers can compare
     * the result without a null check.
     */
    public static String getNotNullParam(String param) {
        Log.debug("PayPal - oPaymentsUtils.getNotNullParam(String): Entered.");
        String value = "";
        if(param != null)
            value = param.trim();
        Log.debug("PayPal - oPaymentsUtils.getNotNullParam(String): Param = " + value);
        Log.debug("PayPal - oPaymentsUtils.getNotNullParam(String): Exiting.");
        return value;
    }

    /**
     * Builds a page whose onload handler submits the BuyerAuth form at once. It posts PAReq,
     * TermUrl and MD to ACS_URL, the fields used in the 3-D Secure redirect. ACS_URL and PAREQ are
     * escaped because they come from the authentication response.
     */
    public static String getResponseHtml(String  ACS_URL, String PAREQ, String orderId) {
        Log.debug ("PayPal - oPaymentsUtils.getResponseHtml(String,String,String,String): Entered.");
        StringBuffer html; 
        html = new StringBuffer("<HTML>");
        // MD carries the order id as "ORDERID[]=<orderId>"; for order 42 it is "ORDERID[]=42". It
        // is escaped before going into a single-quoted attribute, and the escaping covers the '
        // character.
        String strMD = "ORDERID" + "[]" + "=" + orderId ;
        html.append ("<HEAD>");
        html.append ("<SCRIPT LANGUAGE=Javascript>");
        html.append ("function CallMeOnLoad()");
        html.append ("{");
        html.append ("document.BuyerAuth.submit();");
        html.append ("}");
        html.append ("</SCRIPT>");
        html.append ("<BODY ONLOAD=CallMeOnLoad()>");
        html.append ("<FORM NAME=BuyerAuth action=\"" );
        html.append (escapeHtml(ACS_URL));
        html.append ("\" method=post>");
        html.append ("<Input type=hidden name=PAReq value=\"");
        html.append(escapeHtml(PAREQ));
        html.append ("\"></input>");
        html.append ("<Input type=hidden name=TermUrl value=");
        html.append (TERMURL);
        html.append ("></INPUT>");
        html.append ("<INPUT type=hidden name=MD value='" + escapeHtml(strMD) + "'></INPUT>");
        html.append ("");
        html.append ("</FORM>");
        html.append ("</BODY>");
        html.append ("</HTML>");
        Log.debug ("PayPal - oPaymentsUtils.getResponseHtml(String,String,String,String): Exiting.");
        return html.toString();
    }

    /**
     * Copies each parameter into a Hashtable under its name. getParameter returns only the first
     * value of a multi-valued parameter. A value that is the literal text "null" is left out, so
     * the forwarded form does not carry it.
     */
    public static Hashtable putRequestInHashtable(HttpServletRequest request) {
        Log.debug ("PayPal - oPaymentsUtils.putRequestInHashtable(HttpServletRequest): Entered.");
        Enumeration enu = request.getParameterNames();
        String            nextParam;
        String            finalString     = null;
        Hashtable request_hash = new Hashtable();

        /**
         * Store keys/values into a hashtable.
         */
        while (enu.hasMoreElements()) {
            nextParam = (String) (enu.nextElement());
            if(!"null".equals(request.getParameter(nextParam))) {
                request_hash.put(nextParam, request.getParameter(nextParam));
            }					
        }
        Log.debug ("PayPal - oPaymentsUtils.RequestToNVPair(HttpServletRequest): Exiting.");
        return request_hash;
    }

    /**
     * Rebuilds the request as hidden inputs in a self-submitting POST form aimed at
     * getServerURL(host, port, "servlets") plus ALIAS_CONTROLLER. Hashtable iteration order is
     * unspecified, so the field order in the form is not fixed.
     */
    public static String getRedirectStringToController(String str_Host, String str_Port, Hashtable request_hash) {
        Log.debug ("PayPal - oPaymentsUtils.getRedirectStringToController(String , String, HashTable) : Entered.");
        String URL = oPaymentsUtils.getServerURL(str_Host, str_Port, "servlets");
        StringBuffer htmlForm;
        htmlForm = new StringBuffer("<HTML>");
        htmlForm.append ("<HEAD>");
        htmlForm.append("<SCRIPT LANGUAGE=Javascript>");
        htmlForm.append("function CallMeOnLoad(){document.BuyerAuthHtmlTemplate.submit();}");
        htmlForm.append("</SCRIPT>");
        htmlForm.append("</HEAD>");
        htmlForm.append ("<BODY ONLOAD=CallMeOnLoad()>");
        htmlForm.append ("<form NAME=BuyerAuthHtmlTemplate method=POST action=");
        htmlForm.append (URL + ALIAS_CONTROLLER + ">");
        Set keys = request_hash.keySet();
        String key = null;
        /**
         * Traverse the hashtable
         */
        for (Iterator it=keys.iterator(); it.hasNext();) {
            key = (String)it.next();
            // Names and values are both escaped, since they come straight from client request
            // parameters.
            htmlForm.append("<input TYPE=hidden NAME=\"" + escapeHtml(key) + "\" VALUE=\"" + escapeHtml((String)request_hash.get(key)) + "\">");
        }
        htmlForm.append("</FORM>");
        htmlForm.append ("</BODY>");
        htmlForm.append ("</HTML>");
        Log.debug ("PayPal - oPaymentsUtils.getRedirectStringToController(String , String, HashTable) : Exiting");
        return htmlForm.toString();
    }

    // Escapes characters that would break out of an HTML attribute value
    private static String escapeHtml(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                case '&': escaped.append("&amp;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Maps the numeric buyer-authentication status to "code - text"; "0" gives "0 - Buyer
     * Authentication Successful". "3", null and any unlisted code all give "", because the literal
     * is always on the left of equals.
     */
    public static String getBuyerAuthStatusDesc (String status) {
        Log.debug("PayPal - oPaymentsUtils.getBuyerAuthStatusDesc(String) : Entered.");
        String desc = "";
        if( "3".equals(status) ) {
             desc = "";
        } else if( "8".equals(status) ) {
            desc = status + " - Enrolled For 3D Secure";
        } else if( "0".equals(status) ) {
            desc = status + " - Buyer Authentication Successful";
        } else if( "1".equals(status) ) {
            desc = status + " - Not Enrolled For 3D Secure";
        } else if( "7".equals(status) ) {
            desc = status + " - Buyer Authentication Failed";
        } else if( "9".equals(status) ) {
            desc = status + " - Buyer Authentication Skipped";
        } else if( "2".equals(status) ) {
            desc = status + " - Buyer Authentication Requested";
        }
        Log.debug("PayPal - oPaymentsUtils.getBuyerAuthStatusDesc(String) : Exiting");
        return desc;
    }

    /**
     * Same pattern for the single-letter VE status: "E" gives "E - Card Enrolled For 3D Secure".
     * Null or any other letter gives "".
     */
    public static String getVEStatusDesc (String status) {
        Log.debug("PayPal - oPaymentsUtils.getVEStatusDesc(String) : Entered.");
        String desc = "";
        if ("O".equals(status)) {
            desc = status + " - Card Not enrolled for 3D Secure";
        } else if ("X".equals(status)) {
            desc = status + " - Cannot Verify the Card";
        } else if ("I".equals(status)) {
            desc = status +  " - Cardinal Error";
        } else if ("E".equals(status)) {
            desc = status + " - Card Enrolled For 3D Secure";
        }
        Log.debug("PayPal - oPaymentsUtils.getVEStatusDesc(String) : Exiting");
        return desc;
    }

	public static String getServerURL (String host, String port,String contextPath) {
        Log.debug ("PayPal - oPaymentsUtils.getServerURL(String, String,String) : Entered.");
        StringBuffer urlToReturn = new StringBuffer ("http://");
        urlToReturn.append (host);
        urlToReturn.append (":");
        urlToReturn.append (port);
        urlToReturn.append ("/");
        urlToReturn.append (contextPath);
        urlToReturn.append ("/");
        Log.debug ("PayPal - oPaymentsUtils.getServerURL(String, String,String) URL : " + urlToReturn.toString());
        Log.debug ("PayPal - oPaymentsUtils.getServerURL(String, String,String) : Exiting");
        return urlToReturn.toString();
	}
	
    /**
     * Goes through the setters rather than the fields, so setVeRequest also runs "" through
     * MaskSensitiveFields.
     */
    public static void resetValues() {
        Log.debug("PayPal - oPaymentsUtils.resetValues() : Entered.");
        setParamList("");
        setResult("");
        setVeRequest("");
        setVeResponse("");
        setVaRequest("");
        setVaResponse("");
        Log.debug("PayPal - oPaymentsUtils.resetValues() : Exiting");
    }

    /**
     * Doubles each single quote, for example before the text goes into a quoted SQL literal. For
     * "O'Neil", the first quote is at 1, so "O" and "''" are appended and the rest becomes "Neil".
     * The loop then ends and the result is "O''Neil". A null argument throws NullPointerException
     * at indexOf.
     */
    public static String replaceQuote(String str) { 
        Log.debug("PayPal - oPaymentsUtils.replaceQuote(String): Entered.");
        int indx = 0;
        String temp = "";
        StringBuffer newstr = new StringBuffer("");
        while ((indx = str.indexOf("'")) >= 0) {
            newstr.append(str.substring(0, indx));
            newstr.append("''");
            str = str.substring(indx + 1, str.length());
        }
        temp = newstr.toString();
        // Adds whatever follows the last quote; for a string with no quote at all this is the
        // whole input.
        if(str.length() > 0) {
            temp = temp + str;
        }
        Log.debug("PayPal - oPaymentsUtils.replaceQuote(String): Entered.");
        return temp;
    }

    /**
     * Replaces every character except the last four with '*'. A 16-digit number gets positions 0
     * to 11 starred and keeps its last four digits. Input of four or fewer characters is returned
     * unchanged because the loop bound is then negative.
     */
    public static String getMaskedACCT(String str){
        StringBuffer temp = new StringBuffer(str);
        for(int i = 0; i <= (temp.length() - 5);  i++) {
            temp.setCharAt(i, '*');
        }
        return temp.toString();
    }

    /**
     * The stored value is already masked. displayResponse masks it again when printing, and its
     * non-empty state switches on the VE/VA rows.
     */
    public static void setVeRequest (String request) {
    Log.debug ("PayPal - oPaymentsUtils.setVeRequest(String): Entered.");
    veRequest.set(request);
    veRequest.set(PFProUtility.MaskSensitiveFields(veRequest.get()));
    Log.debug ("PayPal - oPaymentsUtils.setVeRequest(String): Exiting.");
    }

    /**
     * Stored unmasked; displayResponse prints it escaped but without masking.
     */
    public static void setVeResponse (String response) {
    Log.debug ("PayPal - oPaymentsUtils.setVeResponse(String): Entered.");
    veResponse.set(response);
    Log.debug ("PayPal - oPaymentsUtils.setVeResponse(String): Exiting.");
    }

    /**
     * Stored as given; masking happens only when displayResponse prints it.
     */
    public static void setVaRequest (String request) {
    Log.debug ("PayPal - oPaymentsUtils.setVaRequest(String): Entered.");
    vaRequest.set(request);
    Log.debug ("PayPal - oPaymentsUtils.setVaRequest(String): Exiting.");
    }

	/**
	 * Stored as given and printed escaped but unmasked, like the VE response.
	 */
	public static void setVaResponse (String response) {
    Log.debug ("PayPal - oPaymentsUtils.setVaResponse(String): Entered.");
    vaResponse.set(response);
    Log.debug ("PayPal - oPaymentsUtils.setVaResponse(String): Exiting.");
    }

}
