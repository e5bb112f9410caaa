package com.brireria.commons.updater.tasks;

import com.brireria.encryption.Base64;

import java.sql.Connection;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * cipher.standard: ciphers a column like cipher.custom (table.name, column.name, where.clause),
 * with a standard cipher: the key cipher.key (Base64, also the initialisation vector),
 * cipher.keySpec (default AES) and cipher.algorithm (default AES/CBC/PKCS5Padding). The values
 * are stored Base64 encoded.
 */
public class CipherStandardPasswordsTask extends CipherCustomPasswordsTask {

	private Cipher cipher;

	/**
	 * Prepares the cipher; true when it is ready, an exception when the algorithm, key or key spec
	 * is wrong.
	 */
	public boolean createEncrypter(String algorithm, SecretKeySpec key, byte[] rawKey) throws Exception {
		Cipher c = Cipher.getInstance(algorithm);
		c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(rawKey));
		cipher = c;
		return true;
	}

	@Override
	protected void execute(Connection con) throws SQLException {
		String keySpec = properties.containsKey("cipher.keySpec") ? properties.get("cipher.keySpec") : "AES";
		String algorithm = properties.containsKey("cipher.algorithm") ? properties.get("cipher.algorithm") : "AES/CBC/PKCS5Padding";
		byte[] rawKey = Base64.decode(properties.get("cipher.key"));
		try {
			createEncrypter(algorithm, new SecretKeySpec(rawKey, keySpec), rawKey);
		} catch (Exception e) {
			throw new SQLException("cipher.standard: no cipher " + algorithm + "/" + keySpec, e);
		}
		super.execute(con);
	}

	@Override
	protected String encrypt(String pass) {
		try {
			return Base64.encode(cipher.doFinal(pass.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
