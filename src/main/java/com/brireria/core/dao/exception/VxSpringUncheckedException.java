package com.brireria.core.dao.exception;

/**
 * Spring-friendly {@link RuntimeException}.
 */
public class VxSpringUncheckedException extends RuntimeException
{
	/**
	 * Unchecked, so it passes through callers without throws clauses; each constructor only
	 * forwards to RuntimeException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public VxSpringUncheckedException()
	{
		super();
	}

	/**
	 * @param message
	 * @see RuntimeException#RuntimeException(String)
	 */
	public VxSpringUncheckedException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 * @see RuntimeException#RuntimeException(Throwable)
	 */
	public VxSpringUncheckedException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 * @see RuntimeException#RuntimeException(String, Throwable)
	 */
	public VxSpringUncheckedException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
