/*
 * Stand-in for the payments host's bill, the order being paid (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class Bill {

	private String id;
	private Double amount;
	private String currency;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
