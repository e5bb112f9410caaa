/*
 * Encrypts HTTP invoker request bodies and decrypts responses with AES/CBC/PKCS5Padding, using a
 * key and an IV both derived from one shared secret. initialize must run before any request,
 * because both decorate methods read key and ivector. Each stream gets a new Cipher instance, so
 * no cipher state carries over between streams.
 */
package com.brireria.remote.httpinvoker;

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

import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

public class EncryptedSimpleHttpInvokerRequestExecutor extends SimpleHttpInvokerRequestExecutor{
	
	String transformation = "AES/CBC/PKCS5Padding";
	SecretKeySpec key;
	IvParameterSpec ivector;

	@Override
	protected InputStream decorateInputStream(InputStream is)
			throws IOException {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, key, ivector);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return new CipherInputStream(is, cipher);
	}
	
	@Override
	protected OutputStream decorateOutputStream(OutputStream os)
			throws IOException {
		Cipher cipher;
		try {
			cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key, ivector);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return new CipherOutputStream(os, cipher);
	}
	
	public void initialize(String secret)
	{
		try
		{
		    MessageDigest digester = MessageDigest.getInstance("SHA-256");
		    byte[] encryptionBytes;
		    
			encryptionBytes = digester.digest(secret.getBytes());
		    
		    // Splits the 32-byte SHA-256 digest: the first 16 bytes become the 128-bit AES key and
		    // the last 16 the IV. Two ends given the same secret therefore derive identical
		    // values. The secret's bytes use the default charset.
		    byte[] keyBytes = Arrays.copyOfRange(encryptionBytes, 0, 16);
		    byte[] ivBytes = Arrays.copyOfRange(encryptionBytes, 16, 32);
		
		    key = new SecretKeySpec(keyBytes, "AES");
		    ivector = new IvParameterSpec(ivBytes);
		} catch (Exception e){
			logger.error(e);
			// Any failure, including a null secret, leaves key and ivector unset and surfaces as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
