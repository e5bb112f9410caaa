/*
 * Checks a user's login and password against an LDAP server with a search-then-bind sequence. It
 * binds as the configured service account, searches the base DN for an entry whose login attribute
 * equals the escaped login, then binds again as the first entry found using the user's password.
 * The entry is returned only when that second bind succeeds; any exception yields null.
 */
package com.brireria.eadministratorconsole.remote.service.impl;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPJSSESecureSocketFactory;
import com.novell.ldap.LDAPSearchResults;
import com.brireria.eadministratorconsole.model.AuthenticationServers;

import org.apache.log4j.Logger;

public class LDAPAuthenticationSupport {

	protected static Logger logger = Logger
			.getLogger(LDAPAuthenticationSupport.class);

	public static LDAPEntry authenticateUserByLDAP(String login,
			String password, AuthenticationServers readOnlyAuthenticationLdap) {
		LDAPEntry ldapEntry = null;
		LDAPSearchResults searchResults = null;
		LDAPConnection connection = null;

		// A JSSE TLS socket factory is used only when useSsl is exactly TRUE; null counts as
		// false.
		if (Boolean.TRUE.equals(readOnlyAuthenticationLdap.getUseSsl())) {
			connection = new LDAPConnection(new LDAPJSSESecureSocketFactory());
		} else {
			connection = new LDAPConnection();
		}
		String server = readOnlyAuthenticationLdap.getServer_address();
		Integer serverPort = readOnlyAuthenticationLdap.getServer_port();
		// A missing port falls back to the library's default LDAP port.
		if (serverPort == null)
			serverPort = LDAPConnection.DEFAULT_PORT;
		String ldapUser = readOnlyAuthenticationLdap.getServer_user();
		String ldapPass = readOnlyAuthenticationLdap.getServer_password();
		try {
			connection.connect(server, serverPort);
			try {
				searchResults = null;
				connection.bind(LDAPConnection.LDAP_V3, ldapUser, ldapPass
						.getBytes("UTF-8"));
				if (connection.isBound()) {
					String searchFilter = readOnlyAuthenticationLdap
							.getUserMapping().getLogin();
					String ldapBase = readOnlyAuthenticationLdap
							.getUserMapping().getBaseDN();
					// Escaping makes filter characters match literally; e.g. login a*b with
					// attribute uid gives (uid=a\2ab).
					searchFilter = "(" + searchFilter + "=" + escapeFilterValue(login) + ")";
					searchResults = connection.search(ldapBase,
							LDAPConnection.SCOPE_SUB, searchFilter, null, false);
				}

				if (searchResults.hasMore()) {
					LDAPEntry nextEntry = searchResults.next();
					// Only the first match is tried; a rejected password surfaces as an exception,
					// which the outer catch turns into null.
					connection.bind(LDAPConnection.LDAP_V3, nextEntry.getDN(),
							password.getBytes("UTF-8"));
					if (connection.isBound()) {
						ldapEntry = nextEntry;
					}
				}
			} finally {
				// Runs on every path once connected, so the connection is closed before the result
				// is returned.
				connection.disconnect();
			}
		} catch (Exception e) {
			logger.error("LDAP Authorization failde: " + e.getMessage(), e);
			ldapEntry = null;
		}
		return ldapEntry;
	}

	// escapes LDAP filter special characters (RFC 4515)
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
