package com.brireria.encryption;

/**
 * Base64 text of binary data, as the encryption classes store it.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
	}

	public static byte[] decode(String text) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(text);
	}
}
