package com.brireria.commons.license;

import com.brireria.commons.updater.utils.OssBssLicense;
import com.brireria.licensing.service.impl.LicenseServiceImpl;
import com.brireria.licensing.signer.Signer;

import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.codec.binary.Base64;

/**
 * Generates the text of a license file as the license service imports it: Base64 of properties
 * text. A software license ("S") carries feature, count, guid, expiry_date, signature,
 * description, hardwareId and version, the signature made by Signer with the vendor's RSA private
 * key. A hardware license ("H") carries license_content, a license key bound to the hardware
 * addresses of the incoming license request and signed with the vendor's keystore.
 * The vendor's keys and passwords are read from generator.properties (system class path):
 * signer.privateKey (file), keystore (class path resource), keystore.alias, keystore.password,
 * key.password and cipher.password.
 */
public final class LicenseGeneratorOssWrapper {

	private LicenseGeneratorOssWrapper() {
	}

	public static String generateLicense(OssBssLicense lic) throws Throwable {
		Properties config = loadConfiguration();
		DateFormat df = OssBssLicense.getDateFormat();
		StringBuilder text = new StringBuilder();

		if (OssBssLicense.LICENSE_TYPE_HARDWARE.equals(lic.type)) {
			String cipherPassword = required(config, "cipher.password");
			String request = lic.incomingLicenseRequest;
			// The request text may carry the " hardwareId=..." line after its footer.
			int footer = request.indexOf(HardwareLicenseManager.LICENSE_REQUEST_FOOTER);
			if (footer < 0) {
				throw new Exception("The license request has no footer");
			}
			request = request.substring(0, footer + HardwareLicenseManager.LICENSE_REQUEST_FOOTER.length());
			Properties requestProperties = new LicenseRequest(cipherPassword, request).getProperties();
			lic.hardwareId = LicenseUtils.getMd5Digest(request.replaceAll("\\s", ""));

			Properties extra = new Properties();
			extra.setProperty(LicenseUtils.PROPERTY_SEC_HARDWARE_ADDRESSES,
					requestProperties.getProperty(LicenseUtils.PROPERTY_SEC_HARDWARE_ADDRESSES));
			extra.setProperty(LicenseServiceImpl.LICENSE_CONTENT_COUNT_KEY, lic.count.toString());
			extra.setProperty(LicenseServiceImpl.LICENSE_CONTENT_FEATURE_KEY, lic.feature);
			extra.setProperty(LicenseServiceImpl.LICENSE_CONTENT_EXPIRY_DATE_KEY, df.format(lic.expiryDate));
			extra.setProperty(LicenseServiceImpl.LICENSE_GUID_KEY, lic.guid);
			extra.setProperty(LicenseServiceImpl.LICENSE_CONTENT_DESCRIPTION_KEY, lic.description);
			extra.setProperty(LicenseServiceImpl.LICENSE_CONTENT_VERSION_KEY, lic.version);
			extra.setProperty(LicenseServiceImpl.LICENSE_HARDWARE_ID_KEY, lic.hardwareId);

			LicenseContent content = new LicenseContent();
			content.setSubject(LicenseServiceImpl.DEFAULT_LICENSE_SUBJECT);
			content.setHolder(new X500Principal("CN=" + lic.hardwareId));
			content.setIssuer(new X500Principal("CN=" + LicenseServiceImpl.DEFAULT_LICENSE_SUBJECT));
			content.setIssued(new Date());
			content.setConsumerType("User");
			content.setConsumerAmount(1);
			content.setInfo(lic.description);
			content.setExtra(extra);

			LicenseManager manager = new LicenseManager(new LicenseParamImpl(cipherPassword,
					required(config, "keystore.alias"), required(config, "key.password"),
					required(config, "keystore.password"), required(config, "keystore"),
					LicenseServiceImpl.DEFAULT_LICENSE_SUBJECT, LicenseGeneratorOssWrapper.class));
			byte[] key = manager.create(content);

			text.append("license_content=").append(HardwareLicenseManager.LICENSE_HEADER)
					.append(Base64.encodeBase64String(key)).append(HardwareLicenseManager.LICENSE_FOOTER).append('\n');
		} else {
			lic.hardwareId = "not applicable";
			lic.signature = Signer.generateSignature(required(config, "signer.privateKey"), lic.feature, lic.count,
					lic.expiryDate);
			// Written line by line: the importer doubles every backslash before it loads the text.
			text.append("feature=").append(lic.feature).append('\n');
			text.append("count=").append(lic.count).append('\n');
			text.append("guid=").append(lic.guid).append('\n');
			text.append("expiry_date=").append(df.format(lic.expiryDate)).append('\n');
			text.append("signature=").append(lic.signature).append('\n');
			text.append("description=").append(lic.description).append('\n');
			text.append("hardwareId=").append(lic.hardwareId).append('\n');
			text.append("version=").append(lic.version).append('\n');
		}
		return Base64.encodeBase64String(text.toString().getBytes("UTF-8"));
	}

	private static Properties loadConfiguration() throws IOException {
		Properties config = new Properties();
		URL url = ClassLoader.getSystemResource("generator.properties");
		if (url != null) {
			InputStream in = url.openStream();
			try {
				config.load(in);
			} finally {
				in.close();
			}
		}
		return config;
	}

	private static String required(Properties config, String key) {
		String value = config.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			throw new IllegalStateException("No " + key + " in generator.properties: the vendor's keys are needed to generate licenses");
		}
		return value.trim();
	}
}
