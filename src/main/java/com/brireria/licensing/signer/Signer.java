/*
 * Command-line tool that creates an RSA key pair, signs a license made of a feature name, a count
 * and an expiry date, or checks such a signature. execute parses the arguments into static fields
 * and then runs one mode; generateKeys, the file-based generateSignature and verify read those
 * fields or their arguments. Keys and signatures are stored as single-line Base64 text, which
 * readFromStream reads back. Signing and verifying must build the same data string (feature, then
 * hex count, then hex epoch milliseconds) from the same inputs, or verification fails.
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

public class Signer
{
    /**
     * Action picked by the last mode flag parsed; UNKNOWN means none was given and only the usage
     * text is printed.
     */
    private enum Mode
    {
        UNKNOWN,
        GENKEY,
        SIGN,
        VERIFY,
    }

    /**
     * Filled by execute and read by the mode methods. Only mode is reset on each call, so other
     * values persist from earlier calls in the same JVM.
     */
    private static String privateKeyFile;
    private static String publicKeyFile;
    private static String signatureFile;
    private static Mode   mode;
    private static String feature;
    private static long   count;
    private static Date   date;

    public static void main(String[] args) throws Throwable
    {
        execute(args);
    }

    /**
     * Parses the command line arguments and runs the selected mode.
     *
     * @param args command line arguments
     * @return the verification result in verify mode, otherwise true
     * @throws Throwable
     */
    public static boolean execute(String[] args) throws Throwable
    {
        // Reset so that a call with no mode flag prints usage instead of repeating the previous
        // call's mode.
        mode = Mode.UNKNOWN;

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];

            if (arg.compareTo("-genkey") == 0)
            {
                System.out.println("Parsed genkey mode.");
                mode = Mode.GENKEY;
            }
            else if (arg.compareTo("-sign") == 0)
            {
                System.out.println("Parsed sign mode.");
                mode = Mode.SIGN;
            }
            else if (arg.compareTo("-verify") == 0)
            {
                System.out.println("Parsed verify mode.");
                mode = Mode.VERIFY;
            }
            else if (arg.compareTo("-priv") == 0)
            {
                // The option's value is the next argument; the ++i consumes it so the loop does
                // not parse it as an option.
                privateKeyFile = args[++i];
                System.out.printf("Parsed private key file name (%s).\n",
                        privateKeyFile);
            }
            else if (arg.compareTo("-pub") == 0)
            {
                publicKeyFile = args[++i];
                System.out.printf("Parsed public key file name (%s).\n",
                        publicKeyFile);
            }
            else if (arg.compareTo("-out") == 0
                     || arg.compareTo("-in") == 0)
            {
                // -out and -in fill the same field: sign writes the signature there and verify
                // reads it from there.
                signatureFile = args[++i];
                System.out.printf("Parsed signature file name (%s).\n",
                        signatureFile);
            }
            else if (arg.compareTo("-f") == 0)
            {
                feature = args[++i];
                System.out.printf("Parsed feature parameter (%s).\n", feature);
            }
            else if (arg.compareTo("-c") == 0)
            {
                // Unless -c is given, count keeps its previous value, which is 0 on the first
                // call.
                count = Long.parseLong(args[++i]);
                System.out.printf("Parsed count parameter (%s).\n", count);
            }
            else if (arg.compareTo("-d") == 0 )
            {
                // The date is parsed as midnight in the JVM's default time zone, so its
                // millisecond value, and therefore the signed data, depends on that zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                date = format.parse(args[++i]);
                System.out.printf("Parsed date parameter (%s).\n",
                        new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
            else
            {
                // Any unrecognised argument stops parsing and runs no mode, and execute still
                // returns true.
                System.err.printf("Unhandled arg: %s\n", arg);
                usage();
                return true;
            }
        }

        switch (mode)
        {
        case UNKNOWN:
            usage();
            return true;

        case GENKEY:
            generateKeys();
            return true;

        case SIGN:
            // Returns the Base64 signature, which execute ignores; its output goes to the console
            // or the signature file.
            generateSignature(privateKeyFile, feature, count, date);
            return true;

        case VERIFY:
            // Only verify mode can make execute return false.
            return verify();

        default:
            return true;
        }
    }

    private static void usage()
    {
        System.out.println("usage: program -genkey "
                + "-priv private_key_file -pub pubublic_key_file");
        System.out.println("       program -sign "
                + "-priv private_key_file -f feature");
        System.out.println("               -c count -d date [ -out signature_file ]");
        System.out.println("       program -verify "
                + "-pub pubublic_key_file -f feature");
        System.out.println("               -c count -d date [ -in signature_file ]");
        System.out.println();
        System.out.println("   ex: program -genkey -priv priv.key -pub pub.key");
        System.out.println("       program -sign -priv priv.key -f AC_NUMBER_OF_USERS");
        System.out.println("               -c 50 -d 2050-12-30 -out license.sig");
        System.out.println("       program -verify -pub pub.key -f NMS_MANAGED_DEVICES");
        System.out.println("               -c 5000 -d 2050-12-30 -in license2.sig");
    }

    /**
     * Reads only the first line and returns its bytes still Base64-encoded; the writers in this
     * class emit unchunked Base64 with no line breaks, so one line holds a whole key or signature.
     */
    private static byte[] readFromStream(InputStream stream)
        throws IOException
    {
        BufferedReader r =
            new BufferedReader(new InputStreamReader(stream));

        String s = r.readLine();

        return s.getBytes();
    }

    private static void generateKeys() throws Throwable
    {
        System.out.println("Generating keys...");

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit modulus; verify needs the matching public key written below.
        keyPairGenerator.initialize(2048);

        KeyPair keyPair = keyPairGenerator.genKeyPair();

        System.out.println("Saving public key to " + publicKeyFile + "...");
        // Save public key
        X509EncodedKeySpec x509EncodedKeySpec =
            new X509EncodedKeySpec(keyPair.getPublic().getEncoded());

        // The X.509 form is written as Base64 text so that verify can rebuild it with
        // X509EncodedKeySpec.
        byte[] publicKey = Base64.encodeBase64(x509EncodedKeySpec.getEncoded());

        FileOutputStream pubFile = new FileOutputStream(publicKeyFile);
        try
        {
            pubFile.write(publicKey);
        }
        finally
        {
            pubFile.close();
        }

        System.out.println("Saving private key to " + privateKeyFile + "...");
        // Save private key
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec =
            new PKCS8EncodedKeySpec(keyPair.getPrivate().getEncoded());

        // PKCS#8 form, the format generateSignature decodes.
        byte[] privateKey = Base64.encodeBase64(pkcs8EncodedKeySpec.getEncoded());

        FileOutputStream privFile = new FileOutputStream(privateKeyFile);
        try
        {
            privFile.write(privateKey);
        }
        finally
        {
            privFile.close();
        }
    }

    /**
     * Loads the Base64 private key text from a file and delegates to the byte-array overload.
     */
    public static String generateSignature(String privateKeyFile,
                                           String feature,
                                           Long   count,
                                           Date   expiryDate) throws Throwable
    {
        FileInputStream privFile = new FileInputStream(privateKeyFile);
        byte[] privateKeyBin;
        try
        {
            privateKeyBin = readFromStream(privFile);
        }
        finally
        {
            privFile.close();
        }
        return generateSignature(privateKeyBin, feature, count, expiryDate);
    }

    /**
     * Callers can pass key text that was not read from a file. The output destination still comes
     * from the static signatureFile, so it depends on the last execute call.
     */
    public static String generateSignature(byte[] privateKeyBin,
                                           String pFeature,
                                           Long   pCount,
                                           Date   pExpiryDate) throws Throwable
    {
        String result = null;
        System.out.println("Signing license...");

        PKCS8EncodedKeySpec pkcs8EncodedKeySpec =
            new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKeyBin));
        PrivateKey privateKey =
            KeyFactory.getInstance("RSA").generatePrivate(pkcs8EncodedKeySpec);

        // Example: feature AC_NUMBER_OF_USERS with count 50 gives "AC_NUMBER_OF_USERS32" followed
        // by the lowercase hex of the date's epoch milliseconds. The parts have no separators, so
        // verify must concatenate them in the same order.
        String data = new String(pFeature.getBytes("UTF-8")) +
                                 Long.toHexString(pCount) +
                                 Long.toHexString(pExpiryDate.getTime());

        // Must match the algorithm in verify, or a correct signature is rejected.
        Signature sigAlg = Signature.getInstance("SHA1withRSA");
        sigAlg.initSign(privateKey);

        sigAlg.update(data.getBytes());

        byte[] signature = sigAlg.sign();

        // Returned as Base64 text so it fits on one line and matches the file contents below.
        result = new String(Base64.encodeBase64(signature));

        // With no -out file the signature is only printed; verify then reads it from standard
        // input.
        if (signatureFile == null)
        {
            System.out.println("Signature:");
            System.out.println(result);
        }
        else
        {
            System.out.println("Writing signature to " + signatureFile + "...");
            FileOutputStream sigFile = new FileOutputStream(signatureFile);
            try
            {
                // Written without a trailing newline; readLine still returns the whole text.
                sigFile.write(Base64.encodeBase64(signature));
            }
            finally
            {
                sigFile.close();
            }
        }
        return result;
    }

    /**
     * Checks a signature against data rebuilt from the parsed feature, count and date, using the
     * public key file written by generateKeys.
     */
    private static boolean verify() throws Throwable
    {
        FileInputStream pubFile = new FileInputStream(publicKeyFile);
        byte[] pubKeyBin;
        try
        {
            pubKeyBin = readFromStream(pubFile);
        }
        finally
        {
            pubFile.close();
        }

        X509EncodedKeySpec publicKeySpec =
            new X509EncodedKeySpec(Base64.decodeBase64(pubKeyBin));

        PublicKey publicKey = KeyFactory.getInstance("RSA")
                                        .generatePublic(publicKeySpec);

        // Built the same way as in generateSignature, so the feature, count and date must equal
        // the values used when signing.
        String data = new String(feature.getBytes("UTF-8")) +
                                 Long.toHexString(count) +
                                 Long.toHexString(date.getTime());

        byte[] sigBin;
        // With no -in file, the first line of standard input is taken as the signature, for
        // example text pasted from sign mode's console output.
        if (signatureFile == null)
        {
            System.out.println("Reading signature from stdin...");

            sigBin = readFromStream(System.in);
        }
        else
        {
            System.out.println("Reading signature from " + signatureFile + "...");

            FileInputStream sigFile = new FileInputStream(signatureFile);
            try
            {
                sigBin = readFromStream(sigFile);
            }
            finally
            {
                sigFile.close();
            }
        }

        Signature sigAlg = Signature.getInstance("SHA1withRSA");
        sigAlg.initVerify(publicKey);
        sigAlg.update(data.getBytes());

        // The stored text is Base64, so it is decoded to the raw RSA signature bytes before
        // checking.
        boolean valid = sigAlg.verify(Base64.decodeBase64(sigBin));

        System.out.print("Result: ");
        System.out.println(valid);

        return valid;
    }
}
