package com.brireria.eadministratorconsole.core.communication;

import java.io.Serializable;

/**
 * Result of a profile test (CommunicationProvider.test): an error code, 0 when the profile works,
 * and the translation key of the message that tells the user what went wrong.
 */
public class CommunicationProviderTestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessageKey;

	public CommunicationProviderTestResult() {
	}

	public CommunicationProviderTestResult(int errorCode, String errorMessageKey) {
		this.errorCode = errorCode;
		this.errorMessageKey = errorMessageKey;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessageKey() {
		return errorMessageKey;
	}

	public void setErrorMessageKey(String errorMessageKey) {
		this.errorMessageKey = errorMessageKey;
	}
}
