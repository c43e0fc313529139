package com.paypal.oPayments.dal;

import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.iby.util.ReadOnlyHashtable;

/**
 * Reads and writes the extend data of an order: the gateway credentials and the param.xml
 * columns of the extend-data table, and the reference code of its earlier transaction.
 */
public final class DAOExtendData implements pfpConstants {

	/**
	 * The order's row of the extend-data table; closing the result set closes its statement.
	 */
	public ResultSet getDataForPreTxn(String orderId, Connection con) throws SQLException {
		Log.debug("PayPal - DAOExtendData.getDataForPreTxn(String, Connection): Entered.");
		ResultSet rs = selectByOrder("SELECT * FROM " + DB_USER + "." + TBL_EXTEND_DATA
				+ " WHERE TANGIBLEID = ?", orderId, con);
		Log.debug("PayPal - DAOExtendData.getDataForPreTxn(String, Connection): Exiting.");
		return rs;
	}

	/**
	 * REFERENCECODE of the order's earlier transaction.
	 */
	public ResultSet getDataForPreTxnExtnQry(String orderId, Connection con) throws SQLException {
		Log.debug("PayPal - DAOExtendData.getDataForPreTxnExtnQry(String, Connection): Entered.");
		ResultSet rs = selectByOrder("SELECT REFERENCECODE FROM " + DB_USER + "."
				+ TBL_IBY_SUMMARIES_ALL + " WHERE TANGIBLEID = ?", orderId, con);
		Log.debug("PayPal - DAOExtendData.getDataForPreTxnExtnQry(String, Connection): Exiting.");
		return rs;
	}

	private ResultSet selectByOrder(String selQry, String orderId, Connection con) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(selQry);
		stmt.closeOnCompletion();
		stmt.setString(1, orderId);
		return stmt.executeQuery();
	}

	/**
	 * Stores the reply's value of each OUT row of param.xml in its column of the order's
	 * extend-data row; a value the reply lacks leaves its column as it is.
	 */
	public void updateExtendedResponse(ReadOnlyHashtable contextInfo, Connection con) {
		Log.debug("PayPal - DAOExtendData.updateExtendedResponse(ReadOnlyHashtable, Connection): Entered.");
		StringBuffer columns = new StringBuffer();
		Vector values = new Vector();
		for (Iterator it = pfpProcess.paramsMap.values().iterator(); it.hasNext();) {
			Properties row = (Properties) it.next();
			Object value = "OUT".equals(row.getProperty("IOType")) ? contextInfo.get(row.getProperty("BEPValue")) : null;
			if (value != null) {
				columns.append(columns.length() == 0 ? "" : ", ").append(row.getProperty("DBName")).append(" = ?");
				values.addElement(value);
			}
		}
		if (values.isEmpty()) {
			Log.debug("PayPal - DAOExtendData.updateExtendedResponse(ReadOnlyHashtable, Connection): Nothing to store.");
			return;
		}
		try {
			PreparedStatement stmt = con.prepareStatement("UPDATE " + DB_USER + "." + TBL_EXTEND_DATA
					+ " SET " + columns + " WHERE TANGIBLEID = ?");
			try {
				for (int i = 0; i < values.size(); i++) {
					stmt.setObject(i + 1, values.elementAt(i));
				}
				stmt.setString(values.size() + 1, (String) contextInfo.get("OapfOrderId"));
				stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			Log.debug("PayPal - DAOExtendData.updateExtendedResponse(ReadOnlyHashtable, Connection): In the catch of SQLException " + e.getMessage(), e);
			throw new RuntimeException(e.getMessage());
		}
		Log.debug("PayPal - DAOExtendData.updateExtendedResponse(ReadOnlyHashtable, Connection): Exiting.");
	}
}
