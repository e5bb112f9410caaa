/*
 * Holds client-facing configuration values injected through its setters and packs them into a
 * fresh ApplicationPropertiesDTO on each call of getApplicationProperties. Besides the stored
 * values, the DTO gets the id of the current Flex session when there is one, and the license
 * checker's result for missing license helpers. Most setters log the incoming value at debug level
 * before storing it. A missing Flex session, or an exception from the license check, is logged and
 * leaves the matching DTO field unset rather than failing the call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.eadministratorconsole.core.service.ApplicationPropertiesService;
import com.brireria.licensing.client.ILicenseChecker;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

import org.apache.log4j.Logger;

public class ApplicationPropertiesServiceImpl implements ApplicationPropertiesService{
	
    private String applicationLoginPage;
    private String configurationPage;
    private String photoServletAddress;
    private String avatarServletAddress;
    private String admConsoleCrossDomainPolicyFile;
    private String reportDownloadServletAddress;
    private String logDownloadServletAddress;
    
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    protected Logger logger = Logger.getLogger(getClass());
    
    /**
     * Must be set before getApplicationProperties is called. If it never is, the call inside the
     * try there fails, the failure is only logged, and the missing license helpers field stays
     * unset.
     */
    private ILicenseChecker licenseChecker;

	private String enabledLanguages;
	private Long maxLogoSize;

	public void setLicenseChecker(ILicenseChecker licenseChecker) {
		this.licenseChecker = licenseChecker;
	}
	
	@Override
	public ApplicationPropertiesDTO getApplicationProperties() {
		
		// A new DTO is built on every call, so each caller gets the session id that belongs to its
		// own request.
		ApplicationPropertiesDTO applicationPropertiesDTO = new ApplicationPropertiesDTO();
		
		applicationPropertiesDTO.setApplicationLoginPage(getApplicationLoginPage());
		applicationPropertiesDTO.setConfigurationPage(getConfigurationPage());
		applicationPropertiesDTO.setPhotoServletAddress(getPhotoServletAddress());
		applicationPropertiesDTO.setAvatarServletAddress(getAvatarServletAddress());
		applicationPropertiesDTO.setAdmConsoleCrossDomainPolicyFile(getAdmConsoleCrossDomainPolicyFile());
		applicationPropertiesDTO.setReportDownloadServletAddress(getReportDownloadServletAddress());
		applicationPropertiesDTO.setLogDownloadServletAddress(getLogDownloadServletAddress());
		applicationPropertiesDTO.setEnabledLanguages(getEnabledLanguages());
		applicationPropertiesDTO.setMaxLogoSize(getMaxLogoSize());
		// The public encryption key sent to the client is the stored publicModulus string, passed
		// through unchanged.
		applicationPropertiesDTO.setPublicEncryptionKey(getPublicModulus());
		
		
        // FlexContext returns the session bound to the current request thread, so outside a Flex
        // message call it can be null and the session id stays unset.
        FlexSession flexSession = FlexContext.getFlexSession();
        if (flexSession!=null) applicationPropertiesDTO.setSessionId(flexSession.getId());
        else{
            logger.error("Unable to set sessionId property, FlexContext.getFlexSession() returned null");
        }
		
		try{
			// Any exception here is caught and logged, so the properties are still returned, only
			// without this field.
			applicationPropertiesDTO.setMissingLicenseHelpers(licenseChecker.checkLicensesForLicenseHelper());
		}
		catch(Exception ex){
			logger.error(ex,ex);
		}
		
		return applicationPropertiesDTO;
	}
	
	
	public String getApplicationLoginPage() {
		return applicationLoginPage;
	}

	public void setApplicationLoginPage(String applicationLoginPage) {
        // Each address is logged at debug level as it is injected, so the configured values show
        // up in the startup log.
        logger.debug(applicationLoginPage);
		this.applicationLoginPage = applicationLoginPage;
	}

	public String getConfigurationPage() {
		return configurationPage;
	}

	public void setConfigurationPage(String configurationPage) {
        logger.debug(configurationPage);
		this.configurationPage = configurationPage;
	}

	public String getPhotoServletAddress() {
		return photoServletAddress;
	}

	public void setPhotoServletAddress(String photoServletAddress) {
        logger.debug(photoServletAddress);
		this.photoServletAddress = photoServletAddress;
	}
	public String getAvatarServletAddress() {
		return avatarServletAddress;
	}

	public void setAvatarServletAddress(String avatarServletAddress) {
        logger.debug(avatarServletAddress);
		this.avatarServletAddress = avatarServletAddress;
	}

	public String getAdmConsoleCrossDomainPolicyFile() {
		return admConsoleCrossDomainPolicyFile;
	}

	public void setAdmConsoleCrossDomainPolicyFile(
			String admConsoleCrossDomainPolicyFile) {
        logger.debug(admConsoleCrossDomainPolicyFile);
		this.admConsoleCrossDomainPolicyFile = admConsoleCrossDomainPolicyFile;
	}

	public void setReportDownloadServletAddress(String reportDownloadServletAddress) {
        logger.debug(reportDownloadServletAddress);
		this.reportDownloadServletAddress = reportDownloadServletAddress;
	}

	public String getReportDownloadServletAddress() {
		return reportDownloadServletAddress;
	}

	public void setLogDownloadServletAddress(String logDownloadServletAddress) {
        logger.debug(logDownloadServletAddress);
		this.logDownloadServletAddress = logDownloadServletAddress;
	}

	public String getLogDownloadServletAddress() {
		return logDownloadServletAddress;
	}

	public String getEnabledLanguages() {
		return enabledLanguages;
	}

	/**
	 * Kept as a single string and handed to the DTO as-is; any splitting into separate languages
	 * happens elsewhere.
	 */
	public void setEnabledLanguages(String enabledLanguages) {
		this.enabledLanguages = enabledLanguages;
	}


	public Long getMaxLogoSize() {
		return maxLogoSize;
	}


	/**
	 * A Long that stays null if never injected; it reaches the DTO unchanged either way.
	 */
	public void setMaxLogoSize(Long maxLogoSize) {
        logger.debug(maxLogoSize);
		this.maxLogoSize = maxLogoSize;
	}


	/**
	 * Set only through its setter and, unlike most other properties here, not logged when
	 * injected.
	 */
	private String publicModulus;

	public String getPublicModulus() {
		return publicModulus;
	}


	public void setPublicModulus(String publicModulus) {
		this.publicModulus = publicModulus;
	}

}
