/*
 * Stand-in for the payments host's ECApp payment service (the host cannot be had). One instance
 * is kept while the program runs: it keeps each payee's cards, and does the host's part of each
 * payment, building the Oapf name=value table from the objects it is given and handing it to this
 * project's BEP, pfpPayment, in the same JVM. Every payment answer is a PSResult made from the
 * BEP's reply.
 */
package oracle.apps.iby.ecapp;

import com.paypal.oPayments.bizcomp.pfpPayment;
import com.paypal.oPayments.bizcomp.pfpProcess;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

public class PaymentService {

	/** The system property holding USER:PWD:VENDOR:PARTNER, sent as OapfStoreId. */
	public static final String STORE_ID_PROPERTY = "iby.storeid";

	/** Payee id to the Vector of its instruments. */
	private final Hashtable payeeInstruments = new Hashtable();
	/**
	 * Transaction id to its order: OapfOrderId, and the OapfRefcode of each approved OapfTrxnType,
	 * the latest also under OapfRefcode.
	 */
	private final Hashtable transactions = new Hashtable();
	private int lastInstrId = 0;
	private int lastTID = 0;

	public synchronized PSResult oraInstrInq(int ecAppId, String payeeId, int instrId) {
		return new PSResult("0", null, null, new Vector(getInstruments(payeeId)));
	}

	public synchronized PSResult oraInstrAdd(int ecAppId, String payeeId, PmtInstr instr) {
		instr.setId(++lastInstrId);
		getInstruments(payeeId).addElement(instr);
		return new PSResult("0", null, null, new Integer(instr.getId()));
	}

	public synchronized PSResult oraInstrMod(int ecAppId, String payeeId, PmtInstr instr) {
		Vector instruments = getInstruments(payeeId);
		for (int i = 0; i < instruments.size(); i++) {
			if (((PmtInstr) instruments.elementAt(i)).getId() == instr.getId())
				instruments.setElementAt(instr, i);
		}
		return new PSResult("0", null, null, null);
	}

	public synchronized PSResult oraPmtReq(int ecAppId, String payeeId, String payeeInstrId,
			PmtInstr instr, Bill bill, PmtReqTrxn req) {
		CoreCreditCardReq cardReq = (CoreCreditCardReq) req;
		int tid = ++lastTID;
		Hashtable oapf = newOrder(tid, cardReq.isVoiceAuth() ? "oravoiceauth" : "oraauth", instr, bill);
		put(oapf, "OapfAuthType", cardReq.getAuthType());
		put(oapf, "OapfAuthcode", cardReq.getAuthCode());
		Hashtable reply = send(tid, oapf, true);
		return answer(reply, new CoreCreditCardAuthResp(tid, reply));
	}

	public synchronized PSResult oraPmtCredit(int ecAppId, String payeeId, String payeeInstrId,
			PmtInstr instr, Bill bill, CoreCreditCardCredit credit) {
		int tid = ++lastTID;
		Hashtable reply = send(tid, newOrder(tid, "orareturn", instr, bill), true);
		return answer(reply, new CoreCreditCardCreditResp(tid, reply));
	}

	/** Captures the order's authorization. */
	public synchronized PSResult oraPmtCapture(int ecAppId, CoreCreditCardCapture capture) {
		Hashtable oapf = followUp("oracapture", capture.getTID(), "2");
		if (oapf == null)
			return unknown(capture.getTID());
		put(oapf, "OapfPrice", capture.getPrice());
		return answer(send(capture.getTID(), oapf, true), null);
	}

	/** Voids the order's transaction of the void's trxnType. */
	public synchronized PSResult oraPmtVoid(int ecAppId, CoreCreditCardVoid voidReq) {
		Hashtable oapf = followUp("oravoid", voidReq.getTID(), voidReq.getTrxnType());
		if (oapf == null)
			return unknown(voidReq.getTID());
		put(oapf, "OapfTrxnType", voidReq.getTrxnType());
		return answer(send(voidReq.getTID(), oapf, false), null);
	}

	/** Asks the status of the order's latest approved transaction. */
	public synchronized PSResult oraPmtQryTrxn(int ecAppId, CoreCreditCardQry qry) {
		Hashtable oapf = followUp("oraqrytxstatus", qry.getTID(), "OapfRefcode");
		if (oapf == null)
			return unknown(qry.getTID());
		return answer(send(qry.getTID(), oapf, false), null);
	}

	private Vector getInstruments(String payeeId) {
		Vector instruments = (Vector) payeeInstruments.get(String.valueOf(payeeId));
		if (instruments == null) {
			instruments = new Vector();
			payeeInstruments.put(String.valueOf(payeeId), instruments);
		}
		return instruments;
	}

	/** Registers a new order under the transaction id and builds its table from card and bill. */
	private Hashtable newOrder(int tid, String action, PmtInstr instr, Bill bill) {
		Hashtable trxn = new Hashtable();
		trxn.put("OapfOrderId", bill.getId());
		transactions.put(new Integer(tid), trxn);
		Hashtable oapf = followUp(action, tid, "");
		CreditCard card = (CreditCard) instr;
		put(oapf, "OapfPmtInstrID", card.getInstrNum());
		if (card.getExpDate() != null)
			put(oapf, "OapfPmtInstrExp", new SimpleDateFormat("MM/yyyy").format(card.getExpDate()));
		put(oapf, "OapfPrice", bill.getAmount());
		put(oapf, "OapfCVV2", card.getCVV2Val());
		put(oapf, "OapfCustName", card.getHolderName());
		put(oapf, "OapfAddr1", card.getHolderAddress().getStreet1());
		put(oapf, "OapfPostalCode", card.getHolderAddress().getPostalCode());
		return oapf;
	}

	/**
	 * The table of a transaction on the order, with oapforigid the reference code kept under
	 * refKey; null for a transaction id it does not know.
	 */
	private Hashtable followUp(String action, int tid, String refKey) {
		Hashtable trxn = (Hashtable) transactions.get(new Integer(tid));
		if (trxn == null)
			return null;
		Hashtable oapf = new Hashtable();
		put(oapf, "OapfAction", action);
		put(oapf, "OapfOrderId", trxn.get("OapfOrderId"));
		put(oapf, "OapfStoreId", System.getProperty(STORE_ID_PROPERTY));
		put(oapf, "oapforigid", trxn.get(refKey));
		return oapf;
	}

	/** Hands the table to the BEP; with record, keeps an approved reply's reference code. */
	private Hashtable send(int tid, Hashtable oapf, boolean record) {
		Hashtable reply = new pfpPayment().process(pfpProcess.pfpConfig, oapf);
		if (record && "0000".equals(reply.get("OapfStatus"))) {
			Hashtable trxn = (Hashtable) transactions.get(new Integer(tid));
			trxn.put(reply.get("OapfTrxnType"), reply.get("OapfRefcode"));
			trxn.put("OapfRefcode", reply.get("OapfRefcode"));
		}
		return reply;
	}

	private PSResult answer(Hashtable reply, Object resp) {
		String status = (String) reply.get("OapfStatus");
		if ("0000".equals(status))
			return new PSResult("0", null, null, resp);
		return new PSResult("3", "IBY_" + status, (String) reply.get("OapfVendErrmsg"), resp);
	}

	private PSResult unknown(int tid) {
		return new PSResult("3", "IBY_0004", "No transaction " + tid + " is known.", null);
	}

	/** A value left out never reaches the table as null. */
	private static void put(Hashtable table, String key, Object value) {
		if (value != null)
			table.put(key, value.toString());
	}
}
