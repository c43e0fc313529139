package cynelin;

import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.dal.DAOExtendData;
import com.paypal.oPayments.dal.DAOLineItems;
import com.paypal.oPayments.dal.pfpDAL;
import com.paypal.oPayments.util.Base64Encoder;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import oracle.apps.iby.extend.TxnCustomizer;
import oracle.apps.iby.util.AddOnlyHashtable;
import oracle.apps.iby.util.ReadOnlyHashtable;

/**
 * Hooks into each payment transaction: preTxn adds stored fields to the request context before
 * processing, and postTxn hands the response context to the data layer afterwards.
 */
public class TxnCustomizer_pfp implements TxnCustomizer, pfpConstants {

   static HashMap paramsMap = null;

   /**
    * Sets up pfpProcess only on first construction; later instances reuse the static state it
    * already holds.
    */
   public TxnCustomizer_pfp() {

      Log.debug("PayPal - TxnCustomizer_pfp(): Entered.");

      // initialize pfpProcess only if it is not initialized yet
      if (!pfpProcess.isInitialized()) {

         // start with default properties values
         String sDebug = System.getProperty("paypal.debug");
         // AFLOG_ENABLED=true turns debugging on even when paypal.debug is unset or false.
         if ("true".equalsIgnoreCase(System.getProperty("AFLOG_ENABLED"))) {

            // AFLOG_ENABLED forces debugging
            sDebug = "true";
         }
         String sLogFile = System.getProperty("paypal.logfile");
         String sXmlFile = System.getProperty("paypal.xmlfile");
         String sPropsFile = System.getProperty("paypal.props");
         String sPath = System.getProperty("paypal.configs");
         // A config directory replaces both file paths but never the log file, e.g. "/cfg" becomes
         // "/cfg/param.xml" and "/cfg/pfp_oPayments.properties".
         if (sPath != null) { // override files from the given directory

            // ensure ends in separator
            if (!sPath.endsWith(File.separator)) {
               sPath += File.separator;
            }

            sXmlFile = sPath + "param.xml";
            sPropsFile = sPath + "pfp_oPayments.properties";
         }

         try {
            // Init failures are only printed and logged, so the object is still built and a later
            // constructor call retries while isInitialized() stays false.
            pfpProcess.initStatic(sDebug, sXmlFile, sLogFile, sPropsFile);
         } catch (Exception e) {
            e.printStackTrace();
            Log.debug("PayPal - TxnCustomizer_pfp() Constructor: "
                  + "In the catch of Exception: " + e.getMessage(), e);
         }
      }

      Log.debug("PayPal - TxnCustomizer_pfp(): Exiting.");
   }

