package com.brireria.eadministratorconsole.remote.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

/**
 * HTTP invoker exporter whose request and response bodies are AES encrypted: the server side of
 * com.brireria.remote.httpinvoker.EncryptedSimpleHttpInvokerRequestExecutor, with the same key
 * scheme (key and initialization vector are the two halves of the SHA-256 digest of the secret).
 */
public class EncryptedHttpInvokerServiceExporter extends HttpInvokerServiceExporter {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private SecretKeySpec key;
	private IvParameterSpec ivector;

	/**
	 * The secret shared with the callers; a null secret fails here.
	 */
	public void setEncryptionKey(String encryptionKey) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(encryptionKey.getBytes());
			key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
			ivector = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected InputStream decorateInputStream(HttpServletRequest request, InputStream is) throws IOException {
		return new CipherInputStream(is, cipher(Cipher.DECRYPT_MODE));
	}

	@Override
	protected OutputStream decorateOutputStream(HttpServletRequest request, HttpServletResponse response, OutputStream os) throws IOException {
		return new CipherOutputStream(os, cipher(Cipher.ENCRYPT_MODE));
	}

	private Cipher cipher(int mode) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key, ivector);
			return cipher;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
