package com.brireria.eadministratorconsole.utils;

import java.util.HashMap;
import java.util.Map;

public enum HibernateDialectsEnum {
	MYSQL_DIALECT("org.hibernate.dialect.MySQLDialect"),
	ORACLE_10G_DIALECT("org.hibernate.dialect.Oracle10gDialect"),
	MSSQL_DIALECT("org.hibernate.dialect.SQLServerDialect");

	private final String token;
	/**
	 * This field must stay without an initializer. Static initializers run after the enum
	 * constants are built, so one here would replace the map the constructors filled.
	 */
	private static Map<String, HibernateDialectsEnum> tokenMap;

	private HibernateDialectsEnum(String token) {
		this.token = token;
		this.map(this.token, this);
	}

	private static void map(String token, HibernateDialectsEnum dialect) {

		// Created lazily because the constructors call this before any static initializer has run.
		if (HibernateDialectsEnum.tokenMap == null) {
			HibernateDialectsEnum.tokenMap = new HashMap<String, HibernateDialectsEnum>();
		}

		HibernateDialectsEnum.tokenMap.put(token, dialect);

	}

	/**
	 * Returns the {@link HibernateDialectsEnum} associated with this particular token
	 * (may return {@code null} if the token is unknown).
	 * 
	 * @param token
	 *            the Hibernate dialect class name
	 * @return the matching dialect or {@code null}
	 */
	public static HibernateDialectsEnum forToken(String token) {

		// Exact, case-sensitive class name match: "org.hibernate.dialect.MySQLDialect" gives
		// MYSQL_DIALECT. Any other text gives null.
		return HibernateDialectsEnum.tokenMap.get(token);
	}

}
