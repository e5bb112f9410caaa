package com.brireria.common.servlets.multipart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.util.Streams;

/**
 * An uploaded file of a multipart request. Its bytes are read from the request while it is written
 * out, so write it before reading the next part (what is left unread is skipped then).
 */
public class FilePart extends Part {

	private final FileItemStream item;

	FilePart(FileItemStream item) {
		super(item.getFieldName());
		this.item = item;
	}

	@Override
	public boolean isFile() {
		return true;
	}

	/**
	 * Writes the file's bytes to the stream (which stays open) and returns their number.
	 */
	public long writeTo(OutputStream out) throws IOException {
		return Streams.copy(item.openStream(), out, false);
	}

	/**
	 * Writes the file's bytes into the given file, replacing it, and returns their number.
	 */
	public long writeTo(File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			return writeTo(out);
		} finally {
			out.close();
		}
	}
}
