/*
 * Tests the pfpProcess servlet through mocked servlet objects. initServlet runs init once for the
 * class, and post feeds a name=value body through the request reader and collects each header the
 * servlet sets into a Hashtable. The helpers approved and refused then check the status fields of
 * that table. Bodies are built from order, STORE and CARD. Follow-up tests pass the reference code
 * of one approved reply as oapforigid of the next. The debug-log test swaps the servlet's static
 * setup and puts the non-debug setup back in a finally block.
 */
package com.paypal.oPayments.bizcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BEP jobs: a name=value list posted to pfpProcess, answered in response headers.
 */
public class pfpProcessTest {

	static final String CONFIG = "src/main/webapp/WEB-INF/config/";
	/**
	 * If the iby.storeid system property is unset, string concatenation puts the text "null" into
	 * every body as the store id.
	 */
	static final String STORE = "&OapfStoreId=" + System.getProperty("iby.storeid");
	/**
	 * Starts with & so it can follow any other field, and gives each card transaction the same
	 * card number and expiry.
	 */
	static final String CARD = "&OapfPmtInstrID=4111111111111111&OapfPmtInstrExp=12/2030";

	private static pfpProcess servlet;

	@BeforeClass
	public static void initServlet() throws Exception {
		// init reads its settings through getInitParameter, so the mock answers the three names it
		// is asked for; any other name gets null from the mock.
		ServletConfig config = mock(ServletConfig.class);
		when(config.getInitParameter("debug")).thenReturn("false");
		when(config.getInitParameter("xmlfile")).thenReturn(CONFIG + "param.xml");
		when(config.getInitParameter("properties")).thenReturn(CONFIG + "pfp_oPayments.properties");
		servlet = new pfpProcess();
		servlet.init(config);
	}

