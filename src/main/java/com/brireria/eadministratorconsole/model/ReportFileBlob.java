/*
 * Holds a report file's binary content as a Blob in REPORT_FILE_BLOB, with byte-array accessors
 * that convert to and from the Blob.
 */
package com.brireria.eadministratorconsole.model;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Blob;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.Hibernate;

@Entity
@Table(name = "REPORT_FILE_BLOB")
public class ReportFileBlob implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no generator, so the caller must set the id before persisting.
	 */
	@Id
	private Long id;
	private Blob fileContent;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setFileContent(Blob fileContent) {
		this.fileContent = fileContent;
	}

	public Blob getFileContent() {
		return fileContent;
	}

	/**
	 * Wraps the array in a Blob through Hibernate.createBlob, replacing any earlier content.
	 */
	public void setFileContentArr(byte[] fileContent) {
		this.fileContent = Hibernate.createBlob(fileContent);
	}

	public byte[] getFileContentArr() {
		if (fileContent == null)
			return null;
		InputStream is = null;
		try {
			// Sizes the array from the Blob's length cast to int, so the content must fit in one
			// Java array.
			byte[] arr = new byte[(int) fileContent.length()];
			is = fileContent.getBinaryStream();
			// keep reading until the array is full, the stream may return partial chunks
			int offset = 0;
			int read;
			while (offset < arr.length && (read = is.read(arr, offset, arr.length - offset)) > 0)
				offset += read;
			return arr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
