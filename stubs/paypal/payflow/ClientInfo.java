/*
 * Stand-in for the gateway SDK's client identification (the SDK cannot be had).
 */
package paypal.payflow;

public class ClientInfo {

	private String integrationProduct;
	private String integrationVersion;

	public void setIntegrationProduct(String integrationProduct) {
		this.integrationProduct = integrationProduct;
	}

	public void setIntegrationVersion(String integrationVersion) {
		this.integrationVersion = integrationVersion;
	}
}
