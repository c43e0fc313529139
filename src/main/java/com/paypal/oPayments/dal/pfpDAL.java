package com.paypal.oPayments.dal;

import com.paypal.oPayments.common.Log;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs the SQL of the data access objects on the connection they are given.
 */
public final class pfpDAL {

	public static void executeBatchInsertQry(Connection con, String insertQry) throws SQLException {
		Log.debug("PayPal - pfpDAL.executeBatchInsertQry(Connection, String): Entered.");
		Statement stmt = con.createStatement();
		try {
			stmt.executeUpdate(insertQry);
		} finally {
			stmt.close();
			Log.debug("PayPal - pfpDAL.executeBatchInsertQry(Connection, String): Exiting.");
		}
	}

	/**
	 * The statement closes with the result set it returns.
	 */
	public static ResultSet executeSelQry(String selQry, Connection con) throws SQLException {
		Log.debug("PayPal - pfpDAL.executeSelQry(String, Connection): Entered.");
		Statement stmt = con.createStatement();
		stmt.closeOnCompletion();
		ResultSet rs = stmt.executeQuery(selQry);
		Log.debug("PayPal - pfpDAL.executeSelQry(String, Connection): Exiting.");
		return rs;
	}

	/**
	 * Closes the result set, and with it its statement; null is passed over and an error only
	 * logged.
	 */
	public static void closeDBRst(ResultSet rs) {
		Log.debug("PayPal - pfpDAL.closeDBRst(ResultSet): Entered.");
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				Log.debug("PayPal - pfpDAL.closeDBRst(ResultSet): In the catch of SQLException " + e.getMessage(), e);
			}
		}
		Log.debug("PayPal - pfpDAL.closeDBRst(ResultSet): Exiting.");
	}
}
