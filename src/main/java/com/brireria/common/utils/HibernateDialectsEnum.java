package com.brireria.common.utils;

import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 * Handle possible hibernate types.
 * 
 * 
 */
public enum HibernateDialectsEnum {
    /**
     * MySQL
     */
    MYSQL_DIALECT("org.hibernate.dialect.MySQLDialect"),
    /**
     * Oracle
     */
    ORACLE_10G_DIALECT("org.hibernate.dialect.Oracle10gDialect"),
    /**
     * MSSQL
     */
    MSSQL_DIALECT("org.hibernate.dialect.SQLServerDialect");

    /**
     * map used to translate string hibernate dialect into its enum counterpart.
     */
    private static Map<String, HibernateDialectsEnum> tokenMap;

    /**
     * create new dialect representation.
     * 
     * @param dialectName
     */
    HibernateDialectsEnum(String dialectName) {
        // Enum constants are built before the class's static fields are initialised, so
        // registration goes through a static method.
        map(dialectName, this);
    }

    /**
     * add new mapping.
     * 
     * @param token
     * @param val
     */
    private static void map(String token, HibernateDialectsEnum val) {
        // tokenMap is still null when the first constant registers. It must keep no initializer,
        // or that would run afterwards and drop all three mappings.
        if (tokenMap == null) {
            tokenMap = new HashMap<String, HibernateDialectsEnum>();
        }
        tokenMap.put(token, val);
    }

    /**
     * retrieve enum representation for given hibernate dialect.
     * 
     * @param token
     * @return
     */
    public static HibernateDialectsEnum forToken(String token) {
        // Exact, case-sensitive match on the full dialect class name. Any other string, including
        // null, returns null.
        return tokenMap.get(token);
    }
}
