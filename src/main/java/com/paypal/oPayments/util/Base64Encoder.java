package com.paypal.oPayments.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 encoding of the stored gateway password: EncryptPassword encodes it, TxnCustomizer_pfp
 * and PFProUtility.decryptPassword decode it.
 */
public final class Base64Encoder {

	public static String encode(String plain) {
		return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String encoded) {
		return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
	}
}
