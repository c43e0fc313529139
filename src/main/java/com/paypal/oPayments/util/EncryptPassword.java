/*
 * Prints the Base64Encoder form of its one argument, which PFProUtility.decryptPassword decodes.
 */
package com.paypal.oPayments.util;

public class EncryptPassword {
	public static void main(String[] args) {
		// Any argument count but one prints usage and exits with -1.
		if (args == null || args.length != 1) {
			System.out.println("Usage: java EncryptPassword <password>");
			System.exit(-1);
		}
		System.out.println("Encrypted Password = " + Base64Encoder.encode(args[0]));
	}
}
