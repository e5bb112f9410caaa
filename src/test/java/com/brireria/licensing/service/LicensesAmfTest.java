/*
 * Drives licenseService and applicationPropertiesService over AMF against licence rows. These are
 * either written straight into BSS_LICENSE by insert or uploaded as a file by importLicense.
 * consume asks the service to consume one unit of a feature and answers the status string reported
 * for it. The static helpers and FEATURE are also used by LicensesRulesTest. Rows of FEATURE and
 * AC_NUMBER_OF_USERS are deleted after each test, so neither class sees the other's.
 */
package com.brireria.licensing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.licensing.client.dto.LicenseHelperDTO;
import com.brireria.licensing.dto.LicenseDTO;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * The licence jobs through the running console. It has none of the vendor's keys, so every
 * licence it is shown is refused: stored disabled, or failing its check at use.
 */
public class LicensesAmfTest
{
	static final String FEATURE = "TEST_LICENSE_FEATURE";
	/** Base64 that is no signature of the vendor's key. */
	static final String SIGNATURE = Base64.getEncoder().encodeToString("not a vendor signature".getBytes(StandardCharsets.UTF_8));

	/**
	 * A new AMF connection is made per test; tests that need a session log in on it themselves.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@After
	public void close() throws Exception
	{
		amf.close();
		// This removes the rows of both features the tests insert, including ones a failed test
		// leaves.
		ConsoleDatabase.update("delete from BSS_LICENSE where feature in (?, ?)", FEATURE, "AC_NUMBER_OF_USERS");
	}

	/** A licence row as the updater's population.license task stores it (enabled), and its id. */
	static long insert(String feature, long count, String expiry, long status, String fileContent) throws Exception
	{
		// expiry is a yyyy-MM-dd string; Timestamp.valueOf needs a time part, hence the appended
		// midnight. The tests read status 1 as enabled and 0 as disabled.
		ConsoleDatabase.update("insert into BSS_LICENSE (count, description, encrypted, expiryDate, feature, fileContent, importedOn, licenseStatus, guid, hardwareId)"
				+ " values (?, 'test licence', ?, ?, ?, ?, now(), ?, 'guid', 'not applicable')",
				count, SIGNATURE, Timestamp.valueOf(expiry + " 00:00:00"), feature, fileContent, status);
		// The highest id of the feature is the row just written, as long as ids grow with each
		// insert.
		return ((Number) ConsoleDatabase.scalar("select max(id) from BSS_LICENSE where feature = ?", feature)).longValue();
	}

	/** Uploads a licence file's text as the client does and answers getGeneratedLicense(uid). */
	static Object importLicense(AMFConnection amf, String uid, String fileText) throws Exception
	{
		// The file text is Base64-encoded as the client sends it, and content_size is the encoded
		// length, not the text's.
		byte[] file = Base64.getEncoder().encode(fileText.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, ConsoleHttp.postMultipart("/LicenseUploadServlet", "licence.lic", file, "import_uid", uid, "content_size", String.valueOf(file.length)).status);
		// The upload is matched to this call by import_uid. The answer is the stored licence, or
		// null when the import was refused.
		return amf.call("licenseService.getGeneratedLicense", uid);
	}

	static Object consume(AMFConnection amf, String feature) throws Exception
	{
		// This requests one unit of the feature; the answer map holds a status code per requested
		// feature.
		return ((Map<?, ?>) amf.call("licenseService.consumeInstalledLicences", Collections.singletonMap(feature, 1))).get(feature);
	}

	@Test
	public void seededLicenceIsListedFetchedToggledAndDeletedAndStaysRefusedAtUse() throws Exception
	{
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		long id = insert(FEATURE, 10, "2050-12-30", 1, "");

		boolean listed = false;
		for (Object licence : (Collection<?>) amf.call("licenseService.getAll"))
			listed |= ((LicenseDTO) licence).getId() == id;
		assertTrue(listed);
		LicenseDTO licence = (LicenseDTO) amf.call("licenseService.getById", id);
		assertEquals(FEATURE, licence.getFeature());
		assertEquals(SIGNATURE, licence.getEncrypted());
		// The row's signature is not the vendor's, so the check reports LICENSE_VERIFITY_KEY even
		// though the row is enabled and unexpired.
		assertEquals("LICENSE_VERIFITY_KEY", consume(amf, FEATURE));

		licence.setLicenseStatus(0L);
		assertEquals(Long.valueOf(0), ((LicenseDTO) amf.call("licenseService.updateLicense", licence)).getLicenseStatus());
		// A disabled licence is not returned by the feature lookup; enabling it again brings back
		// the same id.
		assertNull(amf.call("licenseService.getByFeature", FEATURE));
		licence.setLicenseStatus(1L);
		amf.call("licenseService.updateLicense", licence);
		assertEquals(id, ((LicenseDTO) amf.call("licenseService.getByFeature", FEATURE)).getId().longValue());
		assertEquals("LICENSE_VERIFITY_KEY", consume(amf, FEATURE));

		amf.call("licenseService.deleteLicense", licence);
		assertNull(amf.call("licenseService.getById", id));
	}

	@Test
	public void importedSoftwareLicenceIsStoredDisabledAndAMalformedFileIsRefused() throws Exception
	{
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		String uid = "sw-" + System.nanoTime();
		// The file is lines of key=value. guid is the uid, so the stored row can be found by it
		// below.
		LicenseDTO imported = (LicenseDTO) importLicense(amf, uid, "feature=" + FEATURE + "\ncount=25\nguid=" + uid + "\nexpiry_date=2050-12-30\nsignature=" + SIGNATURE
				+ "\ndescription=imported\nhardwareId=not applicable\nversion=\n");
		assertEquals(FEATURE, imported.getFeature());
		assertEquals(Long.valueOf(25), imported.getCount());
		// The licence is stored disabled, both in the answer and in the table.
		assertEquals(Long.valueOf(0), imported.getLicenseStatus());
		assertEquals(0L, ((Number) ConsoleDatabase.scalar("select licenseStatus from BSS_LICENSE where guid = ?", uid)).longValue());

		// Text without the key=value fields is refused, and getGeneratedLicense answers null.
		assertNull(importLicense(amf, "bad-" + System.nanoTime(), "this is no licence"));
	}

	@Test
	public void licenceRequestAnswersThatItCannotBeMade() throws Exception
	{
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		String answer = (String) amf.call("licenseService.makeLicenseRequest");
		assertTrue(answer, answer.startsWith("unable to generate license request"));
	}

	@Test
	public void applicationPropertiesNameTheUserCountAsMissingLicence() throws Exception
	{
		// There is no login here; the properties service answers without one.
		long count = 30;
		insert("AC_NUMBER_OF_USERS", count, "2050-12-30", 1, "");
		ApplicationPropertiesDTO properties = (ApplicationPropertiesDTO) amf.call("applicationPropertiesService.getApplicationProperties");
		LicenseHelperDTO users = properties.getMissingLicenseHelpers().iterator().next();
		assertEquals(1, properties.getMissingLicenseHelpers().size());
		assertEquals("AC_NUMBER_OF_USERS", users.getFeature());
		assertEquals("LICENSE_VERIFITY_KEY", users.getStatusCode());
		assertEquals(Long.valueOf(count), users.getCountLimit());
		// The current count is the number of rows in BSS_USERS, and the limit is the count of the
		// inserted row.
		assertEquals(((Number) ConsoleDatabase.scalar("select count(*) from BSS_USERS")).intValue(), users.getCurrentCount().intValue());
		assertNotNull(users.getExpirationDate());
	}
}
