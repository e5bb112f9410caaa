/*
 * Holds the global look of the application in BSS_GLOBAL_SETTINGS: an application color string and
 * a logo kept as a LOB Blob. The logo has two views over the same field. The Blob accessors pass
 * it through unchanged, while the byte-array accessors convert it: writing wraps the bytes with
 * Hibernate.createBlob, and reading streams the Blob into a new array through toByteArray and
 * toByteArrayImpl.
 */
package com.brireria.eadministratorconsole.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.Hibernate;

/**
 * Global settings.
 */
@Entity
@Table(name="BSS_GLOBAL_SETTINGS")
public class GlobalSettings implements Serializable
{
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 
	 * Settings id.
	 */ 
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="GLOBAL_SETTINGS_ID")
	private long settings_id;
	/**
	 * Application color.
	 */
	@Column(name="GLOBAL_SETTINGS_COLOR")
	private String applicationColor;
	/**
	 * Logo image.
	 */
	@Column(name="GLOBAL_SETTINGS_LOGO")
	@Lob
	private Blob applicationLogoBlob;
	
	/**
	 * Get ID
	 * @return
	 */
	public long getSettings_id() {
		return settings_id;
	}
	/**
	 * Set id.
	 * @param settings_id
	 */
	public void setSettings_id(long settings_id) {
		this.settings_id = settings_id;
	}
	/**
	 * Application color
	 * @return
	 */
	public String getApplicationColor() {
		return applicationColor;
	}
	/**
	 * Set application color.
	 * @param applicationColor
	 */
	public void setApplicationColor(String applicationColor) {
		this.applicationColor = applicationColor;
	}
	/**
	 * Get logo array.
	 * @return
	 */
	public byte[] getApplicationLogo() {
		// A missing logo gives null. Otherwise the whole Blob is read into a new array on every
		// call, and a read failure surfaces as a RuntimeException.
		return this.applicationLogoBlob!=null? toByteArray(this.applicationLogoBlob):null;
	}
	/**
	 * Set logo array. 
	 * @param logoArray
	 */
	public void setApplicationLogo(byte[] logoArray) {
		// Null clears the logo. An empty array still creates a Blob, so reading back gives a
		// zero-length array rather than null: the first read returns -1 and nothing is written.
		if(logoArray!=null)
		{
			this.applicationLogoBlob=Hibernate.createBlob(logoArray);
		}
		else
		{
			this.applicationLogoBlob=null;
		}
	}
	private byte[] toByteArray(Blob fromImageBlob) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    try {
	        // SQLException and IOException are wrapped in RuntimeException so getApplicationLogo
	        // needs no throws clause.
	        return toByteArrayImpl(fromImageBlob, baos);
	    } catch (SQLException e) {
	        throw new RuntimeException(e);
	    } catch (IOException e) {
	        throw new RuntimeException(e);
	    } finally {
	        if (baos != null) {
	            try {
	                baos.close();
	            } catch (IOException ex) {}
	        }
	    }
	}
	private byte[] toByteArrayImpl(Blob fromImageBlob,
	        ByteArrayOutputStream baos) throws SQLException, IOException {
	    // Reads in chunks of at most 4000 bytes. A 10000-byte logo might come in as 4000, 4000 and
	    // 2000, then -1 ends the loop, and only the bytes actually read are copied each time.
	    byte[] buf = new byte[4000];
	    InputStream is = fromImageBlob.getBinaryStream();
	    try {
	        for (;;) {
	            int dataSize = is.read(buf);
	            if (dataSize == -1)
	                break;
	            baos.write(buf, 0, dataSize);
	        }
	    } finally {
	        // The stream is closed even when a read fails, and an error while closing is ignored
	        // so it cannot replace the result or the original exception.
	        if (is != null) {
	            try {
	                is.close();
	            } catch (IOException ex) {}
	        }
	    }
	    return baos.toByteArray();
	}
	
	/**
	 * Gives the raw Blob without copying it; callers that read it consume its stream themselves.
	 */
	public Blob getApplicationLogoBlob() {
		return applicationLogoBlob;
	}
	public void setApplicationLogoBlob(Blob applicationLogoBlob) {
		this.applicationLogoBlob = applicationLogoBlob;
	}
	
}
