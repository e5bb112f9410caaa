package com.brireria.eadministratorconsole.core.enums;

/**
 * Collection of user statuses
 */
public class UserStatuses {

	/**
	 * Status equal to 0
	 */
	public static int ENABLED = 0;

	/**
	 * Status equal to 1
	 */
	public static int DISABLED = 1;

	/**
	 * Status equal to 2
	 */
	public static int BLOCKED = 2;
}
