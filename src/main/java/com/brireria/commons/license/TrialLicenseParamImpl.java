/*
 * Holds the free-trial side of the license parameters: besides the regular keystore settings
 * handed to the superclass, it keeps a second keystore setting set and a trial length in days.
 * Those fields start as null and zero, so setTrialParams must run before a trial license is
 * created or its keystore is opened. createFTPLicenseContent builds the trial license content and
 * stores the day count as an extra property. getFTPKeyStoreParam exposes the trial keystore and
 * reads the fields only when asked. Subclasses decide whether a trial may still be granted and how
 * that right is removed.
 */
package com.brireria.commons.license;

import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.ftp.LicenseParam;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

public abstract class TrialLicenseParamImpl extends LicenseParamImpl implements LicenseParam {

	private int trialDays;

	private String trialKeystoreAlias;

	private String trialKeyPassword;

	private String trialKeyStorePassword;

	private String trialKeyStore;

	public TrialLicenseParamImpl(String cipher, String keystoreAlias, String keyPassword,
	        String keyStorePassword, String keyStore, String subject, Class clazz) {
		super(cipher, keystoreAlias, keyPassword, keyStorePassword, keyStore, subject, clazz);
	}

	/**
	 * Replaces all trial settings at once; getFTPDays and the keystore returned by
	 * getFTPKeyStoreParam see the new values on their next call.
	 */
	public void setTrialParams(int trialDays, String trialKeystoreAlias,
	        String trialKeyPassword, String trialKeyStorePassword,
	        String trialKeyStore) {
		this.trialDays = trialDays;
		this.trialKeystoreAlias = trialKeystoreAlias;
		this.trialKeyPassword = trialKeyPassword;
		this.trialKeyStorePassword = trialKeyStorePassword;
		this.trialKeyStore = trialKeyStore;
	}

	/**
	 * {@inheritDoc}
	 */
	public LicenseContent createFTPLicenseContent() {
		final LicenseContent result = new LicenseContent();
		try {
			final X500Principal holder = new X500Principal(LicenseUtils.TRIAL_HOLDER);
			result.setHolder(holder);
			final X500Principal issuer = new X500Principal(LicenseUtils.TRIAL_ISSUER);
			result.setIssuer(issuer);
			result.setConsumerAmount(1);
			result.setConsumerType("User"); //$NON-NLS-1$
			result.setIssued(new Date());
			result.setInfo(LicenseUtils.TRIAL_LICENSE);

			// The trial length goes in as a decimal string under the TRIAL_DAYS key, so a value of
			// 30 is stored as "30".
			final Properties properties = new Properties();
			properties.setProperty(LicenseUtils.TRIAL_DAYS,
			        Integer.valueOf(trialDays).toString());
            result.setExtra(properties);
			return result;
		} catch (Throwable ex) {
			// Any failure while building the content is turned into a SecurityException carrying a
			// fixed message, and the original cause is not attached.
			throw new SecurityException(LicenseUtils.EX_GENERATING);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void ftpGranted(LicenseContent content) {
	}

	/**
	 * {@inheritDoc}
	 */
	public int getFTPDays() {
		return trialDays;
	}

	public void setFTPDays(final int trialDays) {
		this.trialDays = trialDays;
	}

	/**
	 * {@inheritDoc}
	 */
	public KeyStoreParam getFTPKeyStoreParam() {
		// The anonymous keystore reads the outer fields at call time, so a later setTrialParams
		// changes what an already returned instance reports.
		return new KeyStoreParam() {

			/**
			 * {@inheritDoc}
			 */
			public String getAlias() {
				return trialKeystoreAlias;
			}

			/**
			 * {@inheritDoc}
			 */
			public String getKeyPwd() {
				return trialKeyPassword;
			}

			/**
			 * {@inheritDoc}
			 */
			public String getStorePwd() {
				return trialKeyStorePassword;
			}

			/**
			 * {@inheritDoc}
			 */
			public InputStream getStream() throws IOException {
				final String resource = trialKeyStore;
				// The path is resolved through Class.getResourceAsStream on the anonymous class,
				// so a name without a leading slash is looked up relative to this package.
				final InputStream in = this.getClass().getResourceAsStream(
				        resource);
				if (in == null) {
					// A missing resource is reported as FileNotFoundException naming the path, not
					// as a null stream.
					throw new FileNotFoundException(resource);
				}
				return in;
			}
		};
	}

	/**
	 * @return true, if a free trial period may still be granted.
	 */
	public abstract boolean isFTPEligible();

	/**
	 * Removes the eligibility for a free trial period.
	 */
	public abstract void removeFTPEligibility();
}
