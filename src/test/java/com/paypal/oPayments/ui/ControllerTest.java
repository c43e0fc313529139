/*
 * Tests the sample store's Controller servlet with mocked requests whose parameters come from a
 * Hashtable form. post returns either the page written or "redirect:" and the address of
 * sendRedirect. newOrder fills a complete new-order form with an empty FIELDORDERNUMBER. followUp
 * takes the order number and TRANSACTIONID back out of an earlier result page, and field reads one
 * value from the page's rows of name, " = " and value cells. Some tests also read the database
 * through the pfpConstants connection settings, or call pfpPayment directly the way the host does.
 */
package com.paypal.oPayments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.paypal.oPayments.bizcomp.pfpPayment;
import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.util.PFProUtility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample store's jobs: a form posted to the Controller, answered by a result page or by a
 * redirect to the error page.
 */
public class ControllerTest {

	@BeforeClass
	public static void initBep() throws Exception {
		String config = "src/main/webapp/WEB-INF/config/";
		// Sets pfpProcess's static configuration once for the class, with debug off and no log
		// file.
		pfpProcess.initStatic("false", config + "param.xml", null, config + "pfp_oPayments.properties");
	}

	/** The page, or "redirect:" and the address redirected to. */
	private static String post(Hashtable form) throws Exception {
		return post(form, new StringWriter());
	}

