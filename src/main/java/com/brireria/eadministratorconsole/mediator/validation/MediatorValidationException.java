package com.brireria.eadministratorconsole.mediator.validation;

public class MediatorValidationException extends Exception {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates the exception with the given message.
	 * 
	 * @param message message of the exception, describes in details
	 *        what exactly went wrong.
	 */
	public MediatorValidationException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message becomes the cause's toString.
	 */
	public MediatorValidationException(Throwable e) {
		super(e);
	}
	
	public MediatorValidationException(String message, Throwable e) {
		super(message, e);
	}
}
