package com.brireria.commons.license;

import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseContentException;
import de.schlichtherle.license.LicenseManager;

import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Implementation of LicenseManager for HW acquired licenses
 * 
 */
public final class HardwareLicenseManager extends LicenseManager {

	/**
	 * These markers frame a license in text form; install removes them only when they sit exactly
	 * at the start and end of the formatted text.
	 */
	public static final String LICENSE_HEADER = "--------------LICENSE----------------";
	public static final String LICENSE_FOOTER = "-----------END OF LICENSE------------";
	
	public static final String LICENSE_REQUEST_HEADER = "--------------LICENSE REQUEST----------------";
	public static final String LICENSE_REQUEST_FOOTER = "----------END OF LICENSE REQUEST-------------";

	

	/**
	 * Validates the license content and checks it against the hardware signature of this machine
	 * 
	 * @param content the content of the license
	 * @throws LicenseContentException if the license content is invalid it throws a meaningful exception
	 */
	@Override
    protected synchronized void validate(final LicenseContent content) throws LicenseContentException {
		// Base checks run first. Their LicenseContentException passes unchanged through the
		// rethrow below.
		super.validate(content);
    try {
      // An extra that is not Properties fails this cast and is reported as EX_LICENSE_INVALID.
      Properties properties = (Properties) content.getExtra();
      if (properties == null) {
        throw new LicenseContentException(LicenseUtils.EX_LICENSE_INVALID);
      }
      String hrdwrAddresses = properties.getProperty(LicenseUtils.PROPERTY_SEC_HARDWARE_ADDRESSES);
      // If the hardware property is absent, equals is called on null, and the Throwable catch
      // reports EX_LICENSE_INVALID instead of EX_HDWADDR_INVALID.
      if (!hrdwrAddresses.equals(LicenseUtils.getHardwareSignature())) {
        throw new LicenseContentException(LicenseUtils.EX_HDWADDR_INVALID);
      }
    }
    catch (LicenseContentException lce) {
      // Rethrown first so the specific message is not replaced by the generic one below.
      throw lce;
    }
    catch (Throwable t) {
      throw new LicenseContentException(LicenseUtils.EX_LICENSE_INVALID);
    }
  }

  /**
	 * Accepts the properties in the license
	 * 
   * @return the Properties object accquired from the license after validation
   * @throws LicenseContentException if the license is invalid it throws a meaningful exception
   */
  public Properties getProperties() throws LicenseContentException {
    Properties result = null;
    try {
      result = (Properties) verify().getExtra();
    }
    catch (Throwable t) {
      // Every failure, whatever its cause, surfaces as the same EX_LICENSE_INVALID message.
      throw new LicenseContentException(LicenseUtils.EX_LICENSE_INVALID);
    }
    return result;
  }

  /**
	 * Attempts to install the specified license.
	 * 
   * @param licenseText the contents of the license file. If it is in PEM format it should accomodate it
   * @return true if the licence is installed successfully, false otherwise
   */
  public boolean install(String licenseText) {
    boolean result = false;
    if (licenseText != null) {
      licenseText = LicenseUtils.formatLicenseText(licenseText, false);
      if (licenseText.startsWith(LICENSE_HEADER)) {
        licenseText = licenseText.substring(LICENSE_HEADER.length());
      }
      if (licenseText.endsWith(LICENSE_FOOTER)) {
        licenseText = licenseText.substring(0, licenseText.length() - LICENSE_FOOTER.length());
      }
      byte[] license = Base64.decodeBase64(licenseText.getBytes());
      
      try {
        // Any failure is logged by message only and reported as false. A null licenseText also
        // returns false, without logging.
        install(license, getLicenseNotary());
        result = true;
      }
      catch (Throwable t) {
        Logger.getLogger(this.getClass()).error(t.getMessage());
        result = false;
      }
    }
		return result;
  }

}
