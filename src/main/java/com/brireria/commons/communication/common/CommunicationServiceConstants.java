/*
 * Defines string keys for five communication modules and the names of four service interfaces, all
 * deprecated. A static map from each module key to its interface name is filled once when the
 * class is initialized.
 */
package com.brireria.commons.communication.common;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CommunicationServiceConstants {
	@Deprecated
	public static final String VX_MAIL_KEY = "FenberenMail";
	@Deprecated
	public static final String VX_SMS_KEY = "FenberenSms";
	@Deprecated
	public static final String VX_SMS_SCRIPT_KEY = "FenberenSmsScript";
	@Deprecated
	public static final String VX_XMPP_KEY = "FenberenXmpp";
	@Deprecated
	public static final String VX_SD_KEY = "FenberenServiceDesk";

	/**
	 * Each value holds an interface's qualified name as a plain string, so renaming or moving that
	 * interface does not update it.
	 */
	@Deprecated
	public static final String MAIL_INTERFACE = "com.brireria.commons.communication.mail.service.MailCommunicationService";
	@Deprecated
	public static final String SMS_INTERFACE = "com.brireria.commons.communication.sms.service.SmsCommunicationService";
	@Deprecated
	public static final String XMPP_INTERFACE = "com.brireria.commons.communication.xmpp.service.XmppCommunicationService";
	@Deprecated
	public static final String SD_INTERFACE = "com.brireria.commons.communication.serviceDesk.service.ServiceDeskCommunicationService";

	/**
	 * Get returns null for any key other than the five put below, and iteration order is not fixed
	 * because this is a HashMap.
	 */
	@Deprecated
	public static final Map<String, String> MODULE_KEY_TO_INTERFACE_MAP = new HashMap<String, String>();

	static {
		MODULE_KEY_TO_INTERFACE_MAP.put(VX_MAIL_KEY, MAIL_INTERFACE);
		MODULE_KEY_TO_INTERFACE_MAP.put(VX_SMS_KEY, SMS_INTERFACE);
		// FenberenSmsScript maps to the same SMS interface as FenberenSms, so this map is not one-to-one
		// and cannot be inverted into interface-to-key without losing a key.
		MODULE_KEY_TO_INTERFACE_MAP.put(VX_SMS_SCRIPT_KEY, SMS_INTERFACE);
		MODULE_KEY_TO_INTERFACE_MAP.put(VX_XMPP_KEY, XMPP_INTERFACE);
		MODULE_KEY_TO_INTERFACE_MAP.put(VX_SD_KEY, SD_INTERFACE);
	}
}
