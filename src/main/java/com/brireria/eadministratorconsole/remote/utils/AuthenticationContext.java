package com.brireria.eadministratorconsole.remote.utils;

import java.util.HashMap;

/**
 * Properties of the authentication running on the current thread (e.g. "ldap.authentication"
 * while a directory user is provisioned).
 */
public class AuthenticationContext {

	private static final ThreadLocal<HashMap<String, Object>> _properties = new ThreadLocal<HashMap<String, Object>>() {
		protected HashMap<String, Object> initialValue() {
			return new HashMap<String, Object>();
		}
	};

	private AuthenticationContext() {
	}

	public static void setProperty(String key, Object value) {
		_properties.get().put(key, value);
	}

	public static Object getProperty(String key) {
		return _properties.get().get(key);
	}

	public static void clear() {
		_properties.remove();
	}
}
