/*
 * Command-line tool that creates an RSA key pair, signs a license record, or checks a signature
 * for one. execute turns the flags into static fields and then runs the action for the last mode
 * flag seen. generateKeys, generateSignature and verify read those fields. Keys and signatures are
 * stored as single-line Base64 text. The signed message is the feature string followed by count
 * and date in hex, and signing and verifying must build it identically.
 */
package com.brireria.licensing.signer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

public class Signer {

	private enum Mode {
		UNKNOWN,
		GENKEY,
		SIGN,
		VERIFY
	}

	/**
	 * These are filled by execute and read by the action methods; only mode is reset per call, so
	 * the others keep values from an earlier execute in the same JVM.
	 */
	private static String privateKeyFile;
	private static String publicKeyFile;
	private static String signatureFile;
	private static Mode mode;
	private static String feature;
	private static long count;
	private static Date date;

	public static void main(String args[]) throws Throwable {
		execute(args);
	}

	public static boolean execute(String[] args) throws Throwable {
		mode = Mode.UNKNOWN;
		// A later mode flag overrides an earlier one; a value flag given last with no value throws
		// ArrayIndexOutOfBoundsException when it reads args[i].
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.compareTo("-genkey") == 0) {
				System.out.println("Parsed genkey mode.");
				mode = Mode.GENKEY;
			} else if (arg.compareTo("-sign") == 0) {
				System.out.println("Parsed sign mode.");
				mode = Mode.SIGN;
			} else if (arg.compareTo("-verify") == 0) {
				System.out.println("Parsed verify mode.");
				mode = Mode.VERIFY;
			} else if (arg.compareTo("-priv") == 0) {
				i++;
				privateKeyFile = args[i];
				System.out.printf("Parsed private key file name (%s).\n",
						privateKeyFile);
			} else if (arg.compareTo("-pub") == 0) {
				i++;
				publicKeyFile = args[i];
				System.out.printf("Parsed public key file name (%s).\n",
						publicKeyFile);
			} else if ((arg.compareTo("-out") == 0)
					|| (arg.compareTo("-in") == 0)) {
				i++;
				signatureFile = args[i];
				System.out.printf("Parsed signature file name (%s).\n",
						signatureFile);
			} else if (arg.compareTo("-f") == 0) {
				i++;
				feature = args[i];
				System.out
						.printf("Parsed feature parameter (%s).\n", feature);
			} else if (arg.compareTo("-c") == 0) {
				i++;
				// Parsed as decimal; non-numeric text throws NumberFormatException.
				count = Long.parseLong(args[i]);
				System.out.printf("Parsed count parameter (%s).\n", count);
			} else if (arg.compareTo("-d") == 0) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				i++;
				// Yields midnight in the JVM's default time zone, so date.getTime(), and therefore
				// the signed message, depends on that zone.
				date = format.parse(args[i]);
				System.out.printf("Parsed date parameter (%s).\n",
						new SimpleDateFormat("yyyy-MM-dd").format(date));
			} else {
				System.err.printf("Unhandled arg: %s\n", arg);
				usage();
				return true;
			}
		}
		
		// Every branch returns true except VERIFY, which returns the verification outcome.
		switch (mode) {
		case UNKNOWN:
			usage();
			return true;
		case GENKEY:
			generateKeys();
			return true;
		case SIGN:
			// If -c was never given, count is the static default 0; a missing -f or -d leads to a
			// NullPointerException while building the message.
			generateSignature(privateKeyFile, feature, (Long) count, date);
			return true;
		case VERIFY:
			return verify();
		default:
			return true;
		}
	}

	private static void usage() {
		System.out
				.println("usage: program -genkey -priv private_key_file -pub pubublic_key_file");
		System.out
				.println("       program -sign -priv private_key_file -f feature");
		System.out
				.println("               -c count -d date [ -out signature_file ]");
		System.out
				.println("       program -verify -pub pubublic_key_file -f feature");
		System.out
				.println("               -c count -d date [ -in signature_file ]");
		System.out.println();
		System.out
				.println("   ex: program -genkey -priv priv.key -pub pub.key");
		System.out
				.println("       program -sign -priv priv.key -f AC_NUMBER_OF_USERS");
		System.out
				.println("               -c 50 -d 2050-12-30 -out license.sig");
		System.out
				.println("       program -verify -pub pub.key -f NMS_MANAGED_DEVICES");
		System.out
				.println("               -c 5000 -d 2050-12-30 -in license2.sig");
	}


	/**
	 * Returns only the first line, without its terminator, in the platform charset; an empty
	 * stream makes readLine return null and this throws NullPointerException.
	 */
	private static byte[] readFromStream(InputStream is) throws IOException {
		String str = (new BufferedReader(new InputStreamReader(is)).readLine());
		return str.getBytes();
	}

	private static void generateKeys() throws Throwable {
		System.out.println("Generating keys...");
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		// Creates a 2048-bit RSA key pair.
		kpg.initialize(2048);
		KeyPair kp = kpg.genKeyPair();

		System.out.println("Saving public key to " + publicKeyFile + "...");
		X509EncodedKeySpec keyspecPub = new X509EncodedKeySpec(kp.getPublic()
				.getEncoded());
		// Written with no newline, so readFromStream later reads the whole key as one line.
		byte[] base64keyPub = Base64.encodeBase64(keyspecPub.getEncoded());

		FileOutputStream out = new FileOutputStream(publicKeyFile);
		try {
			out.write(base64keyPub);
		} finally {
			out.close();
		}

		System.out.println("Saving private key to " + privateKeyFile + "...");
		PKCS8EncodedKeySpec keySpecPriv = new PKCS8EncodedKeySpec(kp
				.getPrivate().getEncoded());
		byte[] base64keyPriv = Base64.encodeBase64(keySpecPriv.getEncoded());

		FileOutputStream out2 = new FileOutputStream(privateKeyFile);
		try {
			out2.write(base64keyPriv);
		} finally {
			out2.close();
		}
	}

	public static String generateSignature(String privateKeyFile, String feature, Long count, Date date) throws Throwable {
		byte[] privKey = null;
		// Expects the Base64 PKCS#8 text that generateKeys writes.
		FileInputStream in = new FileInputStream(privateKeyFile);
		try {
			privKey = readFromStream(in);
		}finally {
			in.close();
		}

		return generateSignature(privKey, feature, count, date);
	}
	
	public static String generateSignature(byte[] privKey, String feature, Long count, Date date) throws Throwable{
		byte[] buffer= null;
		System.out.println("Signing license...");
		// privKey must be Base64 text, not raw DER.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decodeBase64(privKey));
		KeyFactory fact = KeyFactory.getInstance("RSA");
		PrivateKey pvt = fact.generatePrivate(keySpec);

		// Signed data: feature name, then count and expiry time in hex
		String data = new String(feature.getBytes("UTF-8"));
		// Hex fields have no fixed width or separator; for example, feature "F" with count 50
		// gives "F32" before the date's millisecond value is appended in hex.
		data = data + Long.toHexString(count);
		data = data + Long.toHexString(date.getTime());
		Signature sign = Signature.getInstance("SHA1withRSA");
		sign.initSign(pvt);
		// Uses the platform default charset, and verify encodes the message the same way.
		sign.update(data.getBytes());
		byte[] signature = sign.sign();
		String retVal = new String(Base64.encodeBase64(signature));
		// Reads the static field set by -out or -in; a direct call that never went through execute
		// finds it null and prints the signature instead.
		if (signatureFile == null) {
			System.out.println("Signature:");
			System.out.println(retVal);
			
		} else {
			System.out.println("Writing signature to " + signatureFile + "...");
			FileOutputStream out = new FileOutputStream(signatureFile);
			try {
				// Writes the same Base64 text as retVal, with no newline, so verify can read it
				// back as one line.
				buffer = Base64.encodeBase64(signature);
				out.write(buffer);
			} finally {
				out.close();
			}
		}
		return retVal;
	}

	private static boolean verify() throws Throwable {
		FileInputStream in = new FileInputStream(publicKeyFile);
		byte[] buffer;
		try {
			buffer = readFromStream(in);
		} finally {
			in.close();
		}
		
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decodeBase64(buffer));
		KeyFactory fact = KeyFactory.getInstance("RSA");
		PublicKey pub = fact.generatePublic(keySpec);

		// Must match the message built in generateSignature character for character, so feature,
		// count and date have to equal the signed values.
		String data = new String(feature.getBytes("UTF-8"));
		data = data + Long.toHexString(count);
		data = data + Long.toHexString(date.getTime());
		if (signatureFile == null) {
			System.out.println("Reading signature from stdin...");
			// Reads one line from standard input, such as the Base64 text printed when signing
			// without -out.
			buffer = readFromStream(System.in);
		} else {
			System.out.println("Reading signature from " + signatureFile
					+ "...");
			in = new FileInputStream(signatureFile);
			try {
				buffer = readFromStream(in);
			} finally {
				in.close();
			}
		}
		Signature sign = Signature.getInstance("SHA1withRSA");
		sign.initVerify(pub);
		sign.update(data.getBytes());

		// Returns false when message, key and signature don't match; malformed signature bytes can
		// instead throw SignatureException.
		boolean result = sign.verify(Base64.decodeBase64(buffer));
		System.out.print("Result: ");
		System.out.println(result);
		return result;
	}

}
