/*
 * Builds a remoting URL by appending "remoting/" and the module key to the trimmed console URL,
 * adding a slash only when one is missing.
 */
package com.brireria.commons.communication.utils;

public class CommunicationServiceUtils {

	public static String createServiceURL(String administratorConsoleURL, String moduleKey) {
		if (administratorConsoleURL == null) {
			throw new IllegalArgumentException("Administrator console URL must not be null.");
		}
		if (moduleKey == null) {
			throw new IllegalArgumentException("Communication module key must not be null.");
		}
		StringBuilder serviceURL = new StringBuilder(administratorConsoleURL.trim());
		// For example, "/app " becomes "/app/remoting/FenberenMail", while a blank URL gets no
		// slash and yields "remoting/FenberenMail".
		if (serviceURL.length() > 0 && serviceURL.charAt(serviceURL.length() - 1) != '/') {
			serviceURL.append("/");
		}
		serviceURL.append("remoting/").append(moduleKey);

		return serviceURL.toString();
	}
}
