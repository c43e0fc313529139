/*
 * Receives a name=value request body over HTTP, runs it through a payment engine and returns each
 * result entry as a response header. Configuration lives in static fields shared by every
 * instance: initStatic loads a properties file into pfpConfig and splits the parameter rows read
 * from an XML file into paramsMap and lineItemsMap. doGet forwards to doPost, which re-runs init
 * whenever isInitialized finds no hostname, parses the body with parseNVPList, passes the
 * resulting Hashtable and pfpConfig to pfpPayment.process, and writes the returned entries as
 * headers. Failures produce an HTML error page carrying the escaped stack trace.
 */
package com.paypal.oPayments.bizcomp;

import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.ParseXMLDoc;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.dataobjects.DOXmlParams;
import com.paypal.oPayments.util.PFProUtility;
import com.paypal.oPayments.util.oPaymentsUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Title:        PayFlow Pro
 * Description:  Servlet for PayPal Oracle Payments Module.
 */
public class pfpProcess extends HttpServlet implements pfpConstants {

	private static final long serialVersionUID = 1L;
	/**
	 * Replaced by a new engine on each doPost; the field is shared by all requests this servlet
	 * instance serves.
	 */
	pfpPayment paymentEngine = null;
	// Input Params which controls the integration Paramters

	public static Properties pfpConfig;
	/**
	 * Maps each parameter name not starting with "L_" to its five-key row (PFProParam, IOType,
	 * DBName, DBType, BEPValue); rebuilt on every initStatic call.
	 */
	public static HashMap paramsMap;
	/**
	 * Holds the same kind of rows for parameter names that start with "L_".
	 */
	public static HashMap lineItemsMap;
	/**
	 * Maps each line item's DB column name to its DB data type; a repeated column keeps the last
	 * type read.
	 */
	public static HashMap lineItemsDBDetails;

	public pfpProcess() {
		// Clearing the shared config makes isInitialized false until init loads it again.
		pfpConfig = null;

	}

