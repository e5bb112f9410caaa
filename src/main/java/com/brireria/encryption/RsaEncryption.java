/*
 * Treats the message's default-charset bytes as an unsigned big-endian number and raises it to a
 * fixed exponent modulo a fixed modulus. The result is returned as lowercase hex without leading
 * zeros.
 */
package com.brireria.encryption;

import java.math.BigInteger;

public class RsaEncryption {
	public static String rsaEncrypt(String message) {

		String modulus = "130ebebd67b16a9ab2c53a437badbf8f01a80c750095a7fcfe95742c3d5ed1abb318babc5cb5d9350fee4da65ee074f65e1758117e6945f0fcfc8137528053ce9d1da8618890dee24e5e0bf8c87795bb1d09eddd544640824ee0dd0ea9fd908d27b0f8a1ae5c37f3647fbf2f5795500ad76c195b3387d0458a8f51b701472301";
		String exponent = "10001";
		
		// The bytes pass through hex text: for example "A" becomes "41", which is parsed back as
		// 0x41.
		message = String.format("%x", new BigInteger(1, message.getBytes()));
		
		BigInteger msg = new BigInteger(message, 16);
		BigInteger mod = new BigInteger(modulus, 16);
		BigInteger exp = new BigInteger(exponent, 16);
		
		return msg.modPow(exp, mod).toString(16);
	}
}
