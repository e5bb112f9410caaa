/*
 * Holds one licence's stored properties as a plain serializable bean. Each setter stores its
 * argument unchanged and each getter returns it, with no checks or derived values, so a null in
 * any boxed field means the value was never set.
 */
package com.brireria.licensing.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A licence as the licence service hands it out: the License entity's properties, mapped by name.
 */
public class LicenseDTO implements Serializable
{
	/**
	 * Fixed at 1 so streams written before a field change still deserialize, with new fields
	 * arriving null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it can be null, unlike the primitive id of BaseModelDTO, which defaults to 0.
	 */
	private Long id;
	private String feature;
	private Long count;
	private Date expiryDate;
	private String encrypted;
	private Date importedOn;
	private String description;
	private String content;
	/**
	 * A Long code, not a String as statusCode is in LicenseHelperDTO, so the two status fields
	 * cannot be copied across without conversion.
	 */
	private Long licenseStatus;
	private String guid;
	private String hardwareId;
	private String version;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getFeature()
	{
		return feature;
	}

	public void setFeature(String feature)
	{
		this.feature = feature;
	}

	public Long getCount()
	{
		return count;
	}

	public void setCount(Long count)
	{
		this.count = count;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public String getEncrypted()
	{
		return encrypted;
	}

	public void setEncrypted(String encrypted)
	{
		this.encrypted = encrypted;
	}

	public Date getImportedOn()
	{
		return importedOn;
	}

	public void setImportedOn(Date importedOn)
	{
		this.importedOn = importedOn;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public Long getLicenseStatus()
	{
		return licenseStatus;
	}

	public void setLicenseStatus(Long licenseStatus)
	{
		this.licenseStatus = licenseStatus;
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public String getHardwareId()
	{
		return hardwareId;
	}

	public void setHardwareId(String hardwareId)
	{
		this.hardwareId = hardwareId;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
}