	/**
	 * HTTP GET processing
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doGet(): Entered.");
		doPost(request, response);
		Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doGet(): Exiting.");
	}

	/**
	 * HTTP POST processing
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Entered.");
		Hashtable hashDataIn = new Hashtable();

		Log
				.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Hashtable datain created.");

		try {
			if (!isInitialized()) {
				Log
						.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Re-Initialize.");
				// Runs again whenever pfpConfig was cleared or lacks a hostname, so a properties
				// file without hostname is reloaded on every request.
				init(getServletConfig());
			}
			PrintWriter pout = response.getWriter();

			StringBuffer sb = new StringBuffer();
			BufferedReader reader = request.getReader();
			int nread = 0;
			char[] chArray = new char[4096];
			// Reads the whole body in 4096-char chunks; the chunk size only bounds each read, not
			// the body length.
			while ((nread = reader.read(chArray, 0, chArray.length)) != -1) {
				sb.append(chArray, 0, nread);
			}
			reader.close();
			Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): sb length = "
							+ sb.length());
			// Fills hashDataIn in place; a name sent twice keeps its last value.
			parseNVPList(sb.toString(), hashDataIn);

			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Hashtable dataout created.");

			paymentEngine = new pfpPayment();
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): paymentEngine created.");

			Hashtable dataout = paymentEngine.process(pfpConfig,
					hashDataIn);

			String name = "";
			String value = "";
			byte[] xmlData = null;
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): dataout = "
							+ dataout.toString());

			Enumeration e = dataout.keys();
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Values set in the header : ");
			while (e.hasMoreElements()) {
				name = (String) e.nextElement();
				// These two entries hold byte arrays, turned into text with the platform default
				// charset; every other value is cast to String.
				if ("oapffps_postxmldata".equals(name)
						|| "oapffps_prexmldata".equals(name)) {
					xmlData = (byte[]) dataout.get(name);
					value = new String(xmlData);
				} else {
					value = (String) dataout.get(name);
				}

				Log
						.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): name = "
								+ name + ", " + value);
				// CR and LF become spaces so a value cannot break across or start a new header
				// line.
				response.setHeader(name, stripLineBreaks(value));

			}
			// The result travels in the headers; the body gets only blank lines.
			pout.println("\n");
			pout.println("\n");
			response.setContentType("text/html");
			// Commits the response, sending the headers set above.
			response.flushBuffer();

		} catch (Exception e) {
			e.printStackTrace();
			Log
					.debug(
							"pfpProcess.doPost(HttpServletRequest, HttpServletResponse ) - Exception Error: "
									+ e.getMessage(), e);
			// Holds a server URL built from the request's host, port and "OA_HTML", which
			// displayError receives next to the escaped trace.
			String errMsg = oPaymentsUtils.getServerURL(request.getServerName(),
					Integer.toString(request.getServerPort()), "OA_HTML");
			// The trace is HTML-escaped before its newlines become <br/> tags, so the inserted
			// tags themselves stay unescaped.
			oPaymentsUtils.displayError(response, escapeHtml(Log.formatStackTrace(e))
					.replaceAll("\n", "<br/>"), errMsg);
		}
		Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.doPost(): Exiting.");
	}

	/**
	 * Initialize the servlet.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		// Logging properties are set first so commons-logging uses SimpleLog with info-level
		// httpclient wire logging; initStatic sets the same values for callers that do not go
		// through init.
		System.setProperty("org.apache.commons.logging.Log",
				"org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showdatetime",
				"true");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.httpclient.wire.header",
				"info");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.httpclient.wire",
				"info");
		System
				.setProperty(
						"org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient",
						"info");

		Log
				.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.init(): Entered.");

		try {

			String strDebug = config.getInitParameter("debug");
			String strLogFileName = config.getInitParameter("logfile");
			String strXmlFileName = config.getInitParameter("xmlfile");
			String strPropsFileName = config.getInitParameter("properties");

			// Each value is null when its init parameter is absent; a null properties path makes
			// the FileInputStream in initStatic throw, which surfaces as a ServletException.
			initStatic(strDebug, strXmlFileName, strLogFileName,
					strPropsFileName);

		} catch (Exception e) {
			e.printStackTrace();
			Log.debug("pfpProcess.init(ServletConfig) " + e.getMessage(), e);
			throw new ServletException(e.getMessage());
		}
		Log.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.init(): Exiting.");
	}

	/**
	 * Static initializer for setting up static data.
	 * 
	 * @param strDebug
	 * @param strXmlFileName
	 * @param strLogFileName
	 * @param strPropsFileName
	 * @throws ServletException
	 */
	public static void initStatic(String strDebug, String strXmlFileName,
			String strLogFileName, String strPropsFileName)
			throws ServletException {
		System.setProperty("org.apache.commons.logging.Log",
				"org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showdatetime",
				"true");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.httpclient.wire.header",
				"info");
		System.setProperty(
				"org.apache.commons.logging.simplelog.log.httpclient.wire",
				"info");
		System
				.setProperty(
						"org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient",
						"info");
		// Debug flag and log file are set before the rest of start-up so those steps are logged to
		// the file.
		Log.setDebug(strDebug);
		Log.setFileName(strLogFileName);
		Log.debug(strXmlFileName);

