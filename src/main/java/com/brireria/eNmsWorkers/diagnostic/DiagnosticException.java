/*
 * Checked exception that carries only a message and no cause.
 */
package com.brireria.eNmsWorkers.diagnostic;

public class DiagnosticException extends Exception {

	public DiagnosticException(String msg) {
		super(msg);
	}

}
