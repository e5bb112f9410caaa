/*
 * Turns passwords into Base64 text and back, using a DesEncrypter keyed by a fixed class-level
 * passphrase. Both methods return null for null input and wrap any crypto or I/O failure in a
 * RuntimeException.
 */
package com.brireria.encryption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class DesEncryption {
	private static String USER_DES_KEY = "changeit";

	public static String decryptPassword(String encryptedPassword) {
		if (encryptedPassword == null) {
			return null;
		}

		try {
			byte[] encryptedPasswordArray = Base64.decode(encryptedPassword);
			DesEncrypter encrypter = new DesEncrypter(USER_DES_KEY);
			ByteArrayInputStream bais = new ByteArrayInputStream(encryptedPasswordArray);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			encrypter.decrypt(bais, baos);

			// new String here and getBytes in encryptPassword both use the platform default
			// charset. A round trip holds only when both ends use the same charset.
			return new String(baos.toByteArray());
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encryptPassword(String password) {
		if (password == null) {
			return null;
		}

		try {
			DesEncrypter encrypter = new DesEncrypter(USER_DES_KEY);
			ByteArrayInputStream bis = new ByteArrayInputStream(password
					.getBytes());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			encrypter.encrypt(bis, baos);

			return Base64.encode(baos.toByteArray()).trim();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
