package com.brireria.commons.license;

import java.net.NetworkInterface;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Constants and helpers shared by the license managers, the license request and the license
 * service: the hardware signature of this machine, the request cipher, digests and the text form
 * of licenses and requests.
 */
public final class LicenseUtils {

	public static final String EX_LICENSE_INVALID = "License is invalid";
	public static final String EX_HDWADDR_INVALID = "License is not valid for the hardware of this machine";
	public static final String EX_GENERATING = "Unable to generate the license content";

	/**
	 * Key of the hardware signature in a license request and in the extra properties of a
	 * hardware license.
	 */
	public static final String PROPERTY_SEC_HARDWARE_ADDRESSES = "SEC_HARDWARE_ADDRESSES";

	public static final String TRIAL_HOLDER = "CN=Trial License Holder";
	public static final String TRIAL_ISSUER = "CN=Trial License Issuer";
	public static final String TRIAL_LICENSE = "Trial license";
	public static final String TRIAL_DAYS = "TRIAL_DAYS";

	/**
	 * Width of the lines of a formatted license or request text.
	 */
	private static final int LINE_LENGTH = 50;

	private static final String CIPHER_ALGORITHM = "PBEWithMD5AndDES";
	private static final byte[] CIPHER_SALT = { (byte) 0x4c, (byte) 0x19, (byte) 0xa3, (byte) 0x07,
			(byte) 0xe2, (byte) 0x5d, (byte) 0x90, (byte) 0x3b };
	private static final int CIPHER_ITERATIONS = 1000;

	private LicenseUtils() {
	}

	/**
	 * The hardware addresses of this machine's network interfaces other than loopback, in hex,
	 * sorted and joined with ";", so the same machine always gives the same text.
	 */
	public static String getHardwareSignature() throws Exception {
		List<String> addresses = new ArrayList<String>();
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			NetworkInterface networkInterface = interfaces.nextElement();
			byte[] address = networkInterface.isLoopback() ? null : networkInterface.getHardwareAddress();
			if (address != null && address.length > 0) {
				String hex = toHex(address);
				if (!addresses.contains(hex)) {
					addresses.add(hex);
				}
			}
		}
		if (addresses.isEmpty()) {
			throw new Exception("No hardware address found on this machine");
		}
		Collections.sort(addresses);
		StringBuilder result = new StringBuilder();
		for (String address : addresses) {
			if (result.length() > 0) {
				result.append(';');
			}
			result.append(address);
		}
		return result.toString();
	}

	/**
	 * With format false: the text without its line breaks, trimmed (inner spaces stay, e.g. those
	 * of the header and footer). With format true: the text cut into lines of 50 characters, each
	 * ending with a line break.
	 */
	public static String formatLicenseText(String text, boolean format) {
		String flat = text.replace("\r", "").replace("\n", "").trim();
		if (!format) {
			return flat;
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < flat.length(); i += LINE_LENGTH) {
			result.append(flat, i, Math.min(flat.length(), i + LINE_LENGTH)).append('\n');
		}
		return result.toString();
	}

	/**
	 * The password based cipher that encrypts (Cipher.ENCRYPT_MODE) and decrypts
	 * (Cipher.DECRYPT_MODE) license requests.
	 */
	public static Cipher getCipher(String password, int mode) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(CIPHER_ALGORITHM);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, factory.generateSecret(new PBEKeySpec(password.toCharArray())),
				new PBEParameterSpec(CIPHER_SALT, CIPHER_ITERATIONS));
		return cipher;
	}

	/**
	 * The MD5 digest of the text's UTF-8 bytes in lowercase hex.
	 */
	public static String getMd5Digest(String text) throws Exception {
		return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
	}

	private static String toHex(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for (byte b : bytes) {
			result.append(String.format("%02x", b));
		}
		return result.toString();
	}
}
