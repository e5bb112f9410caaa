/*
 * Encrypts and decrypts whole streams with DES/CBC/PKCS5Padding. Both constructors end in init,
 * which builds an encrypt cipher and a decrypt cipher from the same key and the same fixed IV, so
 * output from encrypt can be fed back through decrypt. The two stream methods share one 1024-byte
 * buffer field, and each closes the stream it writes to when it finishes.
 */
package com.brireria.encryption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class DesEncrypter {

	protected Logger logger = Logger.getLogger(this.getClass());

	private Cipher ecipher;

	private Cipher dcipher;

	public DesEncrypter(String passphrase) throws GeneralSecurityException {
		byte[] dsKey = new byte[8];

		// Only the low 8 bits of each of the first 8 characters become key bytes. A shorter
		// passphrase leaves the remaining bytes zero, so "abc" gives 61 62 63 00 00 00 00 00, and
		// characters after the eighth are ignored. A null passphrase throws NullPointerException
		// here.
		for (int i = 0; i < passphrase.length() && i < dsKey.length; i++) {
			dsKey[i] = (byte) passphrase.charAt(i);
		}
		
		SecretKey key = new SecretKeySpec(dsKey, "DES");
		init(key);
	}

	public DesEncrypter(SecretKey key) throws GeneralSecurityException {
		init(key);
	}

	private void init(SecretKey key) throws GeneralSecurityException {
		// Both ciphers use this IV, so decrypt recovers only data that was encrypted with the same
		// key and this IV.
		byte[] iv = new byte[] { (byte) 0x8E, 0x12, 0x39, (byte) 0x9C, 0x07,
				0x72, 0x6F, 0x5A };
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

		try {
			ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			getEcipher().init(Cipher.ENCRYPT_MODE, key, paramSpec);
			getDcipher().init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (NoSuchAlgorithmException e) {
			logger.error(e,e);
			throw e;
		} catch (NoSuchPaddingException e) {
			logger.error(e,e);
			throw e;
		} catch (InvalidKeyException e) {
			logger.error(e,e);
			throw e;
		} catch (InvalidAlgorithmParameterException e) {
			logger.error(e,e);
			throw e;
		}
	}

	 /**
	  * Reused by encrypt and decrypt; each read moves at most 1024 bytes.
	  */
	 byte[] buf = new byte[1024];

	public void encrypt(InputStream in, OutputStream out) throws IOException {
		try {
			// Bytes written to out will be encrypted
			OutputStream outx = new CipherOutputStream(out, getEcipher());

			// Read in the cleartext bytes and write to out to encrypt
			int numRead = 0;
			// The loop stops only when read returns -1; a zero-length read writes nothing and
			// loops again.
			while ((numRead = in.read(buf)) >= 0) {
				outx.write(buf, 0, numRead);
			}
			// Closing runs the cipher's final step, which pads and writes the last block, and also
			// closes out. Without it the tail of the data never reaches out. The final step also
			// resets the cipher so it can encrypt again.
			outx.close();
		} catch (IOException e) {
			logger.error(e,e);
			throw e;
		}
	}

	public void decrypt(InputStream in, OutputStream out) throws IOException {
		try {
			// Bytes read from in will be decrypted
			InputStream inx = new CipherInputStream(in, getDcipher());
			// Read in the decrypted bytes and write the cleartext to out
			int numRead = 0;
			// At end of input CipherInputStream decrypts the last block and strips its padding
			// before returning -1.
			while ((numRead = inx.read(buf)) >= 0) {
				out.write(buf, 0, numRead);
			}
			// Only out is closed here; the caller's input stream is left open.
			out.close();
		} catch (IOException e) {
			logger.error(e,e);
			throw e;
		}
	}

	/**
	 * @return the ecipher
	 */
	public Cipher getEcipher() {
		return ecipher;
	}

	/**
	 * @return the dcipher
	 */
	public Cipher getDcipher() {
		return dcipher;
	}
}
