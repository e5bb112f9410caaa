package com.brireria.commons.license;

import de.schlichtherle.license.IllegalPasswordException;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseContentException;
import de.schlichtherle.license.ftp.LicenseManager;
import de.schlichtherle.license.ftp.LicenseParam;

import java.util.Properties;

public final class TrialLicenseManager extends LicenseManager {

    private HardwareLicenseManager hardwareLicenseManager;
    
    public TrialLicenseManager() {
        hardwareLicenseManager = new HardwareLicenseManager();
    }
    
    /**
     * The replacement does not get earlier parameters from setLicenseParam; call that again after
     * swapping.
     */
    public void setHardwareLicenseManager(HardwareLicenseManager hardwareLicenseManager) {
        this.hardwareLicenseManager = hardwareLicenseManager;
    }

    public HardwareLicenseManager getHardwareLicenseManager() {
        return hardwareLicenseManager;
    }
    
    /**
     * Use this method when application supports both hardware and software-based licenses.
     * @param license - string representation of license document
     * @return true: If a valid license is installed.<br>
     *         false: If no license is installed or the installed license is invalid.
     */
    public boolean install(String license) {
        return hardwareLicenseManager.install(license);
    }
    
    /**
     * {@inheritDoc}
     */
    public Properties getProperties() throws LicenseContentException {
        return hardwareLicenseManager.getProperties();
    }

    /**
     * {@inheritDoc}
     */
    public synchronized 
    void setLicenseParam(LicenseParam param)
    throws NullPointerException, IllegalPasswordException {
        // Both managers receive the same parameters. The inherited one is set first, so if it
        // throws, the hardware manager keeps its previous parameters.
        super.setLicenseParam(param);
        hardwareLicenseManager.setLicenseParam(param);
    }

    /**
     * {@inheritDoc}
     */
    protected synchronized void validate(final LicenseContent content)
    throws LicenseContentException {
        // Hardware validation is tried first. Any Throwable from it falls back to the inherited
        // check, so content the hardware manager rejects can still pass as a trial license. Only
        // the inherited check's exception reaches the caller.
        try {
            hardwareLicenseManager.validate(content);
        } catch (Throwable ex) {
            super.validate(content);
        }
    }
}
