/*
 * Holds the shared values the payment integration uses for database table and column names,
 * request and response field keys, property keys, transaction and status codes, and message text.
 * Most fields are literals or joins of literals. The compiler copies those into each class that
 * reads them. The rest come from pfpProcess.pfpConfig lookups and helper calls. Those are computed
 * once, in textual order, when the interface is first initialized. So the configuration must be
 * loaded before any computed field is first read, and later property changes are never seen.
 */
package com.paypal.oPayments.common;

import com.paypal.oPayments.bizcomp.pfpPayment;
import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.util.oPaymentsUtils;

/**
 * Defines all the constants used by the other classes.
 * 
 */
public interface pfpConstants {

	// Default field names
	public static final String INTEGRATION_BASE = "ORAoPayments";
	public static final String INTEGRATION_VERSION = "4.55";
	public static final String BN_CODE = "OracleEBS_Payflow_v46";
	public static final String CLIENT_TYPE = "O";
	public static final String CLIENT_VERSION= "455";
	/**
	 * Holds the same text as INTEGRATION_BASE. Because both are compile-time constants, a class
	 * that uses USER_AGENT keeps the old text until it is recompiled.
	 */
	public static final String USER_AGENT = pfpConstants.INTEGRATION_BASE ;

	/**
	 * Lowercase, unlike the literal Oapf names below. Equality checks on strings are case
	 * sensitive, so names built from this prefix match only their all-lowercase form.
	 */
	public static final String ECAPP_OAPF_PREFIX = "oapf"; // prefix for EC
															// app keys
	
	public static final String LANGUAGECODE = "American_America.US7ASCII";
	public static final String CURRENCY = "840"; 

	
	public static final int ECAPPID_IBY = 673; // Internal App Id for oPayments
	
	
	public static final int TRXNTYPEID_INQUIRY = 555;
	public static final int TRXNTYPEID_VOICEAUTH = 556;

	// Column names for the HZ_LOCATIONS table
	public static final String COL_STREET1 = "STREET1";
	/**
	 * The four street columns differ from the ADDRESS1 to ADDRESS4 columns further down, so pick
	 * the set that matches the table being queried.
	 */
	public static final String COL_STREET2 = "STREET2";
	public static final String COL_STREET3 = "STREET3";
	public static final String COL_STREET4 = "STREET4";
	public static final String COL_CITY = "CITY";
	public static final String COL_COUNTY = "COUNTY";
	public static final String COL_STATE = "STATE";
	public static final String COL_COUNTRY = "COUNTRY";
	public static final String COL_POSTALCODE = "POSTALCODE";

	// Column names for the IBY_CREDITCARDS table
	public static final String COL_CREDITCARDNAME = "CREDITCARDNAME";
	public static final String COL_FINANCIALINSTIUTION = "FINANCIALINSTIUTION";
	public static final String COL_CARDDESCRIPTION = "CARDDESCRIPTION";
	public static final String COL_PHONENUM = "PHONENUM";
	public static final String COL_EMAIL = "EMAIL";
	public static final String COL_EXPIRYMONTH = "EXPIRYMONTH";
	public static final String COL_EXPIRYYEAR = "EXPIRYYEAR";
	/**
	 * Holds the order key that ERR_NO_TRANS_MATCH and DISP_ORDERID both call the tangible id.
	 */
	public static final String COL_TANGIBLEID = "TANGIBLEID";

	// Column names for IBY_TRXN_SUMMARIES_ALL table
	public static final String COL_AMOUNT = "AMOUNT";
	public static final String COL_CURRENCYNAMECODE = "CURRENCYNAMECODE";
	public static final String COL_STATUS = "STATUS";

	// Column names for TRANS TABLE
	public static final String COL_TRXNTYPEID = "TRXNTYPEID";
	public static final String COL_PREVTRXNTYPEID = "PREVTRXNTYPEID";
	// When retrieving the old info to do an action(eg. void) on the request
	// temporarily store the transaction type in this column. The
	// actual new request transaction type is stored in TRXNTYPEID column.
	// Col refers to the TEMP_TABLE
	public static final String COL_PAYEEINSTRID = "PAYEEINSTRID";
	public static final String COL_INSTRNUMBER = "INSTRNUMBER";
	public static final String COL_INSTRTYPE = "INSTRTYPE";
	public static final String COL_INSTRSUBTYPE = "INSTRSUBTYPE";
	public static final String COL_TRANSACTIONID = "TRANSACTIONID";
	/**
	 * Both this column and the other instrument and transaction columns here are plain uppercase
	 * text. The SQL built from them relies on the database matching the names as given.
	 */
	public static final String COL_BEPMESSAGE = "BEPMESSAGE";

