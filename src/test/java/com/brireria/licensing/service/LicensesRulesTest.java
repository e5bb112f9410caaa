/*
 * Checks the licence service's refusals over AMF, using the helpers and FEATURE of LicensesAmfTest
 * to insert rows, import files and consume units. Each test opens its own connection and logs in
 * where the service needs it. Rows of FEATURE and AC_NUMBER_OF_USERS are deleted after each test,
 * while count() looks at the whole table so an import that stores anything is seen.
 */
package com.brireria.licensing.service;

import static com.brireria.licensing.service.LicensesAmfTest.FEATURE;
import static com.brireria.licensing.service.LicensesAmfTest.consume;
import static com.brireria.licensing.service.LicensesAmfTest.importLicense;
import static com.brireria.licensing.service.LicensesAmfTest.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.licensing.client.dto.LicenseHelperDTO;
import com.brireria.licensing.dto.LicenseDTO;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import org.junit.After;
import org.junit.Test;

/**
 * The checks the licence jobs rest on: who may reach the service, expiry before signature,
 * expired licences kept as they are, hardware licences refused, disabled licences ignored.
 */
public class LicensesRulesTest
{
	private final AMFConnection amf = ConsoleServer.openAmf();

	@After
	public void close() throws Exception
	{
		amf.close();
		ConsoleDatabase.update("delete from BSS_LICENSE where feature in (?, ?)", FEATURE, "AC_NUMBER_OF_USERS");
	}

	private static int count() throws Exception
	{
		return ((Number) ConsoleDatabase.scalar("select count(*) from BSS_LICENSE")).intValue();
	}

	@Test
	public void theServiceNeedsALoginAndOffersNoSetterOfItsKeys() throws Exception
	{
		// Without a login the call must throw ServerStatusException; the empty catch lets the test
		// go on.
		try
		{
			amf.call("licenseService.getAll");
			fail("licences without a logged-in user");
		}
		catch (ServerStatusException expected)
		{
		}
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		try
		{
			// Even when logged in, setPublicKey must throw.
			amf.call("licenseService.setPublicKey", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
			fail("the public key must not be set over AMF");
		}
		catch (ServerStatusException expected)
		{
		}
	}

	@Test
	public void anExpiredLicenceIsReportedExpiredAndCannotBeDisabled() throws Exception
	{
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		long id = insert(FEATURE, 10, "2001-01-31", 1, "");
		// The row is both expired and wrongly signed. The answer names expiry, so that check comes
		// first.
		assertEquals("LICENSE_EXPIRY_DATE", consume(amf, FEATURE));

		LicenseDTO licence = (LicenseDTO) amf.call("licenseService.getById", id);
		licence.setLicenseStatus(0L);
		// Setting status 0 on an expired licence comes back as 1, and the table row keeps 1.
		assertEquals(Long.valueOf(1), ((LicenseDTO) amf.call("licenseService.updateLicense", licence)).getLicenseStatus());
		assertEquals(1L, ((Number) ConsoleDatabase.scalar("select licenseStatus from BSS_LICENSE where id = ?", id)).longValue());
	}

	@Test
	public void aHardwareLicenceFailsToInstallAndAStoredOneFailsItsCheck() throws Exception
	{
		LoginAndUsersAmfTest.login(amf, "admin", "admin");
		int before = count();
		// A license_content block is the hardware form. The import answers null and the table
		// keeps its row count.
		assertNull(importLicense(amf, "hw-" + System.nanoTime(),
				"license_content=--------------LICENSE----------------QUJDRA==-----------END OF LICENSE------------\n"));
		assertEquals(before, count());

		// The same block stored directly as fileContent of an enabled row fails the key check at
		// use.
		insert(FEATURE, 10, "2050-12-30", 1, "--------------LICENSE----------------QUJDRA==-----------END OF LICENSE------------");
		assertEquals("LICENSE_VERIFITY_KEY", consume(amf, FEATURE));
	}

	@Test
	public void aDisabledLicenceLeavesTheUserCountWithoutLicence() throws Exception
	{
		// Status 0 makes the row disabled; no login is made for the properties call.
		insert("AC_NUMBER_OF_USERS", 1000, "2050-12-30", 0, "");
		ApplicationPropertiesDTO properties = (ApplicationPropertiesDTO) amf.call("applicationPropertiesService.getApplicationProperties");
		LicenseHelperDTO users = properties.getMissingLicenseHelpers().iterator().next();
		assertEquals("AC_NUMBER_OF_USERS", users.getFeature());
		// The disabled row counts as absent: status LICENSE_NOT_LOADED_OR_NOT_EXISTS, limit -1 and
		// version '-'.
		assertEquals("LICENSE_NOT_LOADED_OR_NOT_EXISTS", users.getStatusCode());
		assertEquals(Long.valueOf(-1), users.getCountLimit());
		assertEquals("-", users.getLicenseVersion());
	}
}
