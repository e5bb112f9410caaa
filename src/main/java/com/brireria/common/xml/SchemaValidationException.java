package com.brireria.common.xml;

/**
 * A schema could not be read or parsed (XSDUtils).
 */
public class SchemaValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public SchemaValidationException(String message, Throwable e) {
		super(message, e);
	}
}
