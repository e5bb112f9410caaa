package com.brireria.common.servlets.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * Reads a multipart/form-data request part by part, in the order the client sent them (commons
 * fileupload's streaming parser).
 */
public class MultipartParser {

	private final FileItemIterator items;

	/**
	 * @param maxSize the largest request accepted, in bytes
	 * @throws IOException if the request is not multipart/form-data or is larger than maxSize
	 */
	public MultipartParser(HttpServletRequest req, int maxSize) throws IOException {
		ServletFileUpload upload = new ServletFileUpload();
		upload.setSizeMax(maxSize);
		try {
			items = upload.getItemIterator(req);
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The next part, or null after the last one.
	 *
	 * @throws IOException if the request cannot be read or grows larger than maxSize
	 */
	public Part readNextPart() throws IOException {
		try {
			if (!items.hasNext()) {
				return null;
			}
			FileItemStream item = items.next();
			if (item.isFormField()) {
				ByteArrayOutputStream value = new ByteArrayOutputStream();
				Streams.copy(item.openStream(), value, true);
				return new ParamPart(item.getFieldName(), value.toByteArray());
			}
			return new FilePart(item);
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
