/*
 * Stand-in for the payments host's card holder address (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class Address {

	private final String street1;
	private final String street2;
	private final String street3;
	private final String city;
	private final String county;
	private final String state;
	private final String country;
	private final String postalCode;

	public Address(String street1, String street2, String street3, String city, String county,
			String state, String country, String postalCode) {
		this.street1 = street1;
		this.street2 = street2;
		this.street3 = street3;
		this.city = city;
		this.county = county;
		this.state = state;
		this.country = country;
		this.postalCode = postalCode;
	}

	public String getStreet1() {
		return street1;
	}

	public String getPostalCode() {
		return postalCode;
	}
}
