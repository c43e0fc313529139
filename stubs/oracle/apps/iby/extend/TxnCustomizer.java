/*
 * Stand-in for the payments host's plug-in interface (the host cannot be had): the host calls
 * preTxn before each transaction and postTxn after it.
 */
package oracle.apps.iby.extend;

import java.sql.Connection;

import oracle.apps.iby.util.AddOnlyHashtable;
import oracle.apps.iby.util.ReadOnlyHashtable;

public interface TxnCustomizer {

	public void preTxn(String appId, Connection dbConn, AddOnlyHashtable contextInfo)
			throws RuntimeException;

	public void postTxn(String appId, Connection dbConn, ReadOnlyHashtable contextInfo);
}
