/*
 * Checked exception that ReportMediatorFactory throws when it cannot create a mediator; each
 * constructor passes its arguments straight to Exception.
 */
package com.brireria.eadministratorconsole.mediator;

public class ReportMediatorException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ReportMediatorException(String message) {
		super(message);
	}
	
	public ReportMediatorException(Throwable cause) {
		super(cause);
	}
	
	public ReportMediatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
