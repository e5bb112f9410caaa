/*
 * Carries application-level settings as plain fields with getters and setters: login and
 * configuration pages, servlet addresses, a cross-domain policy file, license gaps, logo size
 * limit, session id, public encryption key and enabled languages. Nothing is validated or derived,
 * and every field starts null.
 */
package com.brireria.eadministratorconsole.core.dto;

import com.brireria.licensing.client.dto.LicenseHelperDTO;

import java.util.Collection;

/**
 * Unlike the other DTOs in this package, it does not implement Serializable.
 */
public class ApplicationPropertiesDTO {
	private String applicationLoginPage;
	private String configurationPage;
	private String photoServletAddress;
	private String avatarServletAddress;
	private String admConsoleCrossDomainPolicyFile;
    private String reportDownloadServletAddress;
	private String logDownloadServletAddress;
	/**
	 * Kept apart from missingLicenseHelpers; setting one never updates the other.
	 */
	private String missingLicenses;
	/**
	 * A Long, so null means no value has been set; no unit is fixed here.
	 */
	private Long maxLogoSize;
	private String sessionId;
	private String publicEncryptionKey;
	/**
	 * The getter returns the same collection reference that was set, so changes made through
	 * either side are shared.
	 */
	private Collection<LicenseHelperDTO> missingLicenseHelpers;
	/**
	 * Held as a single String; splitting it into languages is left to callers.
	 */
	private String enabledLanguages;

	/**
	 * Returns the stored reference, possibly null.
	 */
	public Collection<LicenseHelperDTO> getMissingLicenseHelpers() {
		return missingLicenseHelpers;
	}

	public void setMissingLicenseHelpers(
			Collection<LicenseHelperDTO> missingLicenseHelpers) {
		this.missingLicenseHelpers = missingLicenseHelpers;
	}

	public String getApplicationLoginPage() {
		return applicationLoginPage;
	}

	public void setApplicationLoginPage(String applicationLoginPage) {
		this.applicationLoginPage = applicationLoginPage;
	}

	public String getConfigurationPage() {
		return configurationPage;
	}

	public void setConfigurationPage(String configurationPage) {
		this.configurationPage = configurationPage;
	}

	public String getPhotoServletAddress() {
		return photoServletAddress;
	}

	public void setPhotoServletAddress(String photoServletAddress) {
		this.photoServletAddress = photoServletAddress;
	}
	
	public String getAvatarServletAddress() {
		return avatarServletAddress;
	}

	public void setAvatarServletAddress(String avatarServletAddress) {
		this.avatarServletAddress = avatarServletAddress;
	}

	public String getAdmConsoleCrossDomainPolicyFile() {
		return admConsoleCrossDomainPolicyFile;
	}

	public void setAdmConsoleCrossDomainPolicyFile(
			String admConsoleCrossDomainPolicyFile) {
		this.admConsoleCrossDomainPolicyFile = admConsoleCrossDomainPolicyFile;
	}

	/**
	 * Setter and getter stand in the reverse order of the other pairs; both only move the value.
	 */
	public void setReportDownloadServletAddress(String reportDownloadServletAddress) {
		this.reportDownloadServletAddress = reportDownloadServletAddress;
	}

	public String getReportDownloadServletAddress() {
		return reportDownloadServletAddress;
	}

	public void setLogDownloadServletAddress(String logDownloadServletAddress) {
		this.logDownloadServletAddress = logDownloadServletAddress;
	}

	public String getLogDownloadServletAddress() {
		return logDownloadServletAddress;
	}

	public String getEnabledLanguages() {
		return enabledLanguages;
	}

	public void setEnabledLanguages(String enabledLanguages) {
		this.enabledLanguages = enabledLanguages;
	}

	/**
	 * Stored as one String, so any list format is the caller's to build and parse.
	 */
	public void setMissingLicenses(String missingLicenses) {
		this.missingLicenses = missingLicenses;
	}

	public String getMissingLicenses() {
		return missingLicenses;
	}

	public Long getMaxLogoSize() {
		return maxLogoSize;
	}

	public void setMaxLogoSize(Long maxLogoSize) {
		this.maxLogoSize = maxLogoSize;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the publicEncryptionKey
	 */
	public String getPublicEncryptionKey() {
		return publicEncryptionKey;
	}

	/**
	 * @param publicEncryptionKey the publicEncryptionKey to set
	 */
	public void setPublicEncryptionKey(String publicEncryptionKey) {
		this.publicEncryptionKey = publicEncryptionKey;
	}


}
