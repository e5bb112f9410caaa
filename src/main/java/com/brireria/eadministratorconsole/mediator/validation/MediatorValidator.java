package com.brireria.eadministratorconsole.mediator.validation;

import com.brireria.common.xml.XSDUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;

public class MediatorValidator {
	private final static Logger logger = Logger.getLogger(MediatorValidator.class);

	/**
	 * Method checks if given xml is valid mediator xml.
	 * 
	 * @param xml
	 *            given xml
	 * @throws MediatorValidationException
	 * 				when xml is not valid			
	 */
	public static void validate(String xml) throws MediatorValidationException {
		// Only null is rejected here; an empty string reaches the schema check and fails there.
		if (null == xml) {
			throw new MediatorValidationException("Empty xml content");
		}
		
		// Encodes as UTF-8, the encoding the parser assumes by default.
		validate(new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8"))));
	}

	/**
	 * Method checks if byte stream represents valid mediator xml.
	 * 
	 * @param xmlInputStream
	 *            byte stream representing xml
	 * @throws MediatorValidationException
	 * 				when xml is not valid			
	 */
	public static void validate(InputStream xmlInputStream)
			throws MediatorValidationException {
		
		try {
			// Wraps the xml being checked, not the schema; the stream is left open for the caller.
			Source schemaFile = new StreamSource(xmlInputStream);
			Validator validator = XSDUtils.getXSDValidator("reportMediator.xsd");
			validator.validate(schemaFile);
			logger.debug("validation passed");
		} catch (Exception e) {
			String message = "xml validation failed. root cause: "
					+ e.getMessage();
			
			logger.error(message);
			throw new MediatorValidationException(message, e);
		}
	}
}