	// Address Columns
	public static final String COL_ADDRESS1 = "ADDRESS1";
	public static final String COL_ADDRESS2 = "ADDRESS2";
	public static final String COL_ADDRESS3 = "ADDRESS3";
	public static final String COL_ADDRESS4 = "ADDRESS4";
	public static final String COL_POSTAL_CODE = "POSTAL_CODE";

	// CREDIT CARD Columns
	public static final String COL_CCNUMBER = "CCNUMBER";
	public static final String COL_EXPIRYDATE = "EXPIRYDATE";
	public static final String COL_INSTRNAME = "INSTRNAME";

	// MISC columns
	public static final String COL_DESCRIPTION = "DESCRIPTION";
	public static final String COL_FINAME = "FINAME";
	public static final String COL_SUBTYPE = "SUBTYPE";

	// EXTENDED RECEIPT Columns
	public static final String COL_NAMEVALUEPAIR = "NVPAIR";
	/**
	 * COL_FPSPOSTXMLDATA and COL_FPSPREXMLDATA are the uppercase forms of the suffixes that
	 * ECAPP_NAME_POSTXMLDATA and ECAPP_NAME_PREXMLDATA join to the oapf prefix.
	 */
	public static final String COL_FPSPOSTXMLDATA = "FPS_POSTXMLDATA";
	public static final String COL_FPSPREXMLDATA = "FPS_PREXMLDATA";
	
	//LINE ITEMS columns
	public static final String COL_LINEITEMNUMBER = "LINEITEMNUMBER";
	
	//CARDSECURE columns
	public static final String COL_BUYERAUTHSTATUS = "BUYERAUTHSTATUS";
	public static final String COL_LOCATION_ID = "LOCATION_ID";
	public static final String COL_EXPIRYDAY = "EXPIRYDAY";
	/**
	 * COL_REQTYPE and the other card-secure columns are bare names with no table alias attached.
	 */
	public static final String COL_REQTYPE = "REQTYPE";

	// BANK ACCOUNT COLS
	public static final String COL_ACCTTYPE = "ACCTTYPE";
	public static final String COL_ACCTTYPEID = "ACCTTYPEID";

	// RESPONSE COLUMNS Defined for use in ECAPP
	public static final String COL_CHNAME = "CHNAME";
	/**
	 * Some response columns repeat texts found elsewhere. COL_TENDER equals JSP_FIELD_TENDER, and
	 * COL_PCARDSUBTYPE equals JSP_FIELD_PCARDSUBTYPE. Code comparing by value cannot tell them
	 * apart.
	 */
	public static final String COL_ADDRESSID = "ADDRESSID";
	public static final String COL_INSTRID = "INSTRID";
	public static final String COL_REFERENCECODE = "REFERENCECODE";
	public static final String COL_TRXNMID = "TRXNMID";
	public static final String COL_TENDER = "TENDER";
	public static final String COL_NAME = "NAME";
	public static final String COL_PCARDSUBTYPE = "PCARDSUBTYPE";
	public static final String COL_PAYEEID = "PAYEEID"; // Col refers to TEMP
														// table
	

	// Internal order id
	public static final String INTERNAL_ORDERID = "INTERNALORDERID";

