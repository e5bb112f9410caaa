/*
 * Resolves a classpath schema path to a URL, compiles it as a W3C XML Schema and returns a new
 * Validator from it. Read failures and parse failures both become SchemaValidationException, but
 * only parse failures are logged.
 */
package com.brireria.common.xml;

import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.xml.sax.SAXException;

/**
 * Utility for building XML Schema validators.
 * 
 */
public class XSDUtils {
	private static final Logger logger = Logger.getLogger(XSDUtils.class);

	/**
	 * Creates a validator for the XML schema found on the classpath.
	 * @param schemaFile
	 * @return
	 * @throws SchemaValidationException
	 */
	public static Validator getXSDValidator(String schemaFile) throws SchemaValidationException {
		URL schemaUrl;
		try {
			// getURL throws IOException when the resource cannot be resolved on the classpath,
			// which becomes the read-error exception.
			schemaUrl = new ClassPathResource(schemaFile).getURL();
		} catch (IOException e) {
			throw new SchemaValidationException(
					"error reading schema file: " + schemaFile, e);
		}
		SchemaFactory factory = SchemaFactory
				.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schema;
		try {
			schema = factory.newSchema(schemaUrl);
		} catch (SAXException e) {
			String msg = "error parsing schema file: " + schemaUrl.getFile();
			logger.error(msg);
			throw new SchemaValidationException(msg, e);
		}
		// Each call compiles the schema again and returns its own Validator, since a Validator is
		// not thread-safe.
		Validator validator = schema.newValidator();
		return validator;
	}

}
