/*
 * Subtype of CommunicationServiceException in which every constructor fixes the translation key to
 * one constant, so callers supply only the message and the cause.
 */
package com.brireria.commons.communication.exceptions;

public class InactiveProfileException extends CommunicationServiceException {

	private static final long serialVersionUID = 1L;
	/**
	 * All four constructors use this value, so changing it changes the key reported for every
	 * instance.
	 */
	private static final String inactiveProfileTranslationKey = "communicationProfile.inactive.label";

	public InactiveProfileException() {
		super(inactiveProfileTranslationKey);
	}

	public InactiveProfileException(String detailMessage, Throwable throwable) {
		super(inactiveProfileTranslationKey, detailMessage, throwable);
	}

	public InactiveProfileException(String detailMessage) {
		super(inactiveProfileTranslationKey, detailMessage);
	}

	public InactiveProfileException(Throwable throwable) {
		super(inactiveProfileTranslationKey, throwable);
	}

}
