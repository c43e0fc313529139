package com.paypal.oPayments.dal;

/**
 * A data access object of the adapter's tables.
 */
public interface DAO {

	public String getSelectBlobQuery(String txnId);
}
