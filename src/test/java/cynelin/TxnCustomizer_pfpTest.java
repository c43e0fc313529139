/*
 * Runs TxnCustomizer_pfp as the host would, around this project's BEP: preTxn adds entries to an
 * add-only request table from database rows, pfpPayment processes that table, and postTxn receives
 * the reply wrapped read-only. A single connection is opened once for the class and closed after
 * the last test. It serves both the rows the tests insert and the customizer's queries. Each test
 * names its order with System.nanoTime so rows left by earlier runs match nothing.
 */
package cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.paypal.oPayments.bizcomp.pfpPayment;
import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.pfpConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import oracle.apps.iby.util.AddOnlyHashtable;
import oracle.apps.iby.util.ReadOnlyHashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The host's calls of the plug-in around a transaction, against the database.
 */
public class TxnCustomizer_pfpTest {

	private static TxnCustomizer_pfp customizer;
	private static Connection con;

	@BeforeClass
	public static void open() throws Exception {
		// A relative path, so the tests must run with the project root as the working directory.
		System.setProperty("paypal.configs", "src/main/webapp/WEB-INF/config");
		customizer = new TxnCustomizer_pfp();
		// The same connection is handed to preTxn and postTxn, so they see the rows the tests
		// insert.
		con = DriverManager.getConnection(pfpConstants.DB_URL, pfpConstants.DB_USER, pfpConstants.DB_PWD);
	}

	@AfterClass
	public static void close() throws Exception {
		con.close();
	}

	private static void insert(String sql, Object[] values) throws Exception {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			stmt.setObject(i + 1, values[i]);
		stmt.executeUpdate();
		stmt.close();
	}

	/** preTxn, the BEP and postTxn, as the host runs them; answers the reply. */
	private static Hashtable transaction(AddOnlyHashtable table) {
		customizer.preTxn("673", con, table);
		Hashtable reply = new pfpPayment().process(pfpProcess.pfpConfig, table);
		customizer.postTxn("673", con, new ReadOnlyHashtable(reply));
		return reply;
	}

	private static AddOnlyHashtable table(String orderId, String action) {
		AddOnlyHashtable table = new AddOnlyHashtable();
		table.put("OapfOrderId", orderId);
		table.put("OapfAction", action);
		return table;
	}

	@Test
	public void extendDataFeedsTheGatewayAndKeepsItsReply() throws Exception {
		String order = "X" + System.nanoTime();
		// The checks after the transaction expect these columns under Oapf keys, with USER,
		// PASSWORD, VENDOR and PARTNER joined by colons into OapfStoreId.
		insert("INSERT INTO PFP.EXTEND_DATA (TANGIBLEID, TENDER, \"USER\", PASSWORD, VENDOR, PARTNER, COMMENT2)"
				+ " VALUES (?, 'C', 'u', 'c2VjcmV0', 'v', 'p', 'gift')", new Object[] { order });
		insert("INSERT INTO PFP.LINE_ITEMS VALUES (?, 1, 'mug', 12.5, '2')", new Object[] { order });
		AddOnlyHashtable auth = table(order, "oraauth");
		auth.put("OapfAuthType", "AUTHONLY");
		// Passes the Luhn check that the gateway stub runs on new card payments.
		auth.put("OapfPmtInstrID", "4111111111111111");
		auth.put("OapfPmtInstrExp", "12/2030");
		auth.put("OapfPrice", "25.00");
		auth.put("OapfCVV2", "123");
		Hashtable reply = transaction(auth);
		String pnref = (String) reply.get("OapfRefcode");

		assertEquals("C", auth.get("OapfExtendTender"));
		assertEquals("gift", auth.get("OapfExtendComment2"));
		assertEquals("mug", auth.get("oapfl_desc1"));
		assertEquals("12.5", auth.get("oapfl_amt1"));
		assertEquals("u:secret:v:p", auth.get("OapfStoreId"));
		// No PNREF has been stored for this order yet, so preTxn must add no original id.
		assertFalse(auth.containsKey("oapforigid"));
		assertEquals("0000", reply.get("OapfStatus"));

		ResultSet rs = con.createStatement().executeQuery(
				"SELECT PNREF, CVV2MATCH FROM PFP.EXTEND_DATA WHERE TANGIBLEID = '" + order + "'");
		assertTrue(rs.next());
		assertEquals(pnref, rs.getString("PNREF"));
		assertEquals("M", rs.getString("CVV2MATCH"));
		rs.close();

		// The capture relies on the authorization above: its PNREF, kept in EXTEND_DATA, must come
		// back as oapforigid.
		AddOnlyHashtable capture = table(order, "oracapture");
		reply = transaction(capture);
		assertEquals(pnref, capture.get("oapforigid"));
		assertEquals("0000", reply.get("OapfStatus"));
		assertEquals("8", reply.get("OapfTrxnType"));
	}

	@Test
	public void summaryRowGivesOnlyTheOriginalId() throws Exception {
		String order = "Y" + System.nanoTime();
		insert("INSERT INTO PFP.IBY_TRXN_SUMMARIES_ALL VALUES (?, 'VREF00000001')", new Object[] { order });
		AddOnlyHashtable capture = table(order, "oracapture");
		customizer.preTxn("673", con, capture);
		assertEquals("VREF00000001", capture.get("oapforigid"));
		// Two keys from table() plus oapforigid: a summary row alone adds nothing else.
		assertEquals(3, capture.size());
	}

	@Test
	public void noRowAddsNothingAndTheCaptureIsRefused() throws Exception {
		AddOnlyHashtable capture = table("Z" + System.nanoTime(), "oracapture");
		// Size 3 below is the two keys plus this store id, so preTxn adds nothing. Code 19 is what
		// the gateway stub gives when no known original id is sent.
		capture.put("OapfStoreId", System.getProperty("iby.storeid"));
		Hashtable reply = transaction(capture);
		assertEquals(3, capture.size());
		assertEquals("19", reply.get("OapfVendErrCode"));
	}

	@Test(expected = RuntimeException.class)
	public void aDatabaseFailureEndsTheTransaction() throws Exception {
		// Closing it first makes the customizer's first database call fail; the test passes only
		// if preTxn turns that into an unchecked exception.
		Connection closed = DriverManager.getConnection(pfpConstants.DB_URL, pfpConstants.DB_USER,
				pfpConstants.DB_PWD);
		closed.close();
		customizer.preTxn("673", closed, table("W" + System.nanoTime(), "oraauth"));
	}
}