	// ELEMENT NAMES FROM THE ECAPP
	public static final String ECAPP_NAME_ORDERID = "OapfOrderId";
	/**
	 * The request element names are matched exactly, so a change in capitalization here stops the
	 * element from being found.
	 */
	public static final String ECAPP_NAME_PNREF = "OapfExtendPNREF";
	public static final String ECAPP_NAME_STOREID = "OapfStoreId";
	public static final String ECAPP_NAME_INSTREXP = "OapfPmtInstrExp";
	public static final String ECAPP_NAME_ACTION = "OapfAction";
	public static final String ECAPP_NAME_AUTHTYPE = "OapfAuthType";
	public static final String ECAPP_NAME_TRXNTYPE = "OapfTrxnType";
	/**
	 * The -0 suffix marks a separate element name from OapfTrxnType, not an alias of it. The same
	 * holds for OapfStatus-0 below.
	 */
	public static final String ECAPP_NAME_TRXNTYPE_0 = "OapfTrxnType-0";
	public static final String ECAPP_NAME_PMTNSTRID = "OapfPmtInstrID";
	public static final String ECAPP_NAME_PRICE = "OapfPrice";
	public static final String ECAPP_NAME_ACCTTYPE = "OapfAcctType";
	public static final String ECAPP_NAME_CUSTNAME = "OapfCustName";
	public static final String ECAPP_NAME_ADDR1 = "OapfAddr1";
	public static final String ECAPP_NAME_POSTALCODE = "OapfPostalCode";
	public static final String ECAPP_NAME_COMMCARD = "OapfCommCard";
	public static final String ECAPP_NAME_TAXAMOUNT = "OapfTaxAmount";
	public static final String ECAPP_NAME_AUTHCODE = "OapfAuthcode";
	public static final String ECAPP_NAME_EXTENDTENDER = "OapfExtendTender";
	public static final String ECAPP_NAME_TRXNDATE = "OapfTrxnDate";
	public static final String ECAPP_NAME_VENDERRCODE = "OapfVendErrCode";
	public static final String ECAPP_NAME_VENDERRMSG = "OapfVendErrmsg";
	public static final String ECAPP_NAME_STATUS = "OapfStatus";
	public static final String ECAPP_NAME_STATUS_0 = "OapfStatus-0";
	public static final String ECAPP_NAME_REFCODE = "OapfRefcode";
	public static final String ECAPP_NAME_NUMTRXNS = "OapfNumTrxns";
	/**
	 * Joined at compile time: the prefix oapf plus origid gives oapforigid, with no capital
	 * letters.
	 */
	public static final String ECAPP_NAME_ORIGID = pfpConstants.ECAPP_OAPF_PREFIX + "origid";
	public static final String ECAPP_NAME_AVSCODE = "OapfAVScode";
	public static final String ECAPP_NAME_ERRLOCATION = "OapfErrLocation";
	/**
	 * The prefix plus fps_postxmldata yields oapffps_postxmldata. The next field yields
	 * oapffps_prexmldata the same way.
	 */
	public static final String ECAPP_NAME_POSTXMLDATA = pfpConstants.ECAPP_OAPF_PREFIX + "fps_postxmldata";
	public static final String ECAPP_NAME_PREXMLDATA = pfpConstants.ECAPP_OAPF_PREFIX + "fps_prexmldata";
	public static final String ECAPP_NAME_EMAIL = "OapfEmail";
	/**
	 * The prefix plus respmsg yields oapfrespmsg, which differs in case from the Oapf names such
	 * as OapfVendErrmsg.
	 */
	public static final String ECAPP_NAME_RESPONSEMSG = pfpConstants.ECAPP_OAPF_PREFIX + "respmsg";
	public static final String ECAPP_NAME_CITY = "OapfCity";
	public static final String ECAPP_NAME_STATE = "OapfState";
	public static final String ECAPP_NAME_COUNTRY = "OapfCntry";
	public static final String ECAPP_NAME_PHONENUM = "OapfPhone";
	public static final String ECAPP_NAME_CVV2 = "OapfCVV2";
	public static final String ECAPP_NAME_EXTERN_STOREID = "OapfExternalStoreId";
	public static final String ECAPP_NAME_COMMCODE = "OapfCommCode";

	// ACTIONS FROM THE ECAPP
	public static final String ECAPP_OAPFACTION_RETURN = "orareturn";
	public static final String ECAPP_OAPFACTION_VOID = "oravoid";
	public static final String ECAPP_OAPFACTION_CAPTURE = "oracapture";
	public static final String ECAPP_OAPFACTION_QRYTXSTATUS = "oraqrytxstatus";
	public static final String ECAPP_OAPFACTION_VOICEAUTH = "oravoiceauth"; // NOT
																			// EXPOSED
																			// BY
																			// ECAPP
	public static final String ECAPP_OAPFACTION_CHECKPAY = "oracheckpay";
	public static final String ECAPP_OAPFACTION_AUTH = "oraauth";
	/**
	 * The action value kept for requests whose OapfAction is none of the values above.
	 */
	public static final String ECAPP_OAPFACTION_NOTSUPPORTED = "notsupported";

	// PNREF TRANSACTION TYPES FROM THE ECAPP
	public static final String ECAPP_AUTHTYPE_AUTHONLY = "AUTHONLY";
	public static final String ECAPP_AUTHTYPE_AUTHCAPTURE = "AUTHCAPTURE";

	/**
	 * Shares its text C with PFPRO_ACCTTYPE_CHECKING, so the same value passes through without
	 * conversion.
	 */
	public static final String ECAPP_ACCTTYPE_CHECKING = "C"; // C for checking
																// and S for
																// savings

	// JSP FIELDS
	public static final String JSP_FIELD_ORDERID = "FIELDORDERNUMBER";
	/**
	 * The order field name here, FIELDORDERNUMBER, differs from LNK_ORDERID, which is ORDERNUMBER.
	 */
	public static final String JSP_FIELD_BAREQUIRED = "BAREQUIRED";
	public static final String JSP_FIELD_TENDER = "TENDER";
	public static final String JSP_FIELD_PCARDSUBTYPE = "PCARDSUBTYPE";
	public static final String JSP_FIELD_AUTHCODE = "AUTHCODE";