		Log
				.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): Entered.");
		// A fresh Properties replaces the shared one before loading, so a failed load leaves an
		// empty config that isInitialized reports as not ready.
		pfpConfig = new Properties();

		try {

			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): logFileName = "
					+ strLogFileName);
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): propsFileName = "
							+ strPropsFileName);

			FileInputStream in = new FileInputStream(strPropsFileName);
			try {
				pfpConfig.load(in);
			} finally {
				in.close();
			}
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): properties file loaded.");

			// Trim all the property values
			for (Iterator itr = pfpConfig.keySet().iterator(); itr.hasNext(); ) {
				String key = (String) itr.next();
				if (key != null && key.length() > 0) {
					String value = pfpConfig.getProperty(key);
					if (value != null && value.length() > 0) {
						pfpConfig.setProperty(key, value.trim());
					}
					value = null;
				}
				key = null;
			}

			// Process XML file to get paramters details
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): xmlFileName = "
							+ strXmlFileName);
			// parseXML returns null when the file cannot be read or parsed; the iterator call
			// below then throws and the catch turns that into a ServletException.
			Vector vXMLArr = ParseXMLDoc.parseXML(strXmlFileName);
			DOXmlParams xmlParams = null;
			Iterator iterator = vXMLArr.iterator();
			// The three maps are replaced, not cleared, so a reload drops every earlier row.
			paramsMap = new HashMap();
			lineItemsMap = new HashMap();
			lineItemsDBDetails = new HashMap();
			while (iterator.hasNext()) {
				Properties row = new Properties();
				xmlParams = (DOXmlParams) iterator.next();
				row.setProperty("PFProParam", xmlParams
						.getPfProParamName());
				row.setProperty("IOType", xmlParams
						.getPfProParamIODir());
				row.setProperty("DBName", xmlParams
						.getDbColName());
				row.setProperty("DBType", xmlParams
						.getDbColDataType());
				row.setProperty("BEPValue", xmlParams
						.getBepParamName());
				// Example: "L_AMT0" goes to lineItemsMap with its column type in
				// lineItemsDBDetails, while "AMT" goes to paramsMap.
				if (!xmlParams.getPfProParamName()
						.startsWith("L_")) {
					paramsMap.put(xmlParams.getPfProParamName(), row);
				} else {
					lineItemsMap.put(xmlParams.getPfProParamName(), row);
					lineItemsDBDetails.put(xmlParams.getDbColName(),
							xmlParams.getDbColDataType());
				}
				xmlParams = null;
				row = null;
			}
			iterator = null;
			vXMLArr = null;
			Log
					.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): xmlFile processed");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug("pfpProcess.init(ServletConfig) " + e.getMessage(), e);
			throw new ServletException(e.getMessage());
		}
		Log
				.debug("PayPal - com.paypal.oPayments.bizcomp.pfpProcess.initStatic(): Exiting.");
	}

	/**
	 * Returns null for null, so setHeader receives null for a null result value.
	 */
	private static String stripLineBreaks(String value) {
		if (value == null)
			return null;
		return value.replace('\r', ' ').replace('\n', ' ');
	}

	/**
	 * Replaces the five HTML-special characters with entities; e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Checks if pfpProcess servlet has been initialized.
	 * 
	 * @return
	 */
	public static boolean isInitialized() {
		// Ready only when a config is loaded and holds a non-empty hostname.
		if (pfpConfig == null)
			return false;
		String server = (String) pfpConfig.get("hostname");
		if (server == null || server.length() == 0)
			return false;
		else
			return true;
	}

	/**
	 * Parses a name=value&amp;name=value list into the given holder.
	 */
	public static Hashtable parseNVPList(String nvplist, Hashtable returnList) {
		// Reads pairs separated by '&', with '=' between name and value, until the end or a '\0'.
		// Example: "A=1&&2&B=3" yields A="1&&2" and B="3" before unescaping.
		int from = 0;
		int len = nvplist.length();
		String name, value;
		char n[];
		char v[];

		while (from < len) {
			// Algorithm for extracting a name/value pair
			n = new char[1000];
			v = new char[1000];
			int x = 0;
			int y = 0;
			while (from < len && nvplist.charAt(from) != '\0'
					&& nvplist.charAt(from) != '=') {
				if (x >= n.length) {
					// Grows to x + 2000 once full, so a name reaching 1000 chars moves to 3000
					// slots.
					n = Arrays.copyOf(n, x + 2000);
				}
				n[x++] = nvplist.charAt(from++);
			}

			// Steps over the '='; without one, the name ran to the end and the value is empty.
			if (from < len && nvplist.charAt(from) != '\0')
				from++;

			while (from < len && nvplist.charAt(from) != '\0') {
				if (y >= v.length) {
					v = Arrays.copyOf(v, y + 2000);
				}

				if (nvplist.charAt(from) == '&') {
					// '&&' is kept in the value as literal '&' characters
					if ((from + 1) < len && nvplist.charAt(from + 1) == '&') {
						v[y++] = nvplist.charAt(from);
					} else if (nvplist.charAt(from - 1) == '&') {
						v[y++] = nvplist.charAt(from);
					} else {
						// A single '&' ends this value and is skipped so the next name starts
						// after it.
						from += 1;
						break;
					}
				} else {
					v[y++] = nvplist.charAt(from);
				}
				from += 1;
			}
			name = new String(n);
			// trim drops the '\0' padding along with surrounding whitespace, since it removes
			// every char up to ' '.
			name = name.trim();
			value = new String(v);
			value = value.trim();
			returnList.put(PFProUtility.unescape(name), PFProUtility
					.unescape(value));
			// A '\0' terminates the list
			if (from < len && nvplist.charAt(from) == '\0')
				break;
		}

		return returnList;
	}
}
