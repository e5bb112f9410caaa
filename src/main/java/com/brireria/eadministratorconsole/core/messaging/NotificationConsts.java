/*
 * Key names for the map entries of a notification message, plus string values that a notification
 * can carry.
 */
package com.brireria.eadministratorconsole.core.messaging;

/**
 * Constants used for communication via JMS
 *
 */
public class NotificationConsts {

	public static final String NOTIFICATION_DOMAIN = "domain";
	public static final String NOTIFICATION_ID = "id";
	public static final String REPORT_GENERATED = "report_generated";
	public static final String REPORT_FAILED = "report_failed";
}