	// Miscellaneous strings
	public static final String EMPTY_STRING = "";
	public static final String NEW_LINE = "\n";
	/**
	 * The four letters that Java string concatenation and String.valueOf produce for a null
	 * reference. Comparing against this catches values that went through such a conversion.
	 */
	public static final String NULL_STRING = "null";
	public static final String DATE_SEP = "/";
	public static final String DIR_SEP = "/"; // For linux use '/' and for
												// windows '\\'

	// PayPal properties file keys
	public static final String PROP_PFPROPARAM = "PFProParam";
	public static final String PROP_DBCOLNAME = "DBName";
	public static final String PROP_DBTYPE = "DBType";
	public static final String PROP_BEPVALUE = "BEPValue";
	public static final String PROP_IOTYPE = "IOType";

	// DB properties file keys
	public static final String PROP_IOTYPE_VALUE_IN = "IN";
	/**
	 * IOType values are the exact uppercase texts IN and OUT, and comparisons are case sensitive.
	 */
	public static final String PROP_IOTYPE_VALUE_OUT = "OUT";
	public static final String DBTYPE_NUMBER = "NUMBER";
	public static final String DBTYPE_VARCHAR2 = "VARCHAR2";
	public static final String DBTYPE_DATE = "DATE";
	/**
	 * The type names are compared as text, so a type outside these four matches none of the
	 * constants.
	 */
	public static final String DBTYPE_BLOB = "BLOB";

	//Bas Properties
	public static final String PROP_HOSTNAME = "hostname";
    /**
     * PROP_PORT, PROP_TIMEOUT and PROP_PROXYPORT are read again below to build HOSTPORT, TIMEOUT
     * and PROXYPORT.
     */
    public static final String PROP_PORT = "port";
    public static final String PROP_TIMEOUT = "timeout";	
	public static final String PROP_PROXYHOST = "proxyHost";	
    public static final String PROP_PROXYPORT = "proxyPort";
    public static final String PROP_PROXYUSER = "proxyUser";
    public static final String PROP_PROXYPWD = "proxyPwd";
    public static final String PROP_DEBUGLEVEL = "debugLevel";
    public static final String PROP_DEBUGMAXLOGFILESIZE = "debugMaxLogFileSize";
    public static final String PROP_DEBUGLOGFILENAME = "debugLogFileName";
    public static final String PROP_URLSTREAMHANDLER = "URLStreamHandler";
	public static final String PROP_TRACELEVEL = "traceLevel";     
    /**
     * These three key texts are the same strings that DB_URL, DB_USER and DB_PWD look up literally
     * further down.
     */
    public static final String PROP_URL= "dburl",PROP_UID="dbuid",PROP_PWD="dbpwd";
    
	// TABLE NAMES
	public static final String TBL_EXTEND_DATA = pfpProcess.pfpConfig.getProperty("tblextenddata");
	/**
	 * Each table name comes from configuration at initialization, so its value depends on the
	 * loaded property set rather than on this source.
	 */
	public static final String TBL_LINE_ITEMS = pfpProcess.pfpConfig.getProperty("tbllineitems");
    public static final String TBL_IBY_SUMMARIES_ALL = pfpProcess.pfpConfig.getProperty("tblibysummariesall");
    public static final String TBL_IBY_TRXN_CORE = pfpProcess.pfpConfig.getProperty("tblibytrxncore");
    public static final String TBL_BUYERAUTH_TEMP = pfpProcess.pfpConfig.getProperty("tblbuyerauthtemp");
    public static final String TBL_HZ_LOCATIONS = pfpProcess.pfpConfig.getProperty("tblhzlocations");
    public static final String TBL_IBY_CREDITCARD = pfpProcess.pfpConfig.getProperty("tblibycreditcard");
    
    /**
     * Unlike the table names above, this one is a fixed literal and does not follow configuration.
     */
    public static final String TBL_IBY_ACCTTYPE = "IBY_ACCTTYPE";

	// TABLE ALIAS
    
