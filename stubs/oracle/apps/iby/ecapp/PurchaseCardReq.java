/*
 * Stand-in for the payments host's purchase card payment request (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class PurchaseCardReq extends CoreCreditCardReq {
}
