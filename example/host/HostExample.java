/*
 * The payments host's part around this adapter, as one short example (the host cannot be had):
 * it loads TxnCustomizer_pfp, and for each transaction given as arguments (Oapf name=value pairs,
 * transactions separated by --) calls preTxn, hands the table to the BEP as the host does, calls
 * postTxn with the reply, and prints the request table and the reply. One run keeps the gateway
 * stand-in's memory of its PNREFs, so a follow-up can refer to an earlier transaction of the run.
 */
package host;

import com.paypal.oPayments.bizcomp.pfpPayment;
import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.pfpConstants;

import cynelin.TxnCustomizer_pfp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import oracle.apps.iby.util.AddOnlyHashtable;
import oracle.apps.iby.util.ReadOnlyHashtable;

public class HostExample {

	public static void main(String[] args) throws Exception {
		TxnCustomizer_pfp customizer = new TxnCustomizer_pfp();
		Connection con = DriverManager.getConnection(pfpConstants.DB_URL, pfpConstants.DB_USER,
				pfpConstants.DB_PWD);
		AddOnlyHashtable table = new AddOnlyHashtable();
		for (int i = 0; i <= args.length; i++) {
			if (i < args.length && !"--".equals(args[i])) {
				int eq = args[i].indexOf('=');
				table.put(args[i].substring(0, eq), args[i].substring(eq + 1));
				continue;
			}
			customizer.preTxn("673", con, table);
			System.out.println("Request: " + table);
			Hashtable reply = new pfpPayment().process(pfpProcess.pfpConfig, table);
			customizer.postTxn("673", con, new ReadOnlyHashtable(reply));
			System.out.println("Reply: " + reply);
			table = new AddOnlyHashtable();
		}
		con.close();
	}
}
