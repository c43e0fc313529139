/*
 * Stand-in for the payments host's capture request (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class CoreCreditCardCapture extends PmtReqTrxn {

	private Double price;
	private String curr;

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setCurr(String curr) {
		this.curr = curr;
	}
}
