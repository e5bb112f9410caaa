package com.brireria.commons.license;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Manages the storage and encryption of license requests
 * 
 */
public final class LicenseRequest {

	/**
	 * Each constructor sets only one of properties and encrypted. The getters derive the other
	 * lazily and cache it, so the work happens at most once per instance.
	 */
	private String cipherPass;
	private Properties properties;
	private String encrypted;
	
	/**
	 * Base64 output is pure ASCII, so this charset turns each byte into one character.
	 */
	private static final String BASE64_CHARSET = "US-ASCII";
	
	/**
	 * The constructor to use to serialize and encrypt a request.
	 * 
   * @param cipherPass The password provided by your licensing provider
   * @param properties The properties to prepare for transmission
   */
  public LicenseRequest(final String cipherPass, final Properties properties) {
		this.cipherPass = cipherPass;
		this.properties = properties;
	}
	
	/**
	 * The constructor to use to decrypt and deserialize a request
	 * 
   * @param cipherPass The password provided by your licensing provider
   * @param encryptedRequest The string representing the encrypted request
   */
  public LicenseRequest(final String cipherPass, final String encryptedRequest) {
		this.cipherPass = cipherPass;
		this.encrypted = encryptedRequest;
	}
	
	/**
	 * Gets the Properties for the returned object
	 * 
   * @return the field as a Properties object
   * @throws IOException if unable to deserialize
   * @throws GeneralSecurityException if unable to decrypt
   * @throws ClassNotFoundException if unable to deserialize
   */
  public synchronized Properties getProperties() throws IOException, GeneralSecurityException, ClassNotFoundException {
		// If both fields are null, this returns null.
		if (properties == null && encrypted != null) {
      String request = new String(encrypted);
      request = LicenseUtils.formatLicenseText(request, false);
      // The request markers are stripped the same way install strips the license markers, so text
      // from getEncrypted can be given to the decrypting constructor.
      if (request.startsWith(HardwareLicenseManager.LICENSE_REQUEST_HEADER)) {
        request = request.substring(HardwareLicenseManager.LICENSE_REQUEST_HEADER.length());
			}
      if (request.endsWith(HardwareLicenseManager.LICENSE_REQUEST_FOOTER)) {
        request = request.substring(0, request.length() - HardwareLicenseManager.LICENSE_REQUEST_FOOTER.length());
			}
			// A stream holding only a String or Hashtable passes the class filter but fails this
			// cast with ClassCastException.
			properties = (Properties) decrypt(request);
		}
		return properties;
	}

	/**
	 * Returns a String representing the serialized, encrypted request
	 * 
   * @return the serialized, encrypted request
   * @throws IOException unable to serialize
   * @throws GeneralSecurityException unable to encrypt
   */
  public synchronized String getEncrypted() throws IOException, GeneralSecurityException {
		// The cached value is the decorated text with header and footer, not the raw Base64.
		if (encrypted == null && properties != null) {
			encrypted = encrypt(properties);
			String decorated = HardwareLicenseManager.LICENSE_REQUEST_HEADER + "\n";
      decorated += LicenseUtils.formatLicenseText(encrypted, true);
			// The footer is appended with no line break of its own.
			decorated += HardwareLicenseManager.LICENSE_REQUEST_FOOTER;
			encrypted = decorated;
		}
		return encrypted;
	}
	
	/**
	 * Inline helper method to serialize an object to a stream 
	 * 
   * @param object The Java Object Serializable to serialize
   * @return The serialized object as a Byte array
   * @throws IOException unable to serialize
   */
  private byte[] serializeObject(final Object object) throws IOException {
		byte[] result = null;
		ByteArrayOutputStream dec = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(dec);
		out.writeObject(object);
		// Flushed and closed before toByteArray so the block-data buffer of ObjectOutputStream has
		// reached dec.
		out.flush();
		out.close();
		result = dec.toByteArray();
		dec.close();
		return result;
		
	}
	
	/**
	 * Inline helper method to deserialize the object
	 * 
   * @param buffer the Byte array to deserialize (from stream)
   * @return The deserialized object as an Object
   * @throws IOException unable to deserialize
   * @throws ClassNotFoundException could not read from stream
   */
  private Object deserializeObject(final byte[] buffer) throws IOException, ClassNotFoundException {
		ByteArrayInputStream is = new ByteArrayInputStream(buffer);
		ObjectInputStream ois = new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only Properties, its Hashtable superclass and String may be resolved. Any other
				// class in the stream is rejected before it is loaded, so new value types in
				// requests need this list extended.
				if (!Properties.class.getName().equals(name)
						&& !Hashtable.class.getName().equals(name)
						&& !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class in license request");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
   * Encrypts the object. Works cooperatively {@link #decrypt(java.lang.String)}

   * @param object the Java object to inject in the body of the license request
   * @return the encrypted object as a String
   * @throws IOException when the object cannot be serialized, this will throw an exception.
   * @throws GeneralSecurityException when the cipher cannot be created or used, this will throw an exception
   */
  private String encrypt(final Object object) throws IOException, GeneralSecurityException {
		String result = null;
		ByteArrayOutputStream encryptedStream = new ByteArrayOutputStream();
		OutputStream os = new CipherOutputStream(encryptedStream, LicenseUtils.getCipher(cipherPass, Cipher.ENCRYPT_MODE));
		os.write(serializeObject(object));
		os.flush();
		// close() runs the cipher's final step and writes the last padded block. Reading
		// encryptedStream before this would lose it.
		os.close();
		byte[] encrypted = Base64.encodeBase64(encryptedStream.toByteArray());
    encryptedStream.close();
    result = new String(encrypted, 0, encrypted.length, BASE64_CHARSET);
		return result;
  }

	/**
   * Decrypts the encrypted object. Collaborates with {@link #encrypt(java.lang.Object)}.
   * 
   * @param request the encoded form of the object
   * @return the Java object after decryption. As it was, when serialized prior to being encrypted.
   * @throws IOException when the object was been tampered with, or is otherwise garbled, this will throw an exception.
    * @throws GeneralSecurityException when the cipher cannot be created or used, this will throw an exception
   * @throws ClassNotFoundException the string representation of the serialized Java class must be accessible from this
   *             context.
   */
  private Object decrypt(final String request) throws IOException, GeneralSecurityException, ClassNotFoundException {
    Object result = null;
		if (request != null) {
      byte[] encrypted = Base64.decodeBase64(request.getBytes());
			ByteArrayOutputStream decryptedStream = new ByteArrayOutputStream();
			OutputStream os = new CipherOutputStream(decryptedStream, LicenseUtils.getCipher(cipherPass, Cipher.DECRYPT_MODE));
			os.write(encrypted);
			os.flush();
			// Closing completes decryption of the final block before the bytes are deserialized.
			os.close();
			result = deserializeObject(decryptedStream.toByteArray());
		}
		return result;
	}
}
