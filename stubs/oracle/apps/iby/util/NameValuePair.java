/*
 * Stand-in for the payments host's display pair (the host cannot be had).
 */
package oracle.apps.iby.util;

public class NameValuePair {

	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
