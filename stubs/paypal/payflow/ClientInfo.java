/*
 * Stand-in for the gateway SDK's client identification (the SDK cannot be had).
 */
package paypal.payflow;

public class ClientInfo {

	private String integrationProduct;

	public void setIntegrationProduct(String integrationProduct) {
		this.integrationProduct = integrationProduct;
	}
}