	private static String post(final Hashtable form, StringWriter page) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// Names absent from the form answer null, as Hashtable.get does, and each
		// getParameterNames call gets a fresh enumeration of the keys.
		when(request.getParameter(anyString())).thenAnswer(inv -> form.get(inv.getArgument(0)));
		when(request.getParameterNames()).thenAnswer(inv -> form.keys());
		when(request.getServerName()).thenReturn("localhost");
		when(request.getServerPort()).thenReturn(8080);
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(page));
		final StringBuffer redirect = new StringBuffer();
		doAnswer(inv -> redirect.append("redirect:").append((String) inv.getArgument(0))).when(response)
				.sendRedirect(anyString());
		new Controller().doPost(request, response);
		// A recorded redirect wins over anything written to the page.
		return redirect.length() > 0 ? redirect.toString() : page.toString();
	}

	/**
	 * An empty FIELDORDERNUMBER makes this a new order; a follow-up type such as 8 or 555 on this
	 * form is expected to go to the error page.
	 */
	private static Hashtable newOrder(String trxnType, String instrType, String card) {
		Hashtable form = new Hashtable();
		form.put("FIELDORDERNUMBER", "");
		form.put("TRXNTYPE", trxnType);
		form.put("PAYEEID", "store1");
		form.put("INSTRTYPE", instrType);
		form.put("AMOUNT", "25.00");
		form.put("CURRENCY", "USD");
		form.put("CCNUMBER", card);
		form.put("EXPIRYMONTH", "12");
		form.put("EXPIRYYEAR", "2030");
		form.put("CVV2VALUE", "123");
		form.put("NAME", "Jo Smith");
		form.put("STREET1", "1 Main St");
		form.put("POSTALCODE", "95131");
		form.put("AUTHCODE", "123456");
		return form;
	}

	private static Hashtable followUp(String page, String trxnType) {
		Hashtable form = new Hashtable();
		form.put("FIELDORDERNUMBER", orderOf(page));
		form.put("TRANSACTIONID", field(page, "TRANSACTIONID"));
		form.put("TRXNTYPE", trxnType);
		form.put("AMOUNT", "25.00");
		form.put("CURRENCY", "USD");
		return form;
	}

	static String field(String page, String name) {
		// Matches rows such as <td>RESULT</td> <td> = </td> <td>0</td>. An empty value cell yields
		// "", and a missing row fails the test with the page as the message.
		Matcher m = Pattern.compile("<td>" + name + "</td>\\s*<td> = </td>\\s*<td>([^<]*)</td>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static String orderOf(String page) {
		// Takes the first run of digits after ORDERNUMBER= anywhere on the page, such as in the
		// result page's link.
		Matcher m = Pattern.compile("ORDERNUMBER=(\\d+)").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void newOrderIsPaidAndItsLineItemsStored() throws Exception {
		Hashtable form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.put("L_DESC1", "mug");
		form.put("L_AMT1", "12.5");
		form.put("L_QTY1", "2");
		String page = post(form);
		assertEquals("0", field(page, "RESULT"));
		assertEquals("0000", field(page, "STATUS"));
		// The expected account is masked to its first six and last four digits behind its length
		// of 16, and the full number must appear nowhere on the page.
		assertTrue(page.contains("ACCT[16]=411111XXXXXX1111"));
		assertFalse(page.contains("4111111111111111"));

		Connection con = DriverManager.getConnection(pfpConstants.DB_URL, pfpConstants.DB_USER,
				pfpConstants.DB_PWD);
		// The order id is spliced into the SQL; orderOf only admits digits.
		ResultSet rs = con.createStatement().executeQuery(
				"SELECT L_DESC, L_AMT, L_QTY FROM PFP.LINE_ITEMS WHERE TANGIBLEID = '" + orderOf(page) + "'");
		assertTrue(rs.next());
		assertEquals("mug", rs.getString(1));
		assertEquals(12.5, rs.getDouble(2), 0);
		assertEquals("2", rs.getString(3));
		con.close();
	}

	@Test
	public void everyKindOfNewOrderIsApproved() throws Exception {
		// Each pair is a transaction type and an instrument type, all paid with the same card, and
		// each must be approved with a transaction id.
		String[][] kinds = { { "2", "PURCHASECARD" }, { "3", "PURCHASECARD" }, { "556", "CREDITCARD" },
				{ "556", "PURCHASECARD" }, { "11", "PURCHASECARD" } };
		for (int i = 0; i < kinds.length; i++) {
			String page = post(newOrder(kinds[i][0], kinds[i][1], "5555555555554444"));
			assertEquals(kinds[i][0], "0", field(page, "RESULT"));
			field(page, "TRANSACTIONID");
		}
		// Two order ids generated one after the other must differ.
		assertNotEquals(PFProUtility.generateOrderId(), PFProUtility.generateOrderId());
	}

	@Test
	public void followUpsOnTheOrder() throws Exception {
		String auth = post(newOrder("2", "CREDITCARD", "4111111111111111"));
		// Capture 8, 13 and 555 each go to the order of the authorization with its TRANSACTIONID.
		assertEquals("0", field(post(followUp(auth, "8")), "RESULT"));
		assertEquals("0", field(post(followUp(auth, "13")), "RESULT"));
		assertEquals("0", field(post(followUp(auth, "555")), "RESULT"));
		// the host's transaction served before on this thread leaves its request and result behind
		new pfpPayment().process(pfpProcess.pfpConfig, pfpProcess.parseNVPList("OapfAction=oraauth&OapfOrderId=1"
				+ "&OapfStoreId=" + System.getProperty("iby.storeid") + "&OapfAuthType=AUTHONLY&OapfPrice=1"
				+ "&OapfPmtInstrID=4111111111111111&OapfPmtInstrExp=12/2030", new Hashtable()));
		// The void of an authorization must still render its own page and not redirect, with
		// RESULT empty rather than the 0 of the approved transaction just run on this thread.
		String voidAuth = post(followUp(auth, "4"));
		assertFalse(voidAuth, voidAuth.startsWith("redirect:"));
		assertEquals("", field(voidAuth, "RESULT"));

		String sale = post(newOrder("3", "CREDITCARD", "4111111111111111"));
		// A sale is voided with 7 and a credit of type 11 with 17, each referring to the page of
		// its own order.
		assertEquals("0", field(post(followUp(sale, "7")), "RESULT"));
		String credit = post(newOrder("11", "CREDITCARD", "4111111111111111"));
		assertEquals("0", field(post(followUp(credit, "17")), "RESULT"));
	}

	@Test
	public void declinedCardIsShownOnThePage() throws Exception {
		String page = post(newOrder("2", "CREDITCARD", "4111111111111112"));
		assertEquals("23", field(page, "RESULT"));
		assertEquals("0005", field(page, "STATUS"));
	}

	/**
	 * The first request's page writer blocks on its first write until the second request has
	 * finished, so the two requests overlap. The timeout fails the test if that wait never ends.
	 */
	@Test(timeout = 30000)
	public void pagesServedAtOnceKeepToTheirOwnResponse() throws Exception {
		final CountDownLatch started = new CountDownLatch(1), finished = new CountDownLatch(1);
		final StringWriter first = new StringWriter() {
			// PrintWriter hands its text to this three-argument write. Each write waits for
			// finished, which returns at once after the countdown.
			public void write(String str, int off, int len) {
				started.countDown();
				try {
					finished.await();
				} catch (InterruptedException e) {
				}
				super.write(str, off, len);
			}
		};
		final String[] firstPage = new String[1];
		Thread thread = new Thread(() -> {
			try {
				firstPage[0] = post(newOrder("2", "CREDITCARD", "4111111111111111"), first);
			} catch (Exception e) {
				// Keeping the exception text makes field fail with that text shown instead of a
				// null page.
				firstPage[0] = e.toString();
			}
		});
		thread.start();
		started.await();
		String second = post(newOrder("3", "CREDITCARD", "5555555555554444"));
		finished.countDown();
		thread.join();
		assertEquals("0", field(firstPage[0], "RESULT"));
		// indexOf and lastIndexOf agree only when TANGIBLE ID is on the second page at most once,
		// so that page holds no rows of the first request.
		assertEquals(second.indexOf("TANGIBLE ID"), second.lastIndexOf("TANGIBLE ID"));
	}

	private static String error(String message) throws Exception {
		// The message is URL-encoded in UTF-8, just as it must appear in the redirect address.
		return "redirect:http://localhost:8080/OA_HTML/Error.jsp?errMessage=" + URLEncoder.encode(message, "UTF-8");
	}

	@Test
	public void errorsGoToTheErrorPage() throws Exception {
		Hashtable form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.remove("TRXNTYPE");
		// Without TRXNTYPE the action is not supported. Types 8 and 555 on a new order are not
		// primary transactions. A follow-up without TRANSACTIONID matches no transaction.
		assertEquals(error(pfpConstants.MSG_ACTION_NOT_SUPPORTED), post(form));
		assertEquals(error(pfpConstants.MSG_NOT_PRIMARY_TRXN), post(newOrder("8", "CREDITCARD", "4111111111111111")));
		assertEquals(error(pfpConstants.MSG_NOT_PRIMARY_TRXN), post(newOrder("555", "CREDITCARD", "4111111111111111")));
		form = followUp(post(newOrder("2", "CREDITCARD", "4111111111111111")), "8");
		form.remove("TRANSACTIONID");
		assertEquals(error(pfpConstants.ERR_NO_TRANS_MATCH), post(form));
		form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.put("AMOUNT", "");
		// An empty amount gets the mandatory-fields message. A non-numeric expiry month redirects
		// with the text of the NumberFormatException Java raises for "ab".
		assertEquals(error("Mandatory fields are required"), post(form));
		form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.put("EXPIRYMONTH", "ab");
		assertEquals(error("For input string: \"ab\""), post(form));
	}
}
