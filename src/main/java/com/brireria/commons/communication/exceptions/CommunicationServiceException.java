/*
 * Checked exception that adds a translation key to the usual message and cause. Each constructor
 * passes the message and cause to Exception and stores the key, which getTranslationKey returns
 * unchanged.
 */
package com.brireria.commons.communication.exceptions;

public class CommunicationServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String translationKey;

	/**
	 * Leaves the key null, so callers of getTranslationKey must handle null.
	 */
	public CommunicationServiceException() {
		this.translationKey = null;
	}

	public CommunicationServiceException(String translationKey) {
		this.translationKey = translationKey;
	}

	public CommunicationServiceException(String translationKey, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.translationKey = translationKey;
	}

	public CommunicationServiceException(String translationKey, String detailMessage) {
		super(detailMessage);
		this.translationKey = translationKey;
	}

	/**
	 * With super(throwable), the message becomes the cause's toString, or null when the cause is
	 * null.
	 */
	public CommunicationServiceException(String translationKey, Throwable throwable) {
		super(throwable);
		this.translationKey = translationKey;
	}

	public String getTranslationKey() {
		return translationKey;
	}

}
