/*
 * Annotation with one boolean flag per database, each false unless set.
 */
package com.brireria.core.dao.annotations;

public @interface RawSqlSupport {
	boolean Oracle() default false;
	boolean MySQL() default false;
	boolean MSSQL() default false;
	boolean H2() default false;
}
