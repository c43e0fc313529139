package com.paypal.oPayments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.pfpConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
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
		pfpProcess.initStatic("false", config + "param.xml", null, config + "pfp_oPayments.properties");
	}

	/** The page, or "redirect:" and the address redirected to. */
	private static String post(final Hashtable form) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameter(anyString())).thenAnswer(inv -> form.get(inv.getArgument(0)));
		when(request.getParameterNames()).thenAnswer(inv -> form.keys());
		when(request.getServerName()).thenReturn("localhost");
		when(request.getServerPort()).thenReturn(8080);
		HttpServletResponse response = mock(HttpServletResponse.class);
		StringWriter page = new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(page));
		final StringBuffer redirect = new StringBuffer();
		doAnswer(inv -> redirect.append("redirect:").append((String) inv.getArgument(0))).when(response)
				.sendRedirect(anyString());
		new Controller().doPost(request, response);
		return redirect.length() > 0 ? redirect.toString() : page.toString();
	}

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
		Matcher m = Pattern.compile("<td>" + name + "</td>\\s*<td> = </td>\\s*<td>([^<]*)</td>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private static String orderOf(String page) {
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
		assertTrue(page.contains("ACCT[16]=411111XXXXXX1111"));
		assertFalse(page.contains("4111111111111111"));

		Connection con = DriverManager.getConnection(pfpConstants.DB_URL, pfpConstants.DB_USER,
				pfpConstants.DB_PWD);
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
		String[][] kinds = { { "2", "PURCHASECARD" }, { "3", "PURCHASECARD" }, { "556", "CREDITCARD" },
				{ "556", "PURCHASECARD" }, { "11", "PURCHASECARD" } };
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i][0], "0", field(post(newOrder(kinds[i][0], kinds[i][1], "5555555555554444")),
					"RESULT"));
		}
	}

	@Test
	public void followUpsOnTheOrder() throws Exception {
		String auth = post(newOrder("2", "CREDITCARD", "4111111111111111"));
		assertEquals("0", field(post(followUp(auth, "8")), "RESULT"));
		assertEquals("0", field(post(followUp(auth, "13")), "RESULT"));
		assertEquals("0", field(post(followUp(auth, "555")), "RESULT"));
		String voidAuth = post(followUp(auth, "4"));
		assertFalse(voidAuth, voidAuth.startsWith("redirect:"));
		assertEquals("", field(voidAuth, "RESULT"));

		String sale = post(newOrder("3", "CREDITCARD", "4111111111111111"));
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

	@Test
	public void errorsGoToTheErrorPage() throws Exception {
		String error = "redirect:http://localhost:8080/OA_HTML/Error.jsp?errMessage=";
		Hashtable form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.remove("TRXNTYPE");
		assertEquals(error + pfpConstants.MSG_ACTION_NOT_SUPPORTED, post(form));
		assertEquals(error + pfpConstants.MSG_NOT_PRIMARY_TRXN, post(newOrder("8", "CREDITCARD", "4111111111111111")));
		assertEquals(error + pfpConstants.MSG_NOT_PRIMARY_TRXN, post(newOrder("555", "CREDITCARD", "4111111111111111")));
		form = followUp(post(newOrder("2", "CREDITCARD", "4111111111111111")), "8");
		form.remove("TRANSACTIONID");
		assertEquals(error + pfpConstants.ERR_NO_TRANS_MATCH, post(form));
		form = newOrder("2", "CREDITCARD", "4111111111111111");
		form.put("AMOUNT", "");
		assertEquals(error + "Mandatory fields are required", post(form));
	}
}
