package com.brireria.common.servlets.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Base of the servlets that take one uploaded file with an id parameter (multipart/form-data, as
 * the Flash client's upload sends it): dealWithParts reads the request, hands the id parameter to
 * dealWithIdParam and leaves the file's bytes in content.
 */
public abstract class MultipartServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * The bytes of the uploaded file of the last dealWithParts, or null if it had no file part.
	 */
	protected byte[] content;

	/**
	 * Reads the parts of the request in their order: the parameter idParamName goes to
	 * dealWithIdParam (so it must come before the file), the file part's bytes go to content, other
	 * parameters are skipped. The declared file size (parameter sizeParamName) is not needed: the
	 * file part is read whole.
	 *
	 * @param maxSize the largest request accepted, in bytes
	 * @throws IOException if the request is not multipart/form-data, is larger than maxSize or
	 *             cannot be read
	 */
	protected void dealWithParts(HttpServletRequest request, int maxSize, String idParamName, String sizeParamName) throws IOException {
		content = null;
		MultipartParser parser = new MultipartParser(request, maxSize);
		for (Part part = parser.readNextPart(); part != null; part = parser.readNextPart()) {
			if (part.isParam() && part.getName().equals(idParamName)) {
				dealWithIdParam((ParamPart) part);
			} else if (part.isFile()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				((FilePart) part).writeTo(bytes);
				content = bytes.toByteArray();
			}
		}
	}

	/**
	 * Takes the id parameter of the upload (e.g. loads the object the file belongs to).
	 */
	protected abstract void dealWithIdParam(ParamPart idPart);
}
