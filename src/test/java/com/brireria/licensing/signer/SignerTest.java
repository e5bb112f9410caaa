/*
 * Creates a key pair in a temporary folder, signs a value set with the private key, and then
 * checks Signer.execute's boolean result. Verifying with the public key and the same arguments
 * gives true, while changing only the count gives false.
 */
package com.brireria.licensing.signer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignerTest
{
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so the key and signature
	 * files never outlive the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void signedValuesVerifyAndAChangedCountDoesNot() throws Throwable
	{
		String priv = new File(folder.getRoot(), "priv.key").getPath();
		String pub = new File(folder.getRoot(), "pub.key").getPath();
		String sig = new File(folder.getRoot(), "license.sig").getPath();

		Signer.execute(new String[] { "-genkey", "-priv", priv, "-pub", pub });
		Signer.execute(new String[] { "-sign", "-priv", priv, "-f", "AC_NUMBER_OF_USERS", "-c", "50", "-d", "2050-12-30", "-out", sig });

		assertTrue(Signer.execute(new String[] { "-verify", "-pub", pub, "-f", "AC_NUMBER_OF_USERS", "-c", "50", "-d", "2050-12-30", "-in", sig }));
		// Only the -c value differs from the signed arguments, so this false result shows the
		// count is covered by the signature.
		assertFalse(Signer.execute(new String[] { "-verify", "-pub", pub, "-f", "AC_NUMBER_OF_USERS", "-c", "51", "-d", "2050-12-30", "-in", sig }));
	}
}