    public static final String TBL_EXTEND_DATA_PREFIX = "EXTDATA";
    /**
     * These short aliases are plain text with no separator, so any dot or space around them must
     * come from the code that uses them.
     */
    public static final String TBL_IBY_SUMMARIES_ALL_PREFIX = "SUMM";
    public static final String TBL_IBY_TRXN_CORE_PREFIX = "CORE";
    public static final String TBL_HZ_LOCATIONS_PREFIX = "LOC";
    public static final String TBL_CREDITCARD_PREFIX = "CC";
    public static final String TBL_ACCTTYPE_PREFIX = "ACCT";
    
    
	// CONSTANTS THAT ARE READ FROM THE PROPERTIES FILE
	public static final String ALIAS_CONTROLLER = pfpProcess.pfpConfig.getProperty("controlleralias");
	/**
	 * Read once, at initialization, from the same keys named by PROP_URL, PROP_UID and PROP_PWD.
	 */
	public static final String DB_URL = pfpProcess.pfpConfig.getProperty("dburl");
	public static final String DB_USER = pfpProcess.pfpConfig.getProperty("dbuid");
	public static final String DB_PWD = pfpProcess.pfpConfig.getProperty("dbpwd");
	/**
	 * The ERR_ and MSG_ texts below embed this value. If the lookup yields null, Java
	 * concatenation writes the word null into each message.
	 */
	public static final String PFProSERVLOGFILE = pfpProcess.pfpConfig.getProperty("pfproservlogfile");

	// SQL CLAUSE KEYWORDS
	public static final String CLAUSE_SELECT = "SELECT ";
    /**
     * Each keyword carries the spacing it needs, so pieces join directly. For example,
     * CLAUSE_SELECT plus A plus CLAUSE_FROM plus T gives SELECT A FROM T. CLAUSE_SELECT has no
     * leading space because it starts a statement.
     */
    public static final String CLAUSE_FROM = " FROM ";
    public static final String CLAUSE_WHERE = " WHERE ";
    public static final String CLAUSE_DELETE = " DELETE ";
    public static final String CLAUSE_INSERTINTO = " INSERT INTO ";
    public static final String CLAUSE_UPDATE = " UPDATE ";
    public static final String CLAUSE_VALUES = " VALUES ";
    /**
     * Spaces on both sides let conditions chain, as in X=1 AND Y=2.
     */
    public static final String CLAUSE_AND = " AND ";
    
	// ERROR MESSAGES
	public static final String ERR_NO_ROWS_SELECTED = "No rows selected. Check the " + pfpConstants.PFProSERVLOGFILE + " file for details";
	/**
	 * These messages are built once at initialization, not per call. With PFProSERVLOGFILE set to
	 * a name such as srv.log, this reads: No rows deleted. Check the srv.log file for details.
	 */
	public static final String ERR_NO_ROWS_DELETED = "No rows deleted. Check the " + pfpConstants.PFProSERVLOGFILE + " file for details";
	public static final String ERR_NO_ROWS_INSERTED = "No rows inserted. Check the " + pfpConstants.PFProSERVLOGFILE + " file for details";
	public static final String ERR_OBJECT_NOT_REGISTERED = "The Object failed to register.Check the " + pfpConstants.PFProSERVLOGFILE + " file for details" ;
	/**
	 * The leading space lets this text follow a parameter name directly. For example, ORDERID plus
	 * this text gives ORDERID parameter found empty.
	 */
	public static final String ERR_PARAM_NOT_FOUND = " parameter found empty."; 
	public static final String ERR_NO_TRANS_MATCH = "No transactions matched for the given Tangible Id. Check the " + pfpConstants.PFProSERVLOGFILE + " file for details";
	public static final String MSG_ACTION_NOT_SUPPORTED = "Request action not supported. Check the " + pfpConstants.PFProSERVLOGFILE + " file for details";
	/**
	 * These last messages do not mention the log file, so they hold no computed part.
	 */
	public static final String ERR_INVALID_INSTRUMENT = "Invalid instrument type supplied.";
	public static final String MSG_NOT_PRIMARY_TRXN = "Requested transaction cannot be a primary transaction.";
	public static final String ERR_NO_CONNECTION = "Database Connection failed.";

	
	// PAYFLOW LINK CONSTANTS CONSTANTS
	public static final String URL_SAMPLESTORE = pfpProcess.pfpConfig.getProperty("urlsamplestore");
	public static final String FLG_YES = "Y";
	public static final String FLG_NO = "N";
	public static final String DISP_REQUEST = "REQUEST";
	public static final String DISP_RESPONSE = "RESPONSE";
	/**
	 * These display strings are shown as they stand, so their wording reaches the output
	 * unchanged.
	 */
	public static final String DISP_NO_RESPONSE = "Response not obtained from the server";
	public static final String DISP_ERROR = "Following error occured";
	public static final String DISP_ORDERID = "TANGIBLE ID";
	public static final String DISP_PNREF = "PNREF Number";
	public static final String DISP_RESULT = "RESULT";
	public static final String DISP_CARDSECURE = "CARDSECURE";
	/**
	 * Differs from JSP_FIELD_ORDERID, which carries a FIELD prefix.
	 */
	public static final String LNK_ORDERID = "ORDERNUMBER";