	/**
	 * Replays body as the request's reader and records every setHeader call, because the servlet
	 * answers in headers. The page it writes goes to a StringWriter that is never read. With get
	 * true it calls doGet on the same request instead of doPost.
	 */
	static Hashtable post(String body, boolean get) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getReader()).thenReturn(new BufferedReader(new StringReader(body)));
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(new StringWriter()));
		final Hashtable headers = new Hashtable();
		// A later setHeader with the same name replaces the earlier value in the table.
		doAnswer(inv -> headers.put(inv.getArgument(0), inv.getArgument(1))).when(response)
				.setHeader(anyString(), anyString());
		if (get)
			servlet.doGet(request, response);
		else
			servlet.doPost(request, response);
		return headers;
	}

	static Hashtable post(String body) throws Exception {
		return post(body, false);
	}

	/**
	 * A fresh nanoTime value per call keeps the orders of separate tests and runs apart; a test
	 * that needs one order for several transactions calls it once and reuses the text.
	 */
	static String order() {
		return "OapfOrderId=" + System.nanoTime();
	}

	/** Approved with this OapfTrxnType; answers its reference code. */
	static String approved(Hashtable reply, String trxnType) {
		// The whole reply is the failure message, so a refusal shows its error fields.
		assertEquals(reply.toString(), "0000", reply.get("OapfStatus"));
		assertEquals("0", reply.get("OapfVendErrCode"));
		assertEquals(trxnType, reply.get("OapfTrxnType"));
		assertNotEquals("", reply.get("OapfRefcode"));
		return (String) reply.get("OapfRefcode");
	}

	/**
	 * Checks only the status and the vendor error code; the caller asserts any message or type it
	 * cares about.
	 */
	static void refused(Hashtable reply, String status, String vendErrCode) {
		assertEquals(reply.toString(), status, reply.get("OapfStatus"));
		assertEquals(vendErrCode, reply.get("OapfVendErrCode"));
	}

	@Test
	public void authorizationAndSale() throws Exception {
		// An AUTHONLY authorization is expected as type 2, with an auth code, CVV2 match M, AVS
		// code NY and a PNREF equal to the reference code; AUTHCAPTURE is expected as type 3.
		Hashtable reply = post("OapfAction=oraauth&" + order() + STORE
				+ "&OapfAuthType=AUTHONLY&OapfPrice=10.00&OapfCVV2=123&OapfPostalCode=95131" + CARD);
		approved(reply, "2");
		assertNotEquals("", reply.get("OapfAuthcode"));
		assertEquals("M", reply.get("OapfExtendCVV2Match"));
		assertEquals(reply.get("OapfRefcode"), reply.get("OapfExtendPNREF"));
		assertEquals("NY", reply.get("OapfAVScode"));
		approved(post("OapfAction=oraauth&" + order() + STORE + "&OapfAuthType=AUTHCAPTURE&OapfPrice=10.00"
				+ CARD), "3");
	}

	@Test
	public void followUpsReferToTheOriginalTransaction() throws Exception {
		String order = order();
		String auth = approved(post("OapfAction=oraauth&" + order + STORE + "&OapfAuthType=AUTHONLY&OapfPrice=5"
				+ CARD), "2");
		// The capture refers to the authorization by its reference code and is answered as type 8;
		// its own reference code is what the later status query and void use.
		String capture = approved(post("OapfAction=oracapture&" + order + STORE + "&oapforigid=" + auth), "8");
		approved(post("OapfAction=oraqrytxstatus&" + order + STORE + "&oapforigid=" + capture), "3");
		// The void's answer type follows the OapfTrxnType of the transaction voided: 8 gives 13
		// here, 3 gives 7 and 5 gives 17 below.
		approved(post("OapfAction=oravoid&" + order + STORE + "&OapfTrxnType=8&oapforigid=" + capture), "13");

		String sale = approved(post("OapfAction=oraauth&" + order + STORE + "&OapfAuthType=AUTHCAPTURE&OapfPrice=5"
				+ CARD), "3");
		approved(post("OapfAction=oravoid&" + order + STORE + "&OapfTrxnType=3&oapforigid=" + sale), "7");
		// A return carries the card itself rather than an oapforigid and is answered as type 5.
		String credit = approved(post("OapfAction=orareturn&" + order + STORE + "&OapfPrice=5" + CARD), "5");
		approved(post("OapfAction=oravoid&" + order + STORE + "&OapfTrxnType=5&oapforigid=" + credit), "17");
	}

	@Test
	public void voidingAnAuthorizationIsAnsweredHere() throws Exception {
		// oapforigid is a value that no earlier reply gave, so the expected refusal cannot rest on
		// a real transaction.
		Hashtable reply = post("OapfAction=oravoid&" + order() + STORE + "&OapfTrxnType=2&oapforigid=UNSENT");
		refused(reply, "0005", "0005");
		assertEquals("4", reply.get("OapfTrxnType"));
		assertEquals("Requested action (voiding AuthOnly) not supported", reply.get("OapfVendErrmsg"));
	}

	@Test
	public void voiceAuthorizationSendsTheAuthcode() throws Exception {
		// The authcode sent with the voice authorization is expected back unchanged in the reply.
		Hashtable reply = post("OapfAction=oravoiceauth&" + order() + STORE + "&OapfAuthType=AUTHONLY"
				+ "&OapfAuthcode=654321&OapfPrice=7.50" + CARD);
		approved(reply, "2");
		assertEquals("654321", reply.get("OapfAuthcode"));
	}

	@Test
	public void checkPaymentSplitsTheRoutingNumberOff() throws Exception {
		String check = "OapfAction=oracheckpay&" + order() + STORE + "&OapfAcctType=C&OapfCustName=Jo&OapfPrice=20";
		// Fifteen digits of instrument id are approved, but nine digits alone are refused with
		// vendor code 7. Without account type, name and price, the check is refused as missing
		// mandatory fields.
		approved(post(check + "&OapfPmtInstrID=123456789000111"), "3");
		refused(post(check + "&OapfPmtInstrID=123456789"), "0005", "7");
		refused(post("OapfAction=oracheckpay&" + order() + STORE + "&OapfPmtInstrID=123456789000111"), "0004",
				"0004");
	}

	@Test
	public void refusals() throws Exception {
		// An unknown action gets status 0008 and an empty vendor error code. A card body without
		// OapfPrice gets 0004 with the mandatory-fields message. A card number one digit off is
		// refused with vendor code 23.
		refused(post("OapfAction=orafoo&" + order() + STORE), "0008", "");
		Hashtable missing = post("OapfAction=oraauth&" + order() + STORE + "&OapfAuthType=AUTHONLY" + CARD);
		refused(missing, "0004", "0004");
		assertEquals("Mandatory fields are required", missing.get("OapfVendErrmsg"));
		refused(post("OapfAction=oraauth&" + order() + STORE
				+ "&OapfAuthType=AUTHONLY&OapfPrice=10&OapfPmtInstrID=4111111111111112&OapfPmtInstrExp=12/2030"),
				"0005", "23");
	}

	@Test
	public void theDebugLogKeepsCardsAndPasswordsOut() throws Exception {
		// The old log is deleted first, so the text read back holds only this test's transactions.
		File log = new File("target/pfpProcessTest.log");
		log.delete();
		// Turns debug logging on into the file for both a card and a check transaction. The
		// finally block restores debug off with no log path, so later tests in the class run as
		// before.
		pfpProcess.initStatic("true", CONFIG + "param.xml", log.getPath(), CONFIG + "pfp_oPayments.properties");
		try {
			approved(post("OapfAction=oraauth&" + order() + STORE + "&OapfAuthType=AUTHONLY&OapfPrice=10" + CARD), "2");
			approved(post("OapfAction=oracheckpay&" + order() + STORE
					+ "&OapfAcctType=C&OapfCustName=Jo&OapfPrice=20&OapfPmtInstrID=12345678900001234567890"), "3");
		} finally {
			pfpProcess.initStatic("false", CONFIG + "param.xml", null, CONFIG + "pfp_oPayments.properties");
		}
		// Neither the card number nor the text secret may reach the log, nor the last fourteen
		// digits of the check's instrument id.
		String text = new String(Files.readAllBytes(log.toPath()));
		assertFalse(text.contains("4111111111111111"));
		assertFalse(text.contains("secret"));
		assertFalse(text.contains("00001234567890"));
		// initStatic leaves the JVM-wide wire-log property of httpclient at info, even with debug
		// on.
		assertEquals("info", System.getProperty("org.apache.commons.logging.simplelog.log.httpclient.wire"));
	}

	@Test
	public void getAnswersAsPostDoes() throws Exception {
		// The same body is expected to be approved when it comes through doGet.
		approved(post("OapfAction=oraauth&" + order() + STORE + "&OapfAuthType=AUTHONLY&OapfPrice=10" + CARD, true),
				"2");
	}
}
