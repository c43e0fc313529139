/*
 * Stand-in for the payments host's status query (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class CoreCreditCardQry extends PmtReqTrxn {
}
