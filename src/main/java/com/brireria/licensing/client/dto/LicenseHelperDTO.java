/*
 * Carries one feature's licence state from RemoteLicenseService through ILicenseChecker to its
 * callers as a plain serializable bean whose setters store and getters return each field
 * unchanged.
 */
package com.brireria.licensing.client.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The state of one licensed feature: the count required and allowed, expiry and status.
 * licenseVersion is "*" for any version and "-" when no licence is installed.
 */
public class LicenseHelperDTO implements Serializable {
	/**
	 * Kept fixed at 1 so a stream written before a field was added or removed still deserializes,
	 * with any absent field left null.
	 */
	private static final long serialVersionUID = 1L;

	private String feature;
	private String currentVersion;
	private Long countLimit;
	/**
	 * An Integer, the same type as the counts in the request map passed to RemoteLicenseService,
	 * while countLimit is a Long, so compare the two as long values.
	 */
	private Integer currentCount;
	private Date expirationDate;
	private String statusCode;
	private String licenseVersion;

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public Long getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(Long countLimit) {
		this.countLimit = countLimit;
	}

	public Integer getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(Integer currentCount) {
		this.currentCount = currentCount;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getLicenseVersion() {
		return licenseVersion;
	}

	public void setLicenseVersion(String licenseVersion) {
		this.licenseVersion = licenseVersion;
	}
}
