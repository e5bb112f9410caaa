/*
 * Persists a named ribbon in BSS_RIBBONS that owns a set of RibbonButton rows and carries display
 * settings: a color string, a logo type number and a logo image kept as a database BLOB. The logo
 * can be handled either as a raw Blob or as a byte array. The byte-array getter streams the whole
 * Blob into memory on every call, and the byte-array setter wraps new bytes in a fresh Blob.
 * Buttons are loaded together with the ribbon and kept in the order set by
 * RibbonButton.RibbonButtonComparator.
 */
package com.brireria.eadministratorconsole.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.SortedSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.Hibernate;
import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@Entity
@Table(name = "BSS_RIBBONS")
public class Ribbon implements Serializable{
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "RIBBON_ID")
	private long ribbon_id;
	
	/**
	 * Unique at the schema level, so two ribbons cannot share a name once the constraint exists;
	 * the column holds at most 100 characters.
	 */
	@Column(name = "RIBBON_NAME", length = 100, unique = true)
	private String ribbon_name;
	
	@Column(name = "RIBBON_DESC")
	private String ribbon_desc;
	
	/**
	 * Unidirectional one-to-many: the RIBBON_ID foreign key lives in BSS_RIBBONBUTTONS, and
	 * CascadeType.ALL makes saving, merging or deleting a ribbon do the same to its buttons.
	 * Hibernate fills this set with its own sorted collection ordered by the comparator named
	 * here, not by RibbonButton.compareTo.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "RIBBON_ID")
	@Sort(type = SortType.COMPARATOR, comparator = RibbonButton.RibbonButtonComparator.class)
	private SortedSet<RibbonButton> ribbon_button;
	
	@Column(name = "MY_ACC_BUTTON")
	private Boolean acc_button;
	
	@Column(name = "GLOBAL_SETTINGS_COLOR", nullable = true)
	private String applicationColor;

    @Column(name = "GLOBAL_SETTINGS_LOGO", nullable = true)
    @Lob
    private Blob applicationLogoBlob;
    
    @Column(name = "GLOBAL_SETTINGS_LOGOTYPE", nullable = true)
    private Integer logoType;

	public long getRibbon_id() {
		return ribbon_id;
	}

	public void setRibbon_id(long ribbon_id) {
		this.ribbon_id = ribbon_id;
	}

	public String getRibbon_name() {
		return ribbon_name;
	}

	public void setRibbon_name(String ribbon_name) {
		this.ribbon_name = ribbon_name;
	}

	public String getRibbon_desc() {
		return ribbon_desc;
	}

	public void setRibbon_desc(String ribbon_desc) {
		this.ribbon_desc = ribbon_desc;
	}

	public SortedSet<RibbonButton> getRibbon_button() {
		return ribbon_button;
	}

	public void setRibbon_button(SortedSet<RibbonButton> ribbon_button) {
		this.ribbon_button = ribbon_button;
	}

	public Boolean getAcc_button() {
		return acc_button;
	}

	public void setAcc_button(Boolean acc_button) {
		this.acc_button = acc_button;
	}

	public String getApplicationColor() {
		return applicationColor;
	}

	public void setApplicationColor(String applicationColor) {
		this.applicationColor = applicationColor;
	}

    /**
     * Reads the stored Blob in full on each call instead of caching it; returns null when no logo
     * is set.
     */
    public byte[] getApplicationLogo() {
        return applicationLogoBlob != null ? toByteArray(applicationLogoBlob) : null;
    }

    /**
     * Null clears the logo; any other input is wrapped in a new Blob that replaces the previous
     * one.
     */
    public void setApplicationLogo(byte[] imageData) {
        if (imageData != null) {
            this.applicationLogoBlob = Hibernate.createBlob(imageData);
        } else {
            this.applicationLogoBlob = null;
        }
    }

    /**
     * Checked SQL and I/O errors from reading are rethrown as RuntimeException, so the public
     * getter needs no throws clause; closing a ByteArrayOutputStream has no effect, so errors
     * there are ignored.
     */
    private byte[] toByteArray(Blob fromImageBlob) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            return toByteArrayImpl(fromImageBlob, baos);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Copies the Blob's stream in chunks of up to 4000 bytes until read returns -1; a 10000-byte
     * logo takes reads of 4000, 4000 and 2000 bytes, then a final -1. The input stream is closed
     * even when a read fails, and an error on close is swallowed.
     */
    private byte[] toByteArrayImpl(Blob fromImageBlob, ByteArrayOutputStream baos) throws SQLException, IOException {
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
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
        return baos.toByteArray();
    }

    public Blob getApplicationLogoBlob() {
        return this.applicationLogoBlob;
    }

    public void setApplicationLogoBlob(Blob imageBlob) {
        this.applicationLogoBlob = imageBlob;
    }

    public Integer getLogoType() {
        return logoType;
    }

    public void setLogoType(Integer logoType) {
        this.logoType = logoType;
    }


}