	// TRANSACTION STATES
	public static final String TXNSTATE_AUTHORIZED = "AUTHORIZED";
	/**
	 * The failure states come in two shapes. Some end in FAILED, such as CAPTURE FAILED. Others
	 * give the earlier state followed by a separate void failure, such as CAPTURED. VOID FAILED.
	 */
	public static final String TXNSTATE_CAPTURED = "CAPTURED";
	public static final String TXNSTATE_AUTHCAPTURED = "AUTH CAPTURED";
	public static final String TXNSTATE_CREDITED = "CREDITED";
	public static final String TXNSTATE_CAPTURE_VOIDED = "CAPTURE VOIDED";
	public static final String TXNSTATE_AUTHCAPTURE_VOIDED = "AUTH CAPTURE VOIDED";
	public static final String TXNSTATE_CREDIT_VOIDED = "CREDIT VOIDED";
	public static final String TXNSTATE_UNKNOWN = "UNKNOWN TRANSACTION ID";
	public static final String TXNSTATE_AUTH_FAILED = "AUTHORIZATION FAILED";
	public static final String TXNSTATE_CREDIT_FAILED = "CREDIT FAILED";
	public static final String TXNSTATE_CREDIT_VOID_FAILED = "CREDITED. VOID FAILED";
	public static final String TXNSTATE_AUTHCAPTURE_FAILED = "AUTH CAPTURE FAILED";
	public static final String TXNSTATE_AUTHCAPTURE_VOID_FAILED = "AUTH CAPTURED. VOID FAILED";
	public static final String TXNSTATE_CAPTURE_FAILED = "CAPTURE FAILED";
	public static final String TXNSTATE_CAPTURE_VOID_FAILED = "CAPTURED. VOID FAILED";

	// 	CARDSECURE RELATED CONSTANTS
	public static final String TRXTYPE_VE = "E"; //Verify Enrolment
	/**
	 * TRXTYPE_VE shares its letter E with VE_STATUS_ENROLED, so the two are told apart by context,
	 * not by value.
	 */
	public static final String TRXTYPE_VA = "Z"; //Validate Authentication
	//responses from BAS
	public static final String BAS_RESP_AUTHSTATUS_KEY = "AUTHENTICATION_STATUS";
	/**
	 * BAS_RESPMSG_KEY equals PFPRO_PARAM_RESPMSG, and BAS_RESP_PARES_KEY equals KEY_PARES. Those
	 * keys read the same text whatever their source.
	 */
	public static final String BAS_RESP_AUTHID_KEY = "AUTHENTICATION_ID";
	public static final String BAS_RESPMSG_KEY = "RESPMSG";
	public static final String BAS_RESP_ECI_KEY = "ECI";
	public static final String BAS_RESP_ACSURL_KEY = "ACSURL";
	public static final String BAS_RESP_PAREQ_KEY = "PAREQ";
	public static final String BAS_RESP_PARES_KEY = "PARES";
	public static final String BAS_RESP_XID_KEY = "XID";
	public static final String BAS_RESP_CAVV_KEY = "CAVV";
	//Verify Enrolment statuses
	public static final String VE_STATUS_ENROLED = "E";
	/**
	 * These enrolment codes are single uppercase letters compared as strings.
	 */
	public static final String VE_STATUS_NOT_ENROLED = "O";
	public static final String VE_STATUS_CANNOT_VERIFY = "X";
	public static final String VE_STATUS_CARDINAL_ERROR = "I";
	//Validate Authentication statuses
	public static final String VA_STATUS_SUCCESS = "Y";
	/**
	 * Five authentication codes, each a distinct single letter, so a response letter matches at
	 * most one of them.
	 */
	public static final String VA_STATUS_FAILED = "N";
	public static final String VA_STATUS_ATTEMPT = "A";
	public static final String VA_STATUS_UNABLETOAUTHENTICATE = "U";
	public static final String VA_STATUS_UNSUCCESSFUL = "F";
	//BAS statuses
	public static final String BAS_SUCCESS = "0";
	/**
	 * The BAS codes are the texts 0 to 9, not numbers. Compare them with string equality, since
	 * the number 1 and the text 1 never match.
	 */
	public static final String BAS_BUYER_NOT_ENROLLED = "1";
	public static final String BAS_READY_FOR_VE = "2";
	public static final String BAS_MERCHANT_NOT_CONFIGURED = "3";
	public static final String BAS_VE_SUCCESS = "4";
	public static final String BAS_PARES_OBTAINED = "5";
	public static final String BAS_PARES_NOT_OBTAINED = "6";
	public static final String BAS_FAILED = "7";
	public static final String BAS_ENROLLED_FOR_3D_SECURE = "8";
	public static final String BAS_SKIPPED = "9";
	
