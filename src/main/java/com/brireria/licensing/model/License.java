/*
 * JPA entity mapped to the BSS_LICENSE table, with one license per row: its feature, count,
 * expiry, status, identifiers and two large text bodies stored as CLOBs. The encrypted text and
 * the file content are exposed as strings. Setters wrap strings into CLOBs through Hibernate, and
 * getters return a transient string field first, when set, before reading back from the CLOB.
 */
package com.brireria.licensing.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.Clob;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.Hibernate;

@Entity
@Table(name = "BSS_LICENSE")
public class License implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	private String feature;

	private Long count;

	private Date expiryDate;

	/**
	 * Persisted CLOB form of the encrypted text; callers reach it only through the String-typed
	 * getEncrypted/setEncrypted pair.
	 */
	private Clob encrypted;

	private Date importedOn;

	private String description;

	private Clob fileContent;

	/**
	 * The feature query in LicenseDAOImpl matches this against 1, the enabled code in Constants.
	 */
	private Long licenseStatus;

	private String guid;

	private String hardwareId;

	/**
	 * Not persisted; when non-null, getContent returns it instead of reading fileContent.
	 */
	@Transient
	private String content;

	/**
	 * Not persisted; caches the string so getEncrypted can skip reading the CLOB.
	 */
	@Transient
	private String encryptedCache;

	private String version;
	
	public License()
	{
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getId()
	{
		return id;
	}

	public void setFeature(String feature)
	{
		this.feature = feature;
	}

	public String getFeature()
	{
		return feature;
	}

	public void setCount(Long count)
	{
		this.count = count;
	}

	public Long getCount()
	{
		return count;
	}

	public void setExpiryDate(Date expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public Date getExpiryDate()
	{
		return expiryDate;
	}

	/**
	 * Stores the plain string in the cache and mirrors it into a new CLOB, so both fields are
	 * either null together or hold the same text.
	 */
	public void setEncrypted(String encryptedCache)
	{
		if(encryptedCache == null)
		{
			encrypted = null;
			this.encryptedCache = encryptedCache;
		}
		else
		{
			this.encryptedCache = encryptedCache;
			encrypted = Hibernate.createClob(encryptedCache);
		}
	}

	public String getEncrypted()
	{
		if(encryptedCache != null)
		{
			return encryptedCache;
		}
		else if(encrypted == null)
		{
			return null;
		}
		try
		{
			// Clob positions are 1-based, so getSubString(1, length) returns the whole text. An
			// empty CLOB is reported as null rather than an empty string.
			return encrypted.length() == 0 ? null : encrypted.getSubString(1, (int)encrypted.length());
		}
		catch(Throwable e)
		{
			// Any read failure is printed and falls through to return null.
			e.printStackTrace();
		}

		return null;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Writes only the CLOB; the transient content field is not touched here.
	 */
	public void setContent(String content)
	{
		if(content != null)
		{
			this.fileContent = Hibernate.createClob(content);
		}
		else
		{
			this.fileContent = null;
		}
	}

	public String getContent()
	{
		String result = null;
		if(content != null)
		{
			result = content;
		}
		else if(fileContent == null)
		{
			return null;
		}
		else
		{
			// Reads the CLOB line by line and appends a newline after each line, so non-empty text
			// always ends with a newline and carriage returns are dropped. For example, "a\r\nb"
			// comes back as "a\nb\n".
			StringBuilder builder = new StringBuilder();
			try
			{
				InputStream asciiStream = fileContent.getAsciiStream();
				// The ASCII stream is decoded with the platform default charset.
				InputStreamReader inputReader = new InputStreamReader(asciiStream);
				BufferedReader reader = new BufferedReader(inputReader);
				String line = "";
				while((line = reader.readLine()) != null)
				{
					builder.append(line);
					builder.append("\n");
				}
				result = builder.toString();
			}
			catch(Exception e)
			{
				// On a read error the exception is printed and result stays null.
				e.printStackTrace();
			}
		}

		return result;
	}

	public void setLicenseStatus(Long licenseStatus)
	{
		this.licenseStatus = licenseStatus;
	}

	public Long getLicenseStatus()
	{
		return licenseStatus;
	}

	public void setImportedOn(Date importedOn)
	{
		this.importedOn = importedOn;
	}

	public Date getImportedOn()
	{
		return importedOn;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public String getGuid()
	{
		return guid;
	}

	public void setHardwareId(String hardwareId)
	{
		this.hardwareId = hardwareId;
	}

	public String getHardwareId()
	{
		return hardwareId;
	}

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
