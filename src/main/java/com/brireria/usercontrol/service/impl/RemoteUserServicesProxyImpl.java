package com.brireria.usercontrol.service.impl;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * RSA of the login passwords: textbook RSA on hex strings, as com.brireria.encryption.RsaEncryption
 * does it (text bytes as one number, modPow with the public exponent 0x10001, result in hex).
 */
public class RemoteUserServicesProxyImpl {

	private static final BigInteger PUBLIC_EXPONENT = new BigInteger("10001", 16);

	private static final Charset CHARSET = Charset.forName("UTF-8");

	/**
	 * Decrypts a hex cipher with the hex private exponent and hex modulus into the text.
	 * A sender that reads the text bytes as a signed number encrypts a text starting with a byte of
	 * 0x80 or more as a negative number: the smaller of m and n - m tells which.
	 */
	public static String decrypt(String cipher, String privateExponent, String publicModulus) {
		BigInteger modulus = new BigInteger(publicModulus, 16);
		BigInteger message = new BigInteger(cipher.trim(), 16).modPow(new BigInteger(privateExponent, 16), modulus);
		if (modulus.subtract(message).compareTo(message) < 0)
			message = message.subtract(modulus);
		byte[] bytes = message.toByteArray();
		if (message.signum() >= 0 && bytes[0] == 0)
			bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
		return new String(bytes, CHARSET);
	}

	/**
	 * Encrypts the text with the hex modulus and the public exponent 0x10001 into a hex cipher.
	 */
	public static String encrypt(String plain, String publicModulus) {
		BigInteger modulus = new BigInteger(publicModulus, 16);
		BigInteger message = new BigInteger(1, plain.getBytes(CHARSET));
		if (message.shiftLeft(1).compareTo(modulus) >= 0)
			throw new IllegalArgumentException("Text too long for the RSA key");
		return message.modPow(PUBLIC_EXPONENT, modulus).toString(16);
	}
}