	// URLS USED 
	public static final String PARAMETER_NOT_FOUND = "Required Parameter Not Found";
	/**
	 * Each of these values first goes through oPaymentsUtils.getNotNullParam, and the result is
	 * fixed at initialization.
	 */
	public static final String PROXYHOST = oPaymentsUtils.getNotNullParam(pfpProcess.pfpConfig.getProperty(PROP_PROXYHOST));
	public static final String PROXYUSER = oPaymentsUtils.getNotNullParam(pfpProcess.pfpConfig.getProperty(PROP_PROXYUSER));
	public static final String PROXYPWD = oPaymentsUtils.getNotNullParam(pfpProcess.pfpConfig.getProperty(PROP_PROXYPWD));
    /**
     * BAURL and TERMURL look up literal keys, while the proxy fields above use the PROP_ key
     * constants.
     */
    public static final String BAURL = oPaymentsUtils.getNotNullParam(pfpProcess.pfpConfig.getProperty("baurl"));
	public static final String TERMURL = oPaymentsUtils.getNotNullParam(pfpProcess.pfpConfig.getProperty("termurl"));
	/**
	 * Derived once by pfpPayment.getIntValue4StringParam from the port property text and the
	 * literal 443. TIMEOUT passes 30, and PROXYPORT passes 0.
	 */
	public static final int HOSTPORT = pfpPayment.getIntValue4StringParam(pfpProcess.pfpConfig.getProperty(PROP_PORT), 443);
	public static final int TIMEOUT = pfpPayment.getIntValue4StringParam(pfpProcess.pfpConfig.getProperty(PROP_TIMEOUT), 30);
	public static final int PROXYPORT = pfpPayment.getIntValue4StringParam(pfpProcess.pfpConfig.getProperty(PROP_PROXYPORT), 0);
    
	//PAYFLOW Strings
	public static final String KEY_TYPE = "TRXTYPE";
	/**
	 * The KEY_ names overlap the PFPRO_PARAM_ names below. For example, KEY_ACCOUNT and
	 * PFPRO_PARAM_ACCT are both ACCT, so either can build the same request entry.
	 */
	public static final String KEY_VENDOR = "VENDOR";
	public static final String KEY_PARTNER = "PARTNER";
	public static final String KEY_USER = "USER";
	public static final String KEY_EXECUTOR = "EXECUTOR";
	public static final String KEY_PWD = "PWD";
	public static final String KEY_ACCOUNT = "ACCT";
	public static final String KEY_CURRENCY= "CURRENCY";
	public static final String KEY_PURDESC = "PUR_DESC";
	public static final String KEY_EXPIRY = "EXPDATE";
	public static final String KEY_AMOUNT = "AMT";
	public static final String KEY_PARES = "PARES";
	
	public static final String PFPRO_PARAM_USER = "USER";
	public static final String PFPRO_PARAM_VENDOR = "VENDOR";
	public static final String PFPRO_PARAM_PARTNER = "PARTNER";
	public static final String PFPRO_PARAM_PWD = "PWD";
	public static final String PFPRO_PARAM_EXPDATE = "EXPDATE";
	public static final String PFPRO_PARAM_TRXTYPE = "TRXTYPE";
	/**
	 * The two VIT_ keys go out together with the integration type and version values defined near
	 * the top.
	 */
	public static final String PFPRO_PARAM_VIT_INTGTYPE = "VIT_INTGTYPE";
	public static final String PFPRO_PARAM_VIT_INTGVERSION = "VIT_INTGVERSION";
	public static final String PFPRO_PARAM_ACCT = "ACCT";
	public static final String PFPRO_PARAM_ABA = "ABA";
	public static final String PFPRO_PARAM_AMT = "AMT";
	public static final String PFPRO_PARAM_NAME = "NAME";
	public static final String PFPRO_PARAM_ACCTTYPE = "ACCTTYPE";
	public static final String PFPRO_PARAM_STREET = "STREET";
	public static final String PFPRO_PARAM_PNREF = "PNREF";
	public static final String PFPRO_PARAM_ZIP = "ZIP";
	public static final String PFPRO_PARAM_COMMCARD = "COMMCARD";
	public static final String PFPRO_PARAM_TAXAMT = "TAXAMT";
	public static final String PFPRO_PARAM_AUTHCODE = "AUTHCODE";
	/**
	 * Like RESULT and RESPMSG below, this is a key name, not a value to send.
	 */
	public static final String PFPRO_PARAM_DUPLICATE = "DUPLICATE";
	public static final String PFPRO_PARAM_TENDER = "TENDER";
	public static final String PFPRO_PARAM_RESULT = "RESULT";
	public static final String PFPRO_PARAM_CARDSECURE = "CARDSECURE";
	public static final String PFPRO_PARAM_NUMTRXNS = "NUMTRXNS";
	public static final String PFPRO_PARAM_RESPMSG= "RESPMSG";
	public static final String PFPRO_PARAM_AVSZIP = "AVSZIP";
	public static final String PFPRO_PARAM_AVSADDR = "AVSADDR";
	public static final String PFPRO_PARAM_SWIPE = "SWIPE";
	public static final String PFPRO_PARAM_EMAIL = "EMAIL";
	public static final String PFPRO_PARAM_CITY = "CITY";
	public static final String PFPRO_PARAM_STATE = "STATE";
	public static final String PFPRO_PARAM_COUNTRY = "COUNTRY";
	public static final String PFPRO_PARAM_PHONENUM = "PHONENUM";
	public static final String PFPRO_PARAM_CVV2 = "CVV2";
	public static final String PFPRO_PARAM_COMMENT1 = "COMMENT1";
	public static final String PFPRO_PARAM_COMMCODE = "COMMCODE";

