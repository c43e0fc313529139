/*
 * Stand-in for the payments host's purchase card instrument (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class PurchaseCard extends CreditCard {

	private String cardSubtype;

	public void setCardSubtype(String cardSubtype) {
		this.cardSubtype = cardSubtype;
	}
}
