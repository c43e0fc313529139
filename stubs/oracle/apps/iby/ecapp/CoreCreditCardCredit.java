/*
 * Stand-in for the payments host's credit request (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class CoreCreditCardCredit extends PmtReqTrxn {
}