   /**
    * This routine is used to store additional data (apart from
    * labelled data used across all payments) required for any
    * transactions in the context of IBY.
    * This Routine is invoked at the beginning of every transaction.
    * @param appId - application id
    * @param dbConn - db connection instance
    * @param contextInfo - holds labelled data for processing a request.
    * @throws RuntimeException to end the transaction
    */
   public void preTxn(String appId, Connection dbConn,
         AddOnlyHashtable contextInfo) throws RuntimeException {

      Log.debug("PayPal - TxnCustomizer_pfp.preTxn(String, Connection, "
            + "AddOnlyHashtable): Entered.");
      Log.debug("PayPal - ORAoPayments, 4.55 on R12.");
      Log.debug("PayPal - Operating System: "
            + System.getProperty("os.name") + ", "
            + System.getProperty("os.version") + " "
            + System.getProperty("os.arch"));
      Log.debug("PayPal - Java Version: "
            + System.getProperty("java.version"));
      Log.debug("PayPal - Build: "
            + TxnCustomizer_pfp.class.getPackage().getImplementationVersion());

      String sOrderId = (String) contextInfo.get("OapfOrderId");

      ResultSet rsData = null;
      ResultSet rsDataExtQry = null;
      DAOExtendData daoExtendData = new DAOExtendData();

      try {
         // call method in DAOExtendData to get the data
         Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
            + "Calling daoExtendData.getDataForPreTxn.  "
            + "order id = " + sOrderId);
         Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
            + "Calling daoExtendData.getDataForPreTxn.  "
            + "dbConn = " + dbConn);
         Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
            + "Calling daoExtendData.getDataForPreTxn.  "
            + "dbUser = " + DB_USER);
         // Only the first row is read; a second matching row for the same order is ignored.
         rsData = daoExtendData.getDataForPreTxn(sOrderId, dbConn);

         // If some data was found
         if (rsData.next()) {

            // Add the selected fields and values to the AddOnlyHashTable
            Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
                  + "Add the selected fields and values to the "
                  + "AddOnlyHashTable.");
            putExtFieldsInHashTable(rsData, contextInfo);

            // get the data for the Extend PFProQuery by passing the Order Id
            Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
               + "Get the data for the Extend PFProQuery by passing "
               + "the Order Id.");
            // Line items are loaded only when the extend query found a row for this order.
            putLineItemFieldsInHashTable(contextInfo, dbConn);
         } else {

            // no record is found with Order Id, look up the reference code
            rsDataExtQry = daoExtendData.getDataForPreTxnExtnQry(sOrderId, dbConn);
            if (rsDataExtQry.next()) {
               // replace Order Id with Reference Code
               Log.debug("PayPal - TxnCustomizer_pfp.preTxn: "
                  + "Replace Order Id with Reference Code.");
               // Without an extend row, the only thing added is the reference code under
               // oapforigid, and only if that lookup finds a row.
               contextInfo.put("oapforigid",
                  rsDataExtQry.getString("REFERENCECODE"));
            }
         }

      } catch (Exception e) {
         Log.debug("PayPal - TxnCustomizer_pfp.preTxn(String, Connection, "
              + "AddOnlyHashtable): In the catch of Exception: "
              + e.getMessage(), e);
         // Any failure, including a ClassCastException from line-item values, ends the
         // transaction; only the message is carried into the new exception.
         throw new RuntimeException(e.getMessage());
      }finally {
         // Both result sets are passed to close on every path, even when the second query never
         // ran and its variable is still null.
         pfpDAL.closeDBRst(rsData);
        pfpDAL.closeDBRst(rsDataExtQry);
      }

      Log.debug("PayPal - TxnCustomizer_pfp.preTxn(String, Connection, "
            + "AddOnlyHashtable): Exiting.");
   }

   /** Add the selected fields and values to the AddOnlyHashTable.
    * 
    * @param rsData the ResultSet contain the data returned from the
    * extendor query
    * @param contextInfo the hashtable to store additional data
    *
    * @throws SQLException 
    */
   private void putExtFieldsInHashTable(ResultSet rsData, AddOnlyHashtable contextInfo)
         throws SQLException {

      Log.debug("PayPal - TxnCustomizer_pfp.putExtFieldsInHashTable"
            + "(ResultSet,AddOnlyHashtable): Entered.");

      // Re-read on every call, so the static field always points at pfpProcess's current map.
      paramsMap = pfpProcess.paramsMap;
      Set set = paramsMap.keySet();
      Properties procExtProps = null;
      Iterator i = set.iterator();
      String keyName = null;
      String vendor = null;
      String partner = null;
      String userName = null;
      String password = null;

      // add the tender type to the hashtable
      contextInfo.put("OapfExtendTender", rsData.getString("TENDER"));

      while (i.hasNext()) {
         keyName = (String) i.next();
         procExtProps = (Properties) paramsMap.get(keyName);

         // Each entry must define DBName, or this throws. The four credential columns are
         // collected for the store id instead of being copied one by one.
         if (!procExtProps.getProperty("DBName").equalsIgnoreCase("VENDOR")
               && !procExtProps.getProperty("DBName").equalsIgnoreCase("PARTNER")
               && !procExtProps.getProperty("DBName").equalsIgnoreCase("USER")
               && !procExtProps.getProperty("DBName").equalsIgnoreCase("PASSWORD")) {
            String dbName = procExtProps.getProperty("DBName");
            String dbType = procExtProps.getProperty("DBType");
            String bepValue = procExtProps.getProperty("BEPValue");
            String ioType = procExtProps.getProperty("IOType");

            // Verify that the BEPValue is not empty and that it's input (not output)
            if (!"".equals(bepValue) && !"OUT".equalsIgnoreCase(ioType)) {
               // fields starting with "L_" are skipped here
               if(dbName.startsWith("L_")){
                  //Do nothing
               } else {
                  // verify if there is a value stored in Oracle
                  if (rsData.getString(dbName) != null) {
                     String dbValue = rsData.getString(dbName);
                     // Only NUMBER and VARCHAR2 columns are copied; a VARCHAR2 holding the literal
                     // text "null" is left out, and other DBTypes never are copied.
                     if ("NUMBER".equals(dbType) && !(dbValue == null)) {
                        contextInfo.put(procExtProps.getProperty("BEPValue"),
                              rsData.getString(dbName));
                     }
                     if ("VARCHAR2".equals(dbType) && !"null".equals(dbValue)) {
                        contextInfo.put(procExtProps.getProperty("BEPValue"),
                              rsData.getString(dbName));
                     }
                  }
               }
            }
         } else {

            if (procExtProps.getProperty("DBName").equalsIgnoreCase("VENDOR")) {
               vendor = rsData.getString("VENDOR");
            } else if (procExtProps.getProperty("DBName").equalsIgnoreCase(
                  "PARTNER")) {
               partner = rsData.getString("PARTNER");
            } else if (procExtProps.getProperty("DBName").equalsIgnoreCase("USER")) {
               userName = rsData.getString("USER");
            } else if (procExtProps.getProperty("DBName").equalsIgnoreCase("PASSWORD")) {
               password = rsData.getString("PASSWORD");
            }
         }
      }

      // The store id is built only when all four credentials are non-null, in the order
      // user:decoded password:vendor:partner.
      if (partner != null && vendor != null && userName != null && password != null) {
         contextInfo.put("OapfExternalStoreId", userName + ":"
            + Base64Encoder.decode(password) + ":" + vendor + ":" + partner);
      }

      Log.debug("PayPal - TxnCustomizer_pfp.putExtFieldsInHashTable"
            + "(ResultSet,AddOnlyHashtable): Exiting.");

   }

   /** Get the data for the Extend PFProQuery by passing the Order Id
    * 
    * @param contextInfo the hashtable holding additional data
    * @param dbConn the database connection
    * 
    * @throws Exception 
    */
   private void putLineItemFieldsInHashTable(AddOnlyHashtable contextInfo,
         Connection dbConn) throws Exception {

      Hashtable htRsLineItemPreTxn = null;
      DAOLineItems daoLineItems = new DAOLineItems();
      Log.debug("PayPal - TxnCustomizer_pfp.putLineItemFieldsInHashTable"
            + "(ResultSet,AddOnlyHashtable): Entered.");
      // The line-item lookup uses the same OapfOrderId as the extend query.
      htRsLineItemPreTxn = daoLineItems.select((String) contextInfo.get("OapfOrderId"),
            dbConn);

      // move the data into the hashtable
      Set s = htRsLineItemPreTxn.keySet();
      for (Iterator i = s.iterator(); i.hasNext();) {
         String key = (String) i.next();
         // Keys become lower case with an "oapf" prefix, e.g. "AMT" becomes "oapfamt".
         String newkey = "oapf".concat(key.toLowerCase());
         Object data = htRsLineItemPreTxn.get(key);
         String newdata;
         // Doubles and SQL dates become text, e.g. 12.5 gives "12.5" and a date gives
         // "yyyy-mm-dd"; every other value must already be a String or the cast throws.
         if (data instanceof java.lang.Double
           || data instanceof java.sql.Date) {
            newdata = data.toString();
         } else {
            newdata = (String) data;
         }
         contextInfo.put(newkey, newdata);
      }
      Log.debug("PayPal - TxnCustomizer_pfp.putLineItemFieldsInHashTable"
            + "(ResultSet,AddOnlyHashtable): Exiting.");
   }

   /** this routine is used to process additional data (apart from
    * labelled data used accross all payments) required for any
    * transactions in the context of IBY.
    * This Routine is invoked at the end of every transaction.
    * @param appId - application id
    * @param dbConn - db connection instance
    * @param contextInfo - holds labelled data of the response.
    */
   public void postTxn(String appId, Connection dbConn,
         ReadOnlyHashtable contextInfo) {

      Log.debug("PayPal - TxnCustomizer_pfp.postTxn"
            + "(String,Connection,ReadOnlyHashtable): Entered.");

      DAOExtendData daoExtendData = new DAOExtendData();
      // There is no catch here, so any runtime error from the update reaches the caller.
      daoExtendData.updateExtendedResponse(contextInfo, dbConn);

      Log.debug("PayPal - TxnCustomizer_pfp.postTxn"
            + "(String,Connection,ReadOnlyHashtable): Exiting.");
   }
}
