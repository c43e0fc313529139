/*
 * Runs EncryptPassword.main with System.out sent to a buffer and restored in finally. The test
 * expects one line: a fixed prefix, then the Base64 encoding of the argument.
 */
package com.paypal.oPayments.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EncryptPasswordTest {

	@Test
	public void printsTheEncodedPassword() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			EncryptPassword.main(new String[] { "secret" });
		} finally {
			System.setOut(out);
		}
		assertEquals("Encrypted Password = c2VjcmV0", printed.toString().trim());
	}
}
