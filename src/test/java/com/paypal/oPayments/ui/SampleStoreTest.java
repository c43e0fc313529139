/*
 * Starts the web app in src/main/webapp in an embedded Jetty server on a free port and talks to it
 * over HTTP as a browser does. send makes a GET, or a POST of a form body, and returns the reply
 * as text. submit reads the form's action and every input and select name from a page and posts
 * them all. The test loads the store page and places an order. It then follows the result page's
 * link back to a store page holding the order number and captures from it. Last, it checks that
 * markup in ORDERNUMBER comes back as entities.
 */
package com.paypal.oPayments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample store page in the web app as web.xml sets it up: its form, sent as a browser sends
 * it, reaches the Controller, and the result page's link leads back to it.
 */
public class SampleStoreTest {

	private static final String ORDER_FIELD = "name=\"FIELDORDERNUMBER\" value=\"([^\"]*)\"";

	private static Server server;
	private static String base;

	@BeforeClass
	public static void startWebApp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the connector once
		// the server has started.
		server = new Server(0);
		// Adds annotation scanning ahead of the Jetty web.xml step, so annotated classes of the
		// web app are configured as well.
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes are looked up in the test's class path before the web app's own.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		server.stop();
	}

	/** The answer's body, for a GET when form is null; an error status throws. */
	private static String send(String address, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		if (form != null) {
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// HttpURLConnection throws an IOException here on an error status, so a failed page fails
		// the test.
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The body is collected byte by byte and decoded as UTF-8 only at the end, so a character
		// of several bytes is never split.
		for (int b; (b = in.read()) >= 0;)
			body.write(b);
		return body.toString("UTF-8");
	}

	/** Posts every field the page holds, with the given values and the others empty. */
	private static String submit(String page, Hashtable values) throws Exception {
		// The pattern needs method before action in the form tag, exactly as written.
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(page);
		assertTrue(page, action.find());
		StringBuffer form = new StringBuffer();
		// Names are posted in page order, and a field without a value is sent empty, as a browser
		// sends a blank input.
		Matcher name = Pattern.compile("<(?:input|select) name=\"([^\"]*)\"").matcher(page);
		while (name.find()) {
			String value = (String) values.get(name.group(1));
			form.append(form.length() == 0 ? "" : "&").append(name.group(1)).append("=")
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		return send(base + action.group(1), form.toString());
	}

	private static String find(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void orderFromThePageThenCaptureFromItsLink() throws Exception {
		String page = send(base + "/OA_HTML/SampleStore.jsp", null);
		assertEquals("", find(page, ORDER_FIELD));

		Hashtable order = new Hashtable();
		order.put("TRXNTYPE", "2");
		order.put("INSTRTYPE", "CREDITCARD");
		order.put("PAYEEID", "store1");
		order.put("AMOUNT", "25.00");
		order.put("CURRENCY", "USD");
		order.put("CCNUMBER", "4111111111111111");
		order.put("EXPIRYMONTH", "12");
		order.put("EXPIRYYEAR", "2030");
		order.put("L_DESC1", "Blue mug");
		order.put("L_AMT1", "12.5");
		order.put("L_QTY1", "2");
		String result = submit(page, order);
		assertEquals("0", ControllerTest.field(result, "RESULT"));
		String orderId = find(result, "ORDERNUMBER=(\\d+)");

		// send opens the link with new URL, so it works only as long as the link is an absolute
		// address.
		page = send(find(result, "<a href=\"([^\"]*)\">"), null);
		assertEquals(orderId, find(page, ORDER_FIELD));
		Hashtable capture = new Hashtable();
		capture.put("FIELDORDERNUMBER", orderId);
		capture.put("TRANSACTIONID", ControllerTest.field(result, "TRANSACTIONID"));
		capture.put("TRXNTYPE", "8");
		capture.put("INSTRTYPE", "CREDITCARD");
		capture.put("AMOUNT", "25.00");
		capture.put("CURRENCY", "USD");
		assertEquals("0", ControllerTest.field(submit(page, capture), "RESULT"));

		// The URL-encoded text closes the attribute and opens a tag, and it must come back in the
		// field as entities.
		page = send(base + "/OA_HTML/SampleStore.jsp?ORDERNUMBER=%22%3E%3Cb%3E", null);
		assertEquals("&quot;&gt;&lt;b&gt;", find(page, ORDER_FIELD));
	}
}