	/**
	 * Single-letter codes where the letter C is shared with PFPRO_ACCTTYPE_CHECKING and
	 * PFPRO_TENDERTYPE_CREDITCARD. The surrounding key decides which meaning applies.
	 */
	public static final String PFPRO_TRXTYPE_CREDIT = "C";
	public static final String PFPRO_TRXTYPE_VOID= "V";
	public static final String PFPRO_TRXTYPE_CAPTURE= "D";
	/**
	 * Holds the text code I, separate from the numeric TRXNTYPEID_INQUIRY used for the database
	 * id.
	 */
	public static final String PFPRO_TRXTYPE_INQUIRY= "I";
	public static final String PFPRO_TRXTYPE_FORCECAPTURE= "F";
	public static final String PFPRO_TRXTYPE_SALE= "S";
	public static final String PFPRO_TRXTYPE_AUTHORIZE= "A";
	
	public static final String PFPRO_ACCTTYPE_CHECKING = "C";
	public static final String PFPRO_ACCTTYPE_SAVINGS = "S";
	
	/**
	 * The prefix text L_ goes in front of a further name part to form a key.
	 */
	public static final String LINE_ITEM_PREFIX = "L_";
	public static final String PFPRO_TENDERTYPE_CREDITCARD = "C";
	public static final String PFPRO_TENDERTYPE_ACH = "A";
	public static final String PFPRO_TENDERTYPE_TELECHECK = "K";
	
	/**
	 * PASSWORD holds the full word, while PFPRO_PARAM_PWD and KEY_PWD hold PWD, so the two
	 * spellings are not interchangeable.
	 */
	public static final String VENDOR = "VENDOR";
	public static final String PARTNER = "PARTNER";
	public static final String USER = "USER";
	public static final String PASSWORD = "PASSWORD";

    /**
     * A date pattern with a four-digit year, two-digit month and day, a 24-hour hour, then minutes
     * and seconds, separated by dashes, a space and colons.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * DES is a standard Java cryptography algorithm name, and UNICODE_FORMAT holds UTF8, a charset
     * name that Java accepts.
     */
    public static final String DES_ENCRYPTION_SCHEME = "DES";
    public static final String DEFAULT_ENCRYPTION_KEY = "CHANGE_ME_ENCRYPTION_KEY";
    public static final String UNICODE_FORMAT = "UTF8";
    
    public static final String PFPRO_PARAM_CVV2MATCH = "CVV2MATCH";
    /**
     * VALUE_YES and VALUE_NO hold the same texts as FLG_YES and FLG_NO, and VALUE_EX adds a third
     * value, X.
     */
    public static final String VALUE_YES = "Y";
    public static final String VALUE_NO = "N";
    public static final String VALUE_EX = "X";
    /**
     * The CVV2 result codes are one or two uppercase letters, and each of the four is distinct.
     */
    public static final String IBY_CVV2RESULT_SUCCESS = "M";
    public static final String IBY_CVV2RESULT_FAIL = "NM";
    public static final String IBY_CVV2RESULT_IGNORED = "NP";
    public static final String IBY_CVV2RESULT_ISSUER_UNSUPPORTED = "S";
    
}
